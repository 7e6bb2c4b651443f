/*
 * Carries one non-radiology examination report as a flat, serializable bean. It opens with header
 * fields for the institution, patient, examination, reporting and reviewing doctors and times.
 * Fifteen numbered section pairs follow, bt0 to bt9 and bt11 to bt15. Each pair is a heading (mc)
 * and its text (nr), which are set and read separately, so nothing keeps them in step. Every field
 * is a String with a plain getter and setter that do no checking, trimming or defaulting, so a
 * consumer gets back exactly what the producer put in, null included.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape.
 * Adding, removing or retyping a field changes that value, and bytes written before the change
 * will no longer read back.
 */
public class NonRadioReportInfoList implements Serializable {

    private String instanceuid; //plat_image_study instanceuid
    private String yljgmc; //医疗机构名称
    private String yljgdm; //医疗机构代码
    private String brxm; //病人姓名
    private String brxb; //病人性别
    private String jcmc; //检查名称
    private String jcbw; //检查部位
    private String jcksmc; //报告科室名称
    /**
     * The report date is kept as text, not a Date, so nothing is parsed here. Ordering records by
     * this field compares characters, which matches time order only if every value uses the same
     * fixed-width format.
     */
    private String bgrq; //报告日期
    private String bgrxm; //报告医生
    private String shrxm; //审阅医生
    private String jcxmdmyb; //检查头部
    private String jzlsh;
    private String patientid;
    private String jcff;//检查方法
    /**
     * Also text rather than a Date, so the same ordering rule applies; an empty string and null
     * are both possible and are distinct values.
     */
    private String jysj;//检查时间
    /**
     * Stored as given; no method here reads it to choose or hide any of the bt sections below.
     */
    private String examtype;

    /**
     * Section pairs start here. The number in each name is the only link between a heading and its
     * body, so a display that walks the sections must read both halves of the same number and cope
     * with either one being null or empty on its own.
     */
    private String bt0mc; //病理大体描述标题
    private String bt0nr; //病理大体描述
    private String bt1mc; //病理大体诊断标题
    private String bt1nr; //病理大体诊断
    private String bt2mc; //病理组织学描述标题
    private String bt2nr; //病理组织学描述
    private String bt3mc; //基因检测方法标题
    private String bt3nr; //基因检测方法
    private String bt4mc; //结论标题
    private String bt4nr; //结论
    private String bt5mc; //检查目的标题
    private String bt5nr; //检查目的
    private String bt6mc; //检查方法标题
    private String bt6nr; //检查方法
    private String bt7mc; //检查部位标题
    private String bt7nr; //检查部位
    private String bt8mc; //检查结果描述标题
    private String bt8nr; //检查结果描述
    private String bt9mc; //分子病理提示标题
    private String bt9nr; //分子病理提示
    /**
     * Numbering jumps from 9 to 11, and accessor names follow the field names exactly. Code that
     * builds property names from a counter must skip 10, or it will look for getBt10mc, which does
     * not exist.
     */
    private String bt11mc; //剩余部分标题
    private String bt11nr; //剩余部分
    private String bt12mc; //影像表现标题
    private String bt12nr; //影像表现
    private String bt13mc; //影像诊断标题
    private String bt13nr; //影像诊断
    private String bt14mc; //超声描述标题
    private String bt14nr; //超声描述
    private String bt15mc; //超声提示标题
    private String bt15nr; //超声提示

    /**
     * Getters return the stored reference with no fallback, so any field that was never set reads
     * back as null.
     */
    public String getBgrq() {
        return bgrq;
    }

    public String getBgrxm() {
        return bgrxm;
    }

    public String getBrxb() {
        return brxb;
    }

    public String getBrxm() {
        return brxm;
    }

    /**
     * Accessors are ordered by name, not by section number, so bt11 to bt15 sit between bt0 and
     * bt1; find a method by its name rather than by its position.
     */
    public String getBt0mc() {
        return bt0mc;
    }

    public String getBt0nr() {
        return bt0nr;
    }

    public String getBt11mc() {
        return bt11mc;
    }

    public String getBt11nr() {
        return bt11nr;
    }

    public String getBt12mc() {
        return bt12mc;
    }

    public String getBt12nr() {
        return bt12nr;
    }

    public String getBt13mc() {
        return bt13mc;
    }

    public String getBt13nr() {
        return bt13nr;
    }

    public String getBt14mc() {
        return bt14mc;
    }

    public String getBt14nr() {
        return bt14nr;
    }

    public String getBt15mc() {
        return bt15mc;
    }

    public String getBt15nr() {
        return bt15nr;
    }

    public String getBt1mc() {
        return bt1mc;
    }

    public String getBt1nr() {
        return bt1nr;
    }

    public String getBt2mc() {
        return bt2mc;
    }

    public String getBt2nr() {
        return bt2nr;
    }

    public String getBt3mc() {
        return bt3mc;
    }

    public String getBt3nr() {
        return bt3nr;
    }

    public String getBt4mc() {
        return bt4mc;
    }

    public String getBt4nr() {
        return bt4nr;
    }

    public String getBt5mc() {
        return bt5mc;
    }

    public String getBt5nr() {
        return bt5nr;
    }

    public String getBt6mc() {
        return bt6mc;
    }

    public String getBt6nr() {
        return bt6nr;
    }

    public String getBt7mc() {
        return bt7mc;
    }

    public String getBt7nr() {
        return bt7nr;
    }

    public String getBt8mc() {
        return bt8mc;
    }

    public String getBt8nr() {
        return bt8nr;
    }

    public String getBt9mc() {
        return bt9mc;
    }

    public String getBt9nr() {
        return bt9nr;
    }

    public String getExamtype() {
        return examtype;
    }

    public String getInstanceuid() {
        return instanceuid;
    }

    public String getJcbw() {
        return jcbw;
    }

    public String getJcff() {
        return jcff;
    }

    public String getJcksmc() {
        return jcksmc;
    }

    public String getJcmc() {
        return jcmc;
    }

    public String getJcxmdmyb() {
        return jcxmdmyb;
    }

    public String getJysj() {
        return jysj;
    }

    public String getJzlsh() {
        return jzlsh;
    }

    public String getPatientid() {
        return patientid;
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

    /**
     * Setters overwrite unconditionally: passing null clears a field, and after repeated calls
     * only the last value is kept.
     */
    public void setBgrq(String bgrq) {
        this.bgrq = bgrq;
    }

    public void setBgrxm(String bgrxm) {
        this.bgrxm = bgrxm;
    }

    public void setBrxb(String brxb) {
        this.brxb = brxb;
    }

    public void setBrxm(String brxm) {
        this.brxm = brxm;
    }

    /**
     * Heading and body setters are independent, so setting a new body leaves the old heading in
     * place; when reusing an instance, set both halves of a pair together.
     */
    public void setBt0mc(String bt0mc) {
        this.bt0mc = bt0mc;
    }

    public void setBt0nr(String bt0nr) {
        this.bt0nr = bt0nr;
    }

    public void setBt11mc(String bt11mc) {
        this.bt11mc = bt11mc;
    }

    public void setBt11nr(String bt11nr) {
        this.bt11nr = bt11nr;
    }

    public void setBt12mc(String bt12mc) {
        this.bt12mc = bt12mc;
    }

    public void setBt12nr(String bt12nr) {
        this.bt12nr = bt12nr;
    }

    public void setBt13mc(String bt13mc) {
        this.bt13mc = bt13mc;
    }

    public void setBt13nr(String bt13nr) {
        this.bt13nr = bt13nr;
    }

    public void setBt14mc(String bt14mc) {
        this.bt14mc = bt14mc;
    }

    public void setBt14nr(String bt14nr) {
        this.bt14nr = bt14nr;
    }

    public void setBt15mc(String bt15mc) {
        this.bt15mc = bt15mc;
    }

    public void setBt15nr(String bt15nr) {
        this.bt15nr = bt15nr;
    }

    public void setBt1mc(String bt1mc) {
        this.bt1mc = bt1mc;
    }

    public void setBt1nr(String bt1nr) {
        this.bt1nr = bt1nr;
    }

    public void setBt2mc(String bt2mc) {
        this.bt2mc = bt2mc;
    }

    public void setBt2nr(String bt2nr) {
        this.bt2nr = bt2nr;
    }

    public void setBt3mc(String bt3mc) {
        this.bt3mc = bt3mc;
    }

    public void setBt3nr(String bt3nr) {
        this.bt3nr = bt3nr;
    }

    public void setBt4mc(String bt4mc) {
        this.bt4mc = bt4mc;
    }

    public void setBt4nr(String bt4nr) {
        this.bt4nr = bt4nr;
    }

    public void setBt5mc(String bt5mc) {
        this.bt5mc = bt5mc;
    }

    public void setBt5nr(String bt5nr) {
        this.bt5nr = bt5nr;
    }

    public void setBt6mc(String bt6mc) {
        this.bt6mc = bt6mc;
    }

    public void setBt6nr(String bt6nr) {
        this.bt6nr = bt6nr;
    }

    public void setBt7mc(String bt7mc) {
        this.bt7mc = bt7mc;
    }

    public void setBt7nr(String bt7nr) {
        this.bt7nr = bt7nr;
    }

    public void setBt8mc(String bt8mc) {
        this.bt8mc = bt8mc;
    }

    public void setBt8nr(String bt8nr) {
        this.bt8nr = bt8nr;
    }

    public void setBt9mc(String bt9mc) {
        this.bt9mc = bt9mc;
    }

    public void setBt9nr(String bt9nr) {
        this.bt9nr = bt9nr;
    }

    public void setExamtype(String examtype) {
        this.examtype = examtype;
    }

    public void setInstanceuid(String instanceuid) {
        this.instanceuid = instanceuid;
    }

    public void setJcbw(String jcbw) {
        this.jcbw = jcbw;
    }

    public void setJcff(String jcff) {
        this.jcff = jcff;
    }

    public void setJcksmc(String jcksmc) {
        this.jcksmc = jcksmc;
    }

    public void setJcmc(String jcmc) {
        this.jcmc = jcmc;
    }

    public void setJcxmdmyb(String jcxmdmyb) {
        this.jcxmdmyb = jcxmdmyb;
    }

    public void setJysj(String jysj) {
        this.jysj = jysj;
    }

    public void setJzlsh(String jzlsh) {
        this.jzlsh = jzlsh;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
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
}
