/*
 * Mother's record for one visit, kept as a plain mutable bean. Every value is a String that starts
 * as null. Each setter stores its argument as given and each getter hands it back, with no
 * parsing, defaults or checks. A follow-up item holds one of these next to a list of newborn
 * records, a guidance record and a summary. The seven public fields declared last have no
 * accessors and are read and written directly.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the stream version
 * from the class shape. Adding, removing or retyping a field changes that version, and older
 * serialized instances then fail to read back. Every field here is a non-transient instance field,
 * so default serialization writes private and public ones alike.
 */
public class PuerperaFangshiChanfu implements Serializable {
    //访视产妇基本信息记录单
    private String cfjgqtRemark;
    private String cfjgzc;
    /**
     * Kept as text, so nothing checks that a day count is a number or non-negative; callers that
     * do arithmetic must parse it themselves.
     */
    private String chanhouDays;     //产后天数
    private String chigu;
    private String elou;            //恶露
    private String elouliang;       //恶露量
    private String elouse;          //恶露色
    private String elouwei;         //恶露味
    /**
     * Stored as a raw string with no date type; nothing here parses it or checks its format, so it
     * holds whatever text the caller supplied.
     */
    private String fsrq;            //访视日期
    private String gongdi;
    private String huiyin;
    private String huiyinRemark;
    /**
     * Plain string with no generation or uniqueness check in this class; it stays null until setId
     * is called.
     */
    private String id;              //主键
    private String jccx;
    private String jgks;
    private String jiankanginfo;
    private String ks;              //科室
    private String qtzzyy;
    private String reason;
    private String rfhz_l;
    private String rfhz_r;
    private String rfzt_l;
    private String rfzt_r;
    /**
     * Left and right readings live in separate fields with no shared structure, and the suffixes
     * differ from pair to pair (rt_l with rt_y, rufang with rufang_r, ruzhi with ruzhi_r). A
     * change to one side must be mirrored on its partner by hand.
     */
    private String rt_l;            //乳头-左
    private String rt_y;            //乳头-右
    private String rufang;          //乳房-左
    private String rufang_r;        //乳房-右
    private String ruzhi;           //乳汁-左
    private String ruzhi_r;         //乳汁-右
    private String shangkou;        //伤口
    /**
     * Held as text with no range or unit enforced, so null and an empty string are both possible
     * and stay distinct.
     */
    private String tiwen;           //体温
    private String xinliinfo;
    /**
     * The two readings are independent strings; nothing compares them or requires both to be set
     * together.
     */
    private String xueya1;          //血压-高压
    private String xueya2;          //血压-低压
    private String yatong;
    private String zhidi;
    private String zhuanzhen;       //转诊
    private String zigong;          //子宫
    /**
     * Each remark field is stored apart from its base field, so clearing zigong or shangkou leaves
     * the matching remark in place.
     */
    private String zigongRemark;    //子宫备注
    private String shangkouRemark;  //伤口备注

    public String getCfjgqtRemark() {
        return cfjgqtRemark;
    }

    public String getCfjgzc() {
        return cfjgzc;
    }

    public String getChanhouDays() {
        return chanhouDays;
    }

    public String getChigu() {
        return chigu;
    }

    public String getElou() {
        return elou;
    }

    public String getElouliang() {
        return elouliang;
    }

    public String getElouse() {
        return elouse;
    }

    public String getElouwei() {
        return elouwei;
    }

    public String getFsrq() {
        return fsrq;
    }

    public String getGongdi() {
        return gongdi;
    }

    public String getHuiyin() {
        return huiyin;
    }

    public String getHuiyinRemark() {
        return huiyinRemark;
    }

    public String getId() {
        return id;
    }

    public String getJccx() {
        return jccx;
    }

    public String getJgks() {
        return jgks;
    }

    public String getJiankanginfo() {
        return jiankanginfo;
    }

    public String getKs() {
        return ks;
    }

    public String getQtzzyy() {
        return qtzzyy;
    }

    public String getReason() {
        return reason;
    }

    public String getRfhz_l() {
        return rfhz_l;
    }

    public String getRfhz_r() {
        return rfhz_r;
    }

    public String getRfzt_l() {
        return rfzt_l;
    }

    public String getRfzt_r() {
        return rfzt_r;
    }

    public String getRt_l() {
        return rt_l;
    }

    public String getRt_y() {
        return rt_y;
    }

    public String getRufang() {
        return rufang;
    }

    public String getRufang_r() {
        return rufang_r;
    }

    public String getRuzhi() {
        return ruzhi;
    }

    public String getRuzhi_r() {
        return ruzhi_r;
    }

    public String getShangkou() {
        return shangkou;
    }

    public String getShangkouRemark() {
        return shangkouRemark;
    }

    public String getTiwen() {
        return tiwen;
    }

    public String getXinliinfo() {
        return xinliinfo;
    }

    public String getXueya1() {
        return xueya1;
    }

    public String getXueya2() {
        return xueya2;
    }

    public String getYatong() {
        return yatong;
    }

    public String getZhidi() {
        return zhidi;
    }

    public String getZhuanzhen() {
        return zhuanzhen;
    }

    public String getZigong() {
        return zigong;
    }

    public String getZigongRemark() {
        return zigongRemark;
    }

    /**
     * Setters here return void, unlike the newborn record's, so calls on this class cannot be
     * chained.
     */
    public void setCfjgqtRemark(String cfjgqtRemark) {
        this.cfjgqtRemark = cfjgqtRemark;
    }

    public void setCfjgzc(String cfjgzc) {
        this.cfjgzc = cfjgzc;
    }

    public void setChanhouDays(String chanhouDays) {
        this.chanhouDays = chanhouDays;
    }

    public void setChigu(String chigu) {
        this.chigu = chigu;
    }

    public void setElou(String elou) {
        this.elou = elou;
    }

    public void setElouliang(String elouliang) {
        this.elouliang = elouliang;
    }

    public void setElouse(String elouse) {
        this.elouse = elouse;
    }

    public void setElouwei(String elouwei) {
        this.elouwei = elouwei;
    }

    public void setFsrq(String fsrq) {
        this.fsrq = fsrq;
    }

    public void setGongdi(String gongdi) {
        this.gongdi = gongdi;
    }

    public void setHuiyin(String huiyin) {
        this.huiyin = huiyin;
    }

    public void setHuiyinRemark(String huiyinRemark) {
        this.huiyinRemark = huiyinRemark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJccx(String jccx) {
        this.jccx = jccx;
    }

    public void setJgks(String jgks) {
        this.jgks = jgks;
    }

    public void setJiankanginfo(String jiankanginfo) {
        this.jiankanginfo = jiankanginfo;
    }

    public void setKs(String ks) {
        this.ks = ks;
    }

    public void setQtzzyy(String qtzzyy) {
        this.qtzzyy = qtzzyy;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRfhz_l(String rfhz_l) {
        this.rfhz_l = rfhz_l;
    }

    public void setRfhz_r(String rfhz_r) {
        this.rfhz_r = rfhz_r;
    }

    public void setRfzt_l(String rfzt_l) {
        this.rfzt_l = rfzt_l;
    }

    public void setRfzt_r(String rfzt_r) {
        this.rfzt_r = rfzt_r;
    }

    public void setRt_l(String rt_l) {
        this.rt_l = rt_l;
    }

    public void setRt_y(String rt_y) {
        this.rt_y = rt_y;
    }

    public void setRufang(String rufang) {
        this.rufang = rufang;
    }

    public void setRufang_r(String rufang_r) {
        this.rufang_r = rufang_r;
    }

    public void setRuzhi(String ruzhi) {
        this.ruzhi = ruzhi;
    }

    public void setRuzhi_r(String ruzhi_r) {
        this.ruzhi_r = ruzhi_r;
    }

    public void setShangkou(String shangkou) {
        this.shangkou = shangkou;
    }

    public void setShangkouRemark(String shangkouRemark) {
        this.shangkouRemark = shangkouRemark;
    }

    public void setTiwen(String tiwen) {
        this.tiwen = tiwen;
    }

    public void setXinliinfo(String xinliinfo) {
        this.xinliinfo = xinliinfo;
    }

    public void setXueya1(String xueya1) {
        this.xueya1 = xueya1;
    }

    public void setXueya2(String xueya2) {
        this.xueya2 = xueya2;
    }

    public void setYatong(String yatong) {
        this.yatong = yatong;
    }

    public void setZhidi(String zhidi) {
        this.zhidi = zhidi;
    }

    public void setZhuanzhen(String zhuanzhen) {
        this.zhuanzhen = zhuanzhen;
    }

    public void setZigong(String zigong) {
        this.zigong = zigong;
    }

    public void setZigongRemark(String zigongRemark) {
        this.zigongRemark = zigongRemark;
    }

    /**
     * These public fields sit outside the getter and setter pairs. Code reads and writes them
     * directly, and a tool that finds properties only through accessor methods will not see them.
     */
    public String zychgyId;
    public String bcsfgy;
    public String chdb;
    public String chfb;
    public String chrz;
    public String gyzdcswb;
    public String gyzdcs;
}
