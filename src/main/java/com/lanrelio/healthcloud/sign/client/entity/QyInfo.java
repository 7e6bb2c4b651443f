/*
 * Serializable holder for a family's summary (name, number, team and status), all Strings with
 * plain accessors.
 */
package com.lanrelio.healthcloud.sign.client.entity;

import java.io.Serializable;

public class QyInfo implements Serializable{
    private String famName;	    //家庭名称	var
    private String signOrg;		//签约团队	var
    private String signOrgName;//签约团队名称	var
    private String famNum;		//家庭档案编号	var
    /**
     * Status is text, so a check must compare strings such as "true" and treat null separately.
     */
    private String status;//签约状态(false未签约，true已签约)

    public String getFamName() {
        return famName;
    }

    public String getFamNum() {
        return famNum;
    }

    public String getSignOrg() {
        return signOrg;
    }

    public String getSignOrgName() {
        return signOrgName;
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

    public void setSignOrg(String signOrg) {
        this.signOrg = signOrg;
    }

    public void setSignOrgName(String signOrgName) {
        this.signOrgName = signOrgName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
