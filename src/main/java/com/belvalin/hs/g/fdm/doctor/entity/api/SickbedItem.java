/*
 * Serializable row of eight text fields with plain accessors and no checks or conversions. Dates,
 * age and day count are all kept as text, so any arithmetic, sorting or formatting on them falls
 * to whoever reads the object.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * 家庭病床列表的一行。gender 为代码："1" 男，"2" 女。
 */
public class SickbedItem implements Serializable {

    private String bedRegId;
    private String name;
    /**
     * Kept as the raw code text; no mapping to a label happens here, so values other than the two
     * codes pass through unchanged.
     */
    private String gender;
    private String age;
    private String address;
    private String bedCreateDate;
    /**
     * Null until set; nothing here ties it to bedCreateDate or checks the order of the two dates.
     */
    private String bedCancelDate;
    /**
     * Text, not a number, so a caller wanting a count must parse it and handle null or non-numeric
     * values.
     */
    private String createDays;

    public String getBedRegId() {
        return bedRegId;
    }

    public void setBedRegId(String bedRegId) {
        this.bedRegId = bedRegId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBedCreateDate() {
        return bedCreateDate;
    }

    public void setBedCreateDate(String bedCreateDate) {
        this.bedCreateDate = bedCreateDate;
    }

    public String getBedCancelDate() {
        return bedCancelDate;
    }

    public void setBedCancelDate(String bedCancelDate) {
        this.bedCancelDate = bedCancelDate;
    }

    public String getCreateDays() {
        return createDays;
    }

    public void setCreateDays(String createDays) {
        this.createDays = createDays;
    }
}
