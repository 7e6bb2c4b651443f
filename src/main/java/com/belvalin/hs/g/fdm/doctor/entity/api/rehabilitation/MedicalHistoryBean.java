/*
 * Holds one medical history record as public string fields, with one helper that shortens
 * createDate.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class MedicalHistoryBean {
    public String createDate;
    public String createId;
    public String createName;
    public String fClass;
    public String fName;
    public String fid;
    public String hospitalid;
    public String id;
    public String medicId;
    public String medicName;
    public String pid;
    public String rDate;
    public String rMold;
    public String remarks;
    public String result;
    public String value;


    // Cuts createDate down to its first 10 characters (the date part) and returns it
    public String getFormatCreateDate(){
        // The field itself is overwritten, so every later read of createDate sees the short form;
        // a null value, or one of ten characters or fewer, is returned untouched.
        if(createDate != null && createDate.length()>10){
            createDate = createDate.substring(0,10);
        }
        return createDate;
    }



}
