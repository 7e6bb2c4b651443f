/*
 * Carries one assessment record as strings plus an int value and a selection flag. Each String
 * getter builds its result as "" + field, so a field that was never set, or was set to null, reads
 * back as the four-letter text "null" rather than null. Callers testing for absence must compare
 * against that text.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class AssessRecordBean {

    private String fName;
    private String id;
    private String medicName;
    private String pid;
    private String rMoldName;
    private String rdate;
    private String result;
    /**
     * value defaults to 0 and select to false until their setters run.
     */
    private int value;
    private boolean select;

    public String getFName() {
        return "" + fName;
    }

    public String getId() {
        return "" + id;
    }

    public String getMedicName() {
        return "" + medicName;
    }

    public String getPid() {
        return "" + pid;
    }

    /**
     * getRMoldName and getrMoldName both read rMoldName, and setRMoldName and setrMoldName both
     * write it. The property can therefore be reached under either capitalization, and all four
     * accessors stay in step.
     */
    public String getRMoldName() {
        return "" + rMoldName;
    }

    public String getRdate() {
        return "" + rdate;
    }

    public String getResult() {
        return "" + result;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedicName(String medicName) {
        this.medicName = medicName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRMoldName(String rMoldName) {
        this.rMoldName = rMoldName;
    }

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getrMoldName() {
        return "" + rMoldName;
    }

    public void setrMoldName(String rMoldName) {
        this.rMoldName = rMoldName;
    }
}
