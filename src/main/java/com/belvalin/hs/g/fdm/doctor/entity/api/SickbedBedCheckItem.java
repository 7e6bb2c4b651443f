/*
 * Holds one check entry tied to a registration by bedRegId, with its content, its date and four
 * further values. All of them are Strings, passed through unchanged by plain accessors.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class SickbedBedCheckItem implements Serializable {

    private String bedRegId;
    private String checkContent;
    /**
     * checkDate is text, not a Date, so sorting entries by it follows time order only when every
     * value shares one fixed-width format.
     */
    private String checkDate;
    /**
     * ssyz, szyz, xlz and xtz are independent Strings with no numeric or range check, so empty or
     * non-numeric text is kept as given.
     */
    private String ssyz;
    private String szyz;
    private String xlz;
    private String xtz;

    public String getBedRegId() {
        return bedRegId;
    }

    public void setBedRegId(String bedRegId) {
        this.bedRegId = bedRegId;
    }

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getSsyz() {
        return ssyz;
    }

    public void setSsyz(String ssyz) {
        this.ssyz = ssyz;
    }

    public String getSzyz() {
        return szyz;
    }

    public void setSzyz(String szyz) {
        this.szyz = szyz;
    }

    public String getXlz() {
        return xlz;
    }

    public void setXlz(String xlz) {
        this.xlz = xlz;
    }

    public String getXtz() {
        return xtz;
    }

    public void setXtz(String xtz) {
        this.xtz = xtz;
    }
}
