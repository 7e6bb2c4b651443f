/*
 * Holds 55 private String fields, each reached only through one getter and one setter that return
 * or store the value untouched. No field has a default, so every getter returns null until its
 * setter runs. Nothing checks format, range or links between fields. Unlike the Serializable
 * entities beside it, this class implements no interface, so it cannot be passed where a
 * Serializable is required.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class GxySfkServiceModel {

  /**
   * Blank lines split the fields into groups of four or five, and the accessors below follow the
   * same order, so placing a new field's getter and setter at the matching position keeps them
   * easy to find.
   */
  private String syqk;
  private String xlts;
  private String mqfywzlcs;
  /**
   * Kept as a String like every field here, so a caller that needs a number must parse it and
   * handle null or non-numeric text itself.
   */
  private String tz;
  private String sg;

  private String sfzid;
  private String ydpc;
  private String xysjcjfs;
  private String hzwxys;
  private String sffs;

  /**
   * sffsqt is a companion of sffs in the group above; the two are stored independently, so setting
   * one never clears or checks the other.
   */
  private String sffsqt;
  private String jsjkjyxs;
  /**
   * zytsZx, zytsGyzdcs, zytsQttsgy and zytsQttsgyqt share the zyts prefix but sit in three groups;
   * they are separate properties with no shared logic.
   */
  private String zytsZx;
  private String zytsGyzdcs;
  private String sffy;

  private String zzyy;
  /**
   * bfyyy, bfyyyblfy and bfyyyqt form one run, as do the three bglfy fields below; each is set and
   * read on its own.
   */
  private String bfyyy;
  private String bfyyyblfy;
  private String bfyyyqt;

  private String bglfyyy;
  /**
   * Spelled bglfyblfy, without the second yy of bglfyyy; anything that maps by field or accessor
   * name relies on this exact spelling, so renaming it changes the property name.
   */
  private String bglfyblfy;
  private String bglfyyyqt;
  private String sfglfy;

  private String ryjl;
  private String bclcqk;
  private String zyxw;
  private String qtsfyy;
  /**
   * cardId and sfzid are independent fields, and neither setter reads or updates the other.
   */
  private String cardId;

  private String sfrq;
  private String lrzgh;
  private String lrzid;
  private String sfjsgjkjy;
  private String jkcfjy;

  private String rxyl;
  private String mqzz;
  private String jkcfhzjscd;
  private String yyxcsfrq;

  private String sfzygy;
  private String bcsfglzt;
  private String bqgsh;
  private String ssy;
  private String szy;

  private String sfzgh;
  private String sfyy;
  private String jhksrq;
  private String jhjsrq;

  private String ccsffl;
  private String xl;
  private String mcydsj;
  private String wxys;
  private String zytsQttsgy;

  private String zytsQttsgyqt;
  private String zzjgkb;
  private String sfyzzk;
  private String fzjc;

  /**
   * Returns the stored reference as is, null until setSyqk runs; every getter below works the same
   * way.
   */
  public String getSyqk() {
    return syqk;
  }

  /**
   * Stores the argument without trimming or checks, so null or empty text is kept and a later call
   * overwrites it; every setter below follows this pattern.
   */
  public void setSyqk(String syqk) {
    this.syqk = syqk;
  }

  public String getXlts() {
    return xlts;
  }

  public void setXlts(String xlts) {
    this.xlts = xlts;
  }

  public String getMqfywzlcs() {
    return mqfywzlcs;
  }

  public void setMqfywzlcs(String mqfywzlcs) {
    this.mqfywzlcs = mqfywzlcs;
  }

  public String getTz() {
    return tz;
  }

  public void setTz(String tz) {
    this.tz = tz;
  }

  public String getSg() {
    return sg;
  }

  public void setSg(String sg) {
    this.sg = sg;
  }

  public String getSfzid() {
    return sfzid;
  }

  public void setSfzid(String sfzid) {
    this.sfzid = sfzid;
  }

  public String getYdpc() {
    return ydpc;
  }

  public void setYdpc(String ydpc) {
    this.ydpc = ydpc;
  }

  public String getXysjcjfs() {
    return xysjcjfs;
  }

  public void setXysjcjfs(String xysjcjfs) {
    this.xysjcjfs = xysjcjfs;
  }

  public String getHzwxys() {
    return hzwxys;
  }

  public void setHzwxys(String hzwxys) {
    this.hzwxys = hzwxys;
  }

  public String getSffs() {
    return sffs;
  }

  public void setSffs(String sffs) {
    this.sffs = sffs;
  }

  public String getSffsqt() {
    return sffsqt;
  }

  public void setSffsqt(String sffsqt) {
    this.sffsqt = sffsqt;
  }

  public String getJsjkjyxs() {
    return jsjkjyxs;
  }

  public void setJsjkjyxs(String jsjkjyxs) {
    this.jsjkjyxs = jsjkjyxs;
  }

  public String getZytsZx() {
    return zytsZx;
  }

  public void setZytsZx(String zytsZx) {
    this.zytsZx = zytsZx;
  }

  public String getZytsGyzdcs() {
    return zytsGyzdcs;
  }

  public void setZytsGyzdcs(String zytsGyzdcs) {
    this.zytsGyzdcs = zytsGyzdcs;
  }

  public String getSffy() {
    return sffy;
  }

  public void setSffy(String sffy) {
    this.sffy = sffy;
  }

  public String getZzyy() {
    return zzyy;
  }

  public void setZzyy(String zzyy) {
    this.zzyy = zzyy;
  }

  public String getBfyyy() {
    return bfyyy;
  }

  public void setBfyyy(String bfyyy) {
    this.bfyyy = bfyyy;
  }

  public String getBfyyyblfy() {
    return bfyyyblfy;
  }

  public void setBfyyyblfy(String bfyyyblfy) {
    this.bfyyyblfy = bfyyyblfy;
  }

  public String getBfyyyqt() {
    return bfyyyqt;
  }

  public void setBfyyyqt(String bfyyyqt) {
    this.bfyyyqt = bfyyyqt;
  }

  public String getBglfyyy() {
    return bglfyyy;
  }

  public void setBglfyyy(String bglfyyy) {
    this.bglfyyy = bglfyyy;
  }

  public String getBglfyblfy() {
    return bglfyblfy;
  }

  public void setBglfyblfy(String bglfyblfy) {
    this.bglfyblfy = bglfyblfy;
  }

  public String getBglfyyyqt() {
    return bglfyyyqt;
  }

  public void setBglfyyyqt(String bglfyyyqt) {
    this.bglfyyyqt = bglfyyyqt;
  }

  public String getSfglfy() {
    return sfglfy;
  }

  public void setSfglfy(String sfglfy) {
    this.sfglfy = sfglfy;
  }

  public String getRyjl() {
    return ryjl;
  }

  public void setRyjl(String ryjl) {
    this.ryjl = ryjl;
  }

  public String getBclcqk() {
    return bclcqk;
  }

  public void setBclcqk(String bclcqk) {
    this.bclcqk = bclcqk;
  }

  public String getZyxw() {
    return zyxw;
  }

  public void setZyxw(String zyxw) {
    this.zyxw = zyxw;
  }

  public String getQtsfyy() {
    return qtsfyy;
  }

  public void setQtsfyy(String qtsfyy) {
    this.qtsfyy = qtsfyy;
  }

  public String getCardId() {
    return cardId;
  }

  /**
   * Accepts any text, including null, with no format or length check.
   */
  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public String getSfrq() {
    return sfrq;
  }

  public void setSfrq(String sfrq) {
    this.sfrq = sfrq;
  }

  public String getLrzgh() {
    return lrzgh;
  }

  public void setLrzgh(String lrzgh) {
    this.lrzgh = lrzgh;
  }

  public String getLrzid() {
    return lrzid;
  }

  public void setLrzid(String lrzid) {
    this.lrzid = lrzid;
  }

  public String getSfjsgjkjy() {
    return sfjsgjkjy;
  }

  public void setSfjsgjkjy(String sfjsgjkjy) {
    this.sfjsgjkjy = sfjsgjkjy;
  }

  public String getJkcfjy() {
    return jkcfjy;
  }

  public void setJkcfjy(String jkcfjy) {
    this.jkcfjy = jkcfjy;
  }

  public String getRxyl() {
    return rxyl;
  }

  public void setRxyl(String rxyl) {
    this.rxyl = rxyl;
  }

  public String getMqzz() {
    return mqzz;
  }

  public void setMqzz(String mqzz) {
    this.mqzz = mqzz;
  }

  public String getJkcfhzjscd() {
    return jkcfhzjscd;
  }

  public void setJkcfhzjscd(String jkcfhzjscd) {
    this.jkcfhzjscd = jkcfhzjscd;
  }

  public String getYyxcsfrq() {
    return yyxcsfrq;
  }

  public void setYyxcsfrq(String yyxcsfrq) {
    this.yyxcsfrq = yyxcsfrq;
  }

  public String getSfzygy() {
    return sfzygy;
  }

  public void setSfzygy(String sfzygy) {
    this.sfzygy = sfzygy;
  }

  public String getBcsfglzt() {
    return bcsfglzt;
  }

  public void setBcsfglzt(String bcsfglzt) {
    this.bcsfglzt = bcsfglzt;
  }

  public String getBqgsh() {
    return bqgsh;
  }

  public void setBqgsh(String bqgsh) {
    this.bqgsh = bqgsh;
  }

  public String getSsy() {
    return ssy;
  }

  public void setSsy(String ssy) {
    this.ssy = ssy;
  }

  public String getSzy() {
    return szy;
  }

  public void setSzy(String szy) {
    this.szy = szy;
  }

  public String getSfzgh() {
    return sfzgh;
  }

  public void setSfzgh(String sfzgh) {
    this.sfzgh = sfzgh;
  }

  public String getSfyy() {
    return sfyy;
  }

  public void setSfyy(String sfyy) {
    this.sfyy = sfyy;
  }

  public String getJhksrq() {
    return jhksrq;
  }

  public void setJhksrq(String jhksrq) {
    this.jhksrq = jhksrq;
  }

  public String getJhjsrq() {
    return jhjsrq;
  }

  public void setJhjsrq(String jhjsrq) {
    this.jhjsrq = jhjsrq;
  }

  public String getCcsffl() {
    return ccsffl;
  }

  public void setCcsffl(String ccsffl) {
    this.ccsffl = ccsffl;
  }

  public String getXl() {
    return xl;
  }

  public void setXl(String xl) {
    this.xl = xl;
  }

  public String getMcydsj() {
    return mcydsj;
  }

  public void setMcydsj(String mcydsj) {
    this.mcydsj = mcydsj;
  }

  public String getWxys() {
    return wxys;
  }

  public void setWxys(String wxys) {
    this.wxys = wxys;
  }

  public String getZytsQttsgy() {
    return zytsQttsgy;
  }

  public void setZytsQttsgy(String zytsQttsgy) {
    this.zytsQttsgy = zytsQttsgy;
  }

  public String getZytsQttsgyqt() {
    return zytsQttsgyqt;
  }

  public void setZytsQttsgyqt(String zytsQttsgyqt) {
    this.zytsQttsgyqt = zytsQttsgyqt;
  }

  public String getZzjgkb() {
    return zzjgkb;
  }

  public void setZzjgkb(String zzjgkb) {
    this.zzjgkb = zzjgkb;
  }

  public String getSfyzzk() {
    return sfyzzk;
  }

  public void setSfyzzk(String sfyzzk) {
    this.sfyzzk = sfyzzk;
  }

  public String getFzjc() {
    return fzjc;
  }

  /**
   * Closes the accessor pairs. Each field above has exactly one getter and one setter named after
   * it in bean style, so mapping by field name and mapping by getX/setX give the same property
   * names.
   */
  public void setFzjc(String fzjc) {
    this.fzjc = fzjc;
  }
}
