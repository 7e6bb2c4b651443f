/*
 * Mutable data holder whose private fields are exposed through plain getters and setters, with no
 * other logic. Besides the family and team fields it carries a nested FamSignVo in person and
 * ID/name pairs for two organisation levels. Unlike QyInfo, it is not Serializable.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.util.Date;

public class QyDetail {
    /**
     * A mutable Date: getQysj and setQysj hand over the same reference, so a caller that changes
     * it changes this object.
     */
    private Date qysj;	//签约时间
    private String signOrg;	//签约团队ID	二级机构ID
    private String famName;	//家庭档案名称
    private String signOrgName;	//签约团队名称
    /**
     * Kept as a String rather than a boolean, so code reading it must compare text values and
     * allow for null.
     */
    private String status;	//签约状态(false正常，true已回收)
    private String famNum;	//家庭档案号
    /**
     * Stored and returned as given, and null until setPerson is called.
     */
    private FamSignVo person;
    private String signOrgidLv2;			//二级机构ID
    private String signOrgidLv2Name;	    //二级机构名称
    private String signOrgidLv3;			//卫生室机构ID
    private String signOrgidLv3Name;	    //卫生室机构名称


    public String getFamName() {
        return famName;
    }

    public String getFamNum() {
        return famNum;
    }

    public FamSignVo getPerson() {
        return person;
    }

    public Date getQysj() {
        return qysj;
    }

    public String getSignOrg() {
        return signOrg;
    }

    public String getSignOrgName() {
        return signOrgName;
    }

    public String getSignOrgidLv2() {
        return signOrgidLv2;
    }

    public String getSignOrgidLv2Name() {
        return signOrgidLv2Name;
    }

    public String getSignOrgidLv3() {
        return signOrgidLv3;
    }

    public String getSignOrgidLv3Name() {
        return signOrgidLv3Name;
    }

    public String getStatus() {
        return status;
    }

    public void setFamName(String famName) {
        this.famName = famName;
    }

    public void setFamNum(String famNum) {
        this.famNum = famNum;
    }

    public void setPerson(FamSignVo person) {
        this.person = person;
    }

    public void setQysj(Date qysj) {
        this.qysj = qysj;
    }

    public void setSignOrg(String signOrg) {
        this.signOrg = signOrg;
    }

    public void setSignOrgName(String signOrgName) {
        this.signOrgName = signOrgName;
    }

    public void setSignOrgidLv2(String signOrgidLv2) {
        this.signOrgidLv2 = signOrgidLv2;
    }

    public void setSignOrgidLv2Name(String signOrgidLv2Name) {
        this.signOrgidLv2Name = signOrgidLv2Name;
    }

    public void setSignOrgidLv3(String signOrgidLv3) {
        this.signOrgidLv3 = signOrgidLv3;
    }

    public void setSignOrgidLv3Name(String signOrgidLv3Name) {
        this.signOrgidLv3Name = signOrgidLv3Name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
