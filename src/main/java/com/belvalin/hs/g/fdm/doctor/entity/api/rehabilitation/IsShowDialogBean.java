/*
 * Holds a result flag, two counts and a type string.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class IsShowDialogBean {
    /**
     * num and sourceNum are ints that read 0 until set.
     */
    private int num;
    private boolean result;
    private int sourceNum;
    private String type;

    public int getNum() {
        return num;
    }

    public int getSourceNum() {
        return sourceNum;
    }

    /**
     * A null type comes back as the text "null" because of the string concatenation, never as
     * null.
     */
    public String getType() {
        return ""+type;
    }

    public boolean isResult() {
        return result;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSourceNum(int sourceNum) {
        this.sourceNum = sourceNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
