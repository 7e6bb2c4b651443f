/*
 * Serializable search criteria with paging. Every field is a wrapper or String type, so any of
 * them can be left null.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;

//搜索条件对象
public class SearchVo implements Serializable{
    private String name;
    private String personcardNo;
    private String hospitalId;
    private String famNum;
    /**
     * As a Boolean wrapper, null is distinct from false, and unboxing a null value throws
     * NullPointerException.
     */
    private Boolean age65;
    /**
     * Paging starts at page 1 with 10 items per page unless the setters change it; setting null
     * removes the default.
     */
    private Integer curPage=1;
    private Integer pageSize=10;

    public Boolean getAge65() {
        return age65;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public String getFamNum() {
        return famNum;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getName() {
        return name;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getPersoncardNo() {
        return personcardNo;
    }

    public void setAge65(Boolean age65) {
        this.age65 = age65;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public void setFamNum(String famNum) {
        this.famNum = famNum;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPersoncardNo(String personcardNo) {
        this.personcardNo = personcardNo;
    }
}
