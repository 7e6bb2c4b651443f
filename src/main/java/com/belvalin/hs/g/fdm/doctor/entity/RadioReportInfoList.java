/*
 * Serializable summary of one radiology report: institution, patient, exam name and site, report
 * and exam times, the two doctors and the imaging findings. Unlike NonRadioReportInfoList, both
 * times are java.util.Date rather than text, so callers format them for display.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;
import java.util.Date;

public class RadioReportInfoList implements Serializable {

    private String yljgmc;//机构名称
    private String yljgdm;//机构代码
    private String brxm;//病人姓名
    private String jcmc;//检查名称
    private String jcbw;//检查部位
    private Date bgrq;//报告日期
    private String bgrxm;//报告医生
    private String shrxm;//审阅医生
    private String yxbx;//影像表现
    private Date jysj;//检查时间

    /**
     * Returns the stored Date itself; since Date is mutable, changing the returned object also
     * changes this record.
     */
    public Date getBgrq() {
        return bgrq;
    }

    public String getBgrxm() {
        return bgrxm;
    }

    public String getBrxm() {
        return brxm;
    }

    public String getJcbw() {
        return jcbw;
    }

    public String getJcmc() {
        return jcmc;
    }

    public Date getJysj() {
        return jysj;
    }

    public String getShrxm() {
        return shrxm;
    }

    public String getYljgdm() {
        return yljgdm;
    }

    public String getYljgmc() {
        return yljgmc;
    }

    public String getYxbx() {
        return yxbx;
    }

    public void setBgrq(Date bgrq) {
        this.bgrq = bgrq;
    }

    public void setBgrxm(String bgrxm) {
        this.bgrxm = bgrxm;
    }

    public void setBrxm(String brxm) {
        this.brxm = brxm;
    }

    public void setJcbw(String jcbw) {
        this.jcbw = jcbw;
    }

    public void setJcmc(String jcmc) {
        this.jcmc = jcmc;
    }

    /**
     * Stores the caller's Date without copying it, so later changes to that object show up here;
     * pass null to clear the field.
     */
    public void setJysj(Date jysj) {
        this.jysj = jysj;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public void setYljgdm(String yljgdm) {
        this.yljgdm = yljgdm;
    }

    public void setYljgmc(String yljgmc) {
        this.yljgmc = yljgmc;
    }

    public void setYxbx(String yxbx) {
        this.yxbx = yxbx;
    }

}
