/*
 * Serializable header of one report: patient, report name, report date as a Date and institution,
 * plus a list of IndexList rows that belong to it.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ReportInfoList implements Serializable {
    private String brxm; //患者姓名
    private String brxb; //患者性别
    /**
     * Age is kept as text; parse it before doing any arithmetic.
     */
    private String brnl; //患者年龄
    private String bbmc; //实验室报告名称（检验项目名称）
    private Date bgrq; //报告日期
    private String yljgmc; //医疗机构名称
    private String yljgdm; //医疗机构代码
    /**
     * Starts null until setIndexList runs. For Java serialization to succeed, the list and every
     * IndexList in it must be Serializable too.
     */
    private List<IndexList> indexList;

    public String getBbmc() {
        return bbmc;
    }

    public Date getBgrq() {
        return bgrq;
    }

    public String getBrnl() {
        return brnl;
    }

    public String getBrxb() {
        return brxb;
    }

    public String getBrxm() {
        return brxm;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this report.
     */
    public List<IndexList> getIndexList() {
        return indexList;
    }

    public String getYljgdm() {
        return yljgdm;
    }

    public String getYljgmc() {
        return yljgmc;
    }

    public void setBbmc(String bbmc) {
        this.bbmc = bbmc;
    }

    public void setBgrq(Date bgrq) {
        this.bgrq = bgrq;
    }

    public void setBrnl(String brnl) {
        this.brnl = brnl;
    }

    public void setBrxb(String brxb) {
        this.brxb = brxb;
    }

    public void setBrxm(String brxm) {
        this.brxm = brxm;
    }

    public void setIndexList(List<IndexList> indexList) {
        this.indexList = indexList;
    }

    public void setYljgdm(String yljgdm) {
        this.yljgdm = yljgdm;
    }

    public void setYljgmc(String yljgmc) {
        this.yljgmc = yljgmc;
    }
}
