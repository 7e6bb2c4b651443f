/*
 * Holds one dictionary entry made of the strings code, name, tcode and tflag. Getters prefix an
 * empty string, so unset values come back as the text "null"; setters store values as given.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class DictionaryBean {

    private String code;
    private String name;
    private String tcode;
    private String tflag;

    public String getCode() {
        return ""+code;
    }

    public String getName() {
        return ""+name;
    }

    public String getTcode() {
        return ""+tcode;
    }

    public String getTflag() {
        return ""+tflag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public void setTflag(String tflag) {
        this.tflag = tflag;
    }
}
