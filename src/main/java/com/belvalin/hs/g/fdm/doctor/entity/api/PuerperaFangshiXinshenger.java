/*
 * Newborn's findings for one visit, held as a mutable bean of String fields that are all null
 * until set. Getters return the stored value, and each setter overwrites one field and hands back
 * the same instance. A follow-up item keeps any number of these in a list beside a single mother's
 * record, so each entry is filled and read independently. The eleven public fields declared last
 * take no part in the chain and are assigned directly.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

/**
 * Newborn's record for one visit. It is Serializable, like the mother's record, and its setters
 * return this so one record can be filled in a single chained expression.
 */
public class PuerperaFangshiXinshenger implements Serializable {
    //访视新生儿记录单
    private String bi,
            dabiancishu,dabianxingzhuang,dabianxingzhuangms,er,fei,fsrq,fu,hhwy,hhwyReason,id,jccx,
            jingshen,kouqiang,mianse,muyingtongshi,pifu,qi,result,resultRemark,sex,shengzhiqi,shengzhiqiRemark,shiyu,shizu,shuimian,
            taixu,tiwen,tizhong,touluxuezhong,tun,weiyangfangshi,xiantianjixing,xiantianjixingRemark,xin,yan,zaoxishun;

    /**
     * Getters return exactly what was stored, so an untouched field yields null rather than an
     * empty string; code that prints these values must check for null.
     */
    public String getBi() {
        return bi;
    }

    public String getDabiancishu() {
        return dabiancishu;
    }

    public String getDabianxingzhuang() {
        return dabianxingzhuang;
    }

    public String getDabianxingzhuangms() {
        return dabianxingzhuangms;
    }

    public String getEr() {
        return er;
    }

    public String getFei() {
        return fei;
    }

    public String getFsrq() {
        return fsrq;
    }

    public String getFu() {
        return fu;
    }

    public String getHhwy() {
        return hhwy;
    }

    public String getHhwyReason() {
        return hhwyReason;
    }

    public String getId() {
        return id;
    }

    public String getJccx() {
        return jccx;
    }

    public String getJingshen() {
        return jingshen;
    }

    public String getKouqiang() {
        return kouqiang;
    }

    public String getMianse() {
        return mianse;
    }

    public String getMuyingtongshi() {
        return muyingtongshi;
    }

    public String getPifu() {
        return pifu;
    }

    public String getQi() {
        return qi;
    }

    public String getResult() {
        return result;
    }

    public String getResultRemark() {
        return resultRemark;
    }

    public String getSex() {
        return sex;
    }

    public String getShengzhiqi() {
        return shengzhiqi;
    }

    public String getShengzhiqiRemark() {
        return shengzhiqiRemark;
    }

    public String getShiyu() {
        return shiyu;
    }

    public String getShizu() {
        return shizu;
    }

    public String getShuimian() {
        return shuimian;
    }

    public String getTaixu() {
        return taixu;
    }

    public String getTiwen() {
        return tiwen;
    }

    public String getTizhong() {
        return tizhong;
    }

    public String getTouluxuezhong() {
        return touluxuezhong;
    }

    public String getTun() {
        return tun;
    }

    public String getWeiyangfangshi() {
        return weiyangfangshi;
    }

    public String getXiantianjixing() {
        return xiantianjixing;
    }

    public String getXiantianjixingRemark() {
        return xiantianjixingRemark;
    }

    public String getXin() {
        return xin;
    }

    public String getYan() {
        return yan;
    }

    public String getZaoxishun() {
        return zaoxishun;
    }

    /**
     * Each setter assigns one field and returns this, so new
     * PuerperaFangshiXinshenger().setId(a).setSex(b) builds a record in one expression. A later
     * call overwrites an earlier one: setTiwen("36.8").setTiwen(null) leaves tiwen null. Because
     * these setters return a value instead of void, java.beans.Introspector does not treat them as
     * write methods, so tools that bind properties only through it see the fields as read-only.
     */
    public PuerperaFangshiXinshenger setBi(String bi) {
        this.bi = bi;
        return this;
    }

    public PuerperaFangshiXinshenger setDabiancishu(String dabiancishu) {
        this.dabiancishu = dabiancishu;
        return this;
    }

    public PuerperaFangshiXinshenger setDabianxingzhuang(String dabianxingzhuang) {
        this.dabianxingzhuang = dabianxingzhuang;
        return this;
    }

    /**
     * dabianxingzhuangms is stored apart from dabianxingzhuang; setting one neither fills nor
     * clears the other, so the caller keeps the two in step.
     */
    public PuerperaFangshiXinshenger setDabianxingzhuangms(String dabianxingzhuangms) {
        this.dabianxingzhuangms = dabianxingzhuangms;
        return this;
    }

    public PuerperaFangshiXinshenger setEr(String er) {
        this.er = er;
        return this;
    }

    public PuerperaFangshiXinshenger setFei(String fei) {
        this.fei = fei;
        return this;
    }

    public PuerperaFangshiXinshenger setFsrq(String fsrq) {
        this.fsrq = fsrq;
        return this;
    }

    public PuerperaFangshiXinshenger setFu(String fu) {
        this.fu = fu;
        return this;
    }

    public PuerperaFangshiXinshenger setHhwy(String hhwy) {
        this.hhwy = hhwy;
        return this;
    }

    /**
     * hhwyReason is independent of hhwy. Nothing requires a reason for any hhwy value or clears
     * the reason when hhwy changes, so a stale reason survives a later setHhwy call.
     */
    public PuerperaFangshiXinshenger setHhwyReason(String hhwyReason) {
        this.hhwyReason = hhwyReason;
        return this;
    }

    /**
     * id is not required before the other fields are set, and nothing checks that it is unique.
     * Two entries in a follow-up item's list may therefore carry the same id, or none.
     */
    public PuerperaFangshiXinshenger setId(String id) {
        this.id = id;
        return this;
    }

    public PuerperaFangshiXinshenger setJccx(String jccx) {
        this.jccx = jccx;
        return this;
    }

    public PuerperaFangshiXinshenger setJingshen(String jingshen) {
        this.jingshen = jingshen;
        return this;
    }

    public PuerperaFangshiXinshenger setKouqiang(String kouqiang) {
        this.kouqiang = kouqiang;
        return this;
    }

    public PuerperaFangshiXinshenger setMianse(String mianse) {
        this.mianse = mianse;
        return this;
    }

    public PuerperaFangshiXinshenger setMuyingtongshi(String muyingtongshi) {
        this.muyingtongshi = muyingtongshi;
        return this;
    }

    public PuerperaFangshiXinshenger setPifu(String pifu) {
        this.pifu = pifu;
        return this;
    }

    public PuerperaFangshiXinshenger setQi(String qi) {
        this.qi = qi;
        return this;
    }

    public PuerperaFangshiXinshenger setResult(String result) {
        this.result = result;
        return this;
    }

    /**
     * Same pattern as the other remark fields: resultRemark keeps its value whatever result holds,
     * including when result is set to null.
     */
    public PuerperaFangshiXinshenger setResultRemark(String resultRemark) {
        this.resultRemark = resultRemark;
        return this;
    }

    public PuerperaFangshiXinshenger setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public PuerperaFangshiXinshenger setShengzhiqi(String shengzhiqi) {
        this.shengzhiqi = shengzhiqi;
        return this;
    }

    public PuerperaFangshiXinshenger setShengzhiqiRemark(String shengzhiqiRemark) {
        this.shengzhiqiRemark = shengzhiqiRemark;
        return this;
    }

    public PuerperaFangshiXinshenger setShiyu(String shiyu) {
        this.shiyu = shiyu;
        return this;
    }

    public PuerperaFangshiXinshenger setShizu(String shizu) {
        this.shizu = shizu;
        return this;
    }

    public PuerperaFangshiXinshenger setShuimian(String shuimian) {
        this.shuimian = shuimian;
        return this;
    }

    public PuerperaFangshiXinshenger setTaixu(String taixu) {
        this.taixu = taixu;
        return this;
    }

    /**
     * tiwen is kept as text here too; no unit, range or number format is checked, so any string,
     * empty or not, is accepted.
     */
    public PuerperaFangshiXinshenger setTiwen(String tiwen) {
        this.tiwen = tiwen;
        return this;
    }

    public PuerperaFangshiXinshenger setTizhong(String tizhong) {
        this.tizhong = tizhong;
        return this;
    }

    public PuerperaFangshiXinshenger setTouluxuezhong(String touluxuezhong) {
        this.touluxuezhong = touluxuezhong;
        return this;
    }

    public PuerperaFangshiXinshenger setTun(String tun) {
        this.tun = tun;
        return this;
    }

    public PuerperaFangshiXinshenger setWeiyangfangshi(String weiyangfangshi) {
        this.weiyangfangshi = weiyangfangshi;
        return this;
    }

    public PuerperaFangshiXinshenger setXiantianjixing(String xiantianjixing) {
        this.xiantianjixing = xiantianjixing;
        return this;
    }

    /**
     * xiantianjixingRemark, like shengzhiqiRemark, is set on its own, so a record can hold a
     * remark with a null base value, or the reverse.
     */
    public PuerperaFangshiXinshenger setXiantianjixingRemark(String xiantianjixingRemark) {
        this.xiantianjixingRemark = xiantianjixingRemark;
        return this;
    }

    public PuerperaFangshiXinshenger setXin(String xin) {
        this.xin = xin;
        return this;
    }

    public PuerperaFangshiXinshenger setYan(String yan) {
        this.yan = yan;
        return this;
    }

    public PuerperaFangshiXinshenger setZaoxishun(String zaoxishun) {
        this.zaoxishun = zaoxishun;
        return this;
    }

    /**
     * Public fields outside the accessor chain: they are read and written directly, cannot be
     * chained, and are missed by code that copies a record only through its getters and setters.
     */
    public String zyxsegyId;
    public String tt;
    public String qx;
    public String cjzzgy;
    /**
     * bcsfgy also exists on the mother's record; the two are separate fields and nothing here
     * keeps them equal.
     */
    public String bcsfgy;
    public String cs;
    public String cdb;
    public String tf;
    public String zybjzd;
    public String ms;
    /**
     * All of these are non-transient instance fields, so default serialization writes them. With
     * no serialVersionUID declared, adding or removing one changes the computed stream version,
     * and older saved records no longer read back.
     */
    public String hd;
}
