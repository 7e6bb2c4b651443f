/*
 * Holds one record of patient form data as plain String properties; the existing Chinese labels
 * mark some of them as follow-up date, HbA1c, lipid values, height and medication details. Every
 * field is private and has a getter that returns it and a setter that overwrites it. There is no
 * constructor logic, shared state, validation or cross-field rule. Callers fill an instance
 * through setters in any order and read it back the same way, and a field never set reads as null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * Only the implicit no-argument constructor exists, and equals, hashCode and toString come from
 * Object. So two instances holding identical values compare unequal and print as a type name and
 * hash. Unlike the Serializable item classes beside it, this class does not implement
 * Serializable.
 */
public class TnbSfkServiceModel {

    /**
     * Measurements, codes and dates alike are typed String, so nothing here checks a range, unit
     * or format: "7.2", "7,2" and an empty string are all stored verbatim, and any arithmetic has
     * to parse the text first and handle a failed parse.
     */
    private   String  acr ;

    private  String bcsfglzt ;

    private  String bfz ;

    private  String blfyms ;//不良反应描述

    /**
     * Stored exactly as passed, with no trimming, case folding or length check, so two spellings
     * of the same identifier stay two different values.
     */
    private  String cardId ;//身份证明

    private  String ccsffl ;

    private  String chlxsxtogttsjcjfs ;

    /**
     * chogtt and chogttclfs, like fpg with its two companions below, are separate properties:
     * setting a value never fills, requires or clears the related field, so a reader has to check
     * each one for null independently.
     */
    private  String chogtt ;//餐后2hPG

    private  String chogttclfs ;

    private  String dxtfy ;//低血糖反应

    private  String fpg ;

    private  String fpgclfs ;

    private  String fpgsjcjfs ;//数据采集方式

    private  String fyqk ;//服药情况

    private  String glhdpc ;

    private  String glhdzl ;

    /**
     * The name ends in a capital C, as do getHba1C and setHba1C, while hba1cjcrq and hba1csjcjfs
     * use a lowercase c; a search or a mapping keyed on exact names must use each spelling as it
     * stands.
     */
    private  String hba1C ;//HbA1c

    private  String hba1cjcrq ;//检测日期

    private  String hba1csjcjfs ;

    private  String hdlC ;//高密度脂蛋白胆固醇

    /**
     * The end field is declared before the start field and no code compares them, so an end
     * earlier than the start is accepted. Comparing the strings directly orders text, not dates,
     * unless both share one fixed-width format: with unpadded months, 10 sorts before 9.
     */
    private  String jhjsrq ;//结束时间

    private  String jhksrq ;//开始时间

    private  String jsjkjyxs ;

    private  String kfxtogttsjcjfs ;

    private  String ldlC ;//低密度脂蛋白胆固醇

    private  String lrzgh ;

    /**
     * The id and gh pairs (lrzid with lrzgh, sfzid with sfzgh) are independent strings; nothing
     * ties the values of a pair together or requires both to be present.
     */
    private  String lrzid ;

    private  String ndbdl ;

    /**
     * ogtt and chogtt carry similar labels yet are independent properties with no shared setter,
     * so writing one leaves the other null unless it is set separately.
     */
    private  String ogtt ;//口服75g葡萄糖2小时后血糖

    private  String ogttclfs ;

    private  String plhdsj ;

    private  String qtsfyy ;//失访原因其他

    private  String rxyl ;

    private  String ryjl ;

    private  String sffs ;

    /**
     * sffsqt, sfjyqt, tnblczzqt and zytsQttsgyqt each sit beside a field of the same stem, but
     * only their own setters write them. Changing the stem field leaves the qt text in place, so a
     * caller that empties one must empty the other itself.
     */
    private  String sffsqt ;

    private  String sfjsgjkjy ;//是否进行健康教育

    private  String sfjy ;

    private  String sfjyqt ;

    /**
     * Dates such as this one and yyxcsfrq are plain text with no enforced format, and nothing
     * checks one date field against another.
     */
    private  String sfrq ;//随访日期

    private  String sfyy ;

    private  String sfyzzk ;

    private  String sfzgh ;

    private  String sfzid ;

    private  String sfzygy ;

    /**
     * Height is text, so a value derived from it needs a parse to a number first. Null and an
     * empty string are both accepted here and must be handled before parsing.
     */
    private  String sg ;//身高

    private  String sjclfs ;

    private  String sjxt ;

    /**
     * This and the other fields ending in sjcjfs (fpgsjcjfs, hba1csjcjfs, xysjcjfs and the two
     * ogtt ones) are separate values; setting one never copies into another, so each must be set
     * on its own.
     */
    private  String sjxtsjcjfs ;//随机血糖检查方式

    private  String ssy ;

    private  String szy ;

    private  String tc ;

    private  String tg ;//甘油三脂

    private  String tnbjzs ;

    private  String tnblczz ;//2型糖尿病临床症状

    private  String tnblczzqt ;//填写2型糖尿病临床症状其他

    private  String tw ;

    private  String tz ;

    private  String xgjb ;

    /**
     * xgjbrq1 through xgjbrq9 are nine separate fields, each with its own getter and setter. There
     * is no list or index access, so a loop over them must call each accessor by name, and a tenth
     * slot needs a new field plus both accessors.
     */
    private  String xgjbrq1 ;

    private  String xgjbrq2 ;

    private  String xgjbrq3 ;

    private  String xgjbrq4 ;

    private  String xgjbrq5 ;

    private  String xgjbrq6 ;

    private  String xgjbrq7 ;

    private  String xgjbrq8 ;

    private  String xgjbrq9 ;

    private  String xlts ;

    private  String xysjcjfs ;

    private  String ysqk ;


    private  String yw ;


    private  String ywblfy ;

    private  String ywglhd ;


    private  String yyxcsfrq ;

    private  String zbdmbd ;

    private  String zs ;

    /**
     * The four zyts fields mix casing after the prefix, and their accessors copy it exactly
     * (getZytsGyzdcs, getZytsQttsgyqt), so name-based matching must respect the capital letters.
     */
    private  String zytsGyzdcs ;

    private  String zytsQttsgy ;

    private  String zytsQttsgyqt ;

    private  String zytsZx ;

    private  String zyxw ;

    private  String zzjgkb ;

    private  String zzyy ;

    /**
     * Getters return the stored reference unchanged. Because String is immutable, a caller cannot
     * alter this object's state through the returned value, and an unset field yields null rather
     * than an empty string.
     */
    public String getAcr() {
        return acr;
    }

    public String getBcsfglzt() {
        return bcsfglzt;
    }

    public String getBfz() {
        return bfz;
    }

    public String getBlfyms() {
        return blfyms;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCcsffl() {
        return ccsffl;
    }

    public String getChlxsxtogttsjcjfs() {
        return chlxsxtogttsjcjfs;
    }

    public String getChogtt() {
        return chogtt;
    }

    public String getChogttclfs() {
        return chogttclfs;
    }

    public String getDxtfy() {
        return dxtfy;
    }

    public String getFpg() {
        return fpg;
    }

    public String getFpgclfs() {
        return fpgclfs;
    }

    public String getFpgsjcjfs() {
        return fpgsjcjfs;
    }

    public String getFyqk() {
        return fyqk;
    }

    public String getGlhdpc() {
        return glhdpc;
    }

    public String getGlhdzl() {
        return glhdzl;
    }

    public String getHba1C() {
        return hba1C;
    }

    public String getHba1cjcrq() {
        return hba1cjcrq;
    }

    public String getHba1csjcjfs() {
        return hba1csjcjfs;
    }

    public String getHdlC() {
        return hdlC;
    }

    public String getJhjsrq() {
        return jhjsrq;
    }

    public String getJhksrq() {
        return jhksrq;
    }

    public String getJsjkjyxs() {
        return jsjkjyxs;
    }

    public String getKfxtogttsjcjfs() {
        return kfxtogttsjcjfs;
    }

    public String getLdlC() {
        return ldlC;
    }

    public String getLrzgh() {
        return lrzgh;
    }

    public String getLrzid() {
        return lrzid;
    }

    public String getNdbdl() {
        return ndbdl;
    }

    public String getOgtt() {
        return ogtt;
    }

    public String getOgttclfs() {
        return ogttclfs;
    }

    public String getPlhdsj() {
        return plhdsj;
    }

    public String getQtsfyy() {
        return qtsfyy;
    }

    public String getRxyl() {
        return rxyl;
    }

    public String getRyjl() {
        return ryjl;
    }

    public String getSffs() {
        return sffs;
    }

    public String getSffsqt() {
        return sffsqt;
    }

    public String getSfjsgjkjy() {
        return sfjsgjkjy;
    }

    public String getSfjy() {
        return sfjy;
    }

    public String getSfjyqt() {
        return sfjyqt;
    }

    public String getSfrq() {
        return sfrq;
    }

    public String getSfyy() {
        return sfyy;
    }

    public String getSfyzzk() {
        return sfyzzk;
    }

    public String getSfzgh() {
        return sfzgh;
    }

    public String getSfzid() {
        return sfzid;
    }

    public String getSfzygy() {
        return sfzygy;
    }

    public String getSg() {
        return sg;
    }

    public String getSjclfs() {
        return sjclfs;
    }

    public String getSjxt() {
        return sjxt;
    }

    public String getSjxtsjcjfs() {
        return sjxtsjcjfs;
    }

    public String getSsy() {
        return ssy;
    }

    public String getSzy() {
        return szy;
    }

    public String getTc() {
        return tc;
    }

    public String getTg() {
        return tg;
    }

    public String getTnbjzs() {
        return tnbjzs;
    }

    public String getTnblczz() {
        return tnblczz;
    }

    public String getTnblczzqt() {
        return tnblczzqt;
    }

    public String getTw() {
        return tw;
    }

    public String getTz() {
        return tz;
    }

    public String getXgjb() {
        return xgjb;
    }

    public String getXgjbrq1() {
        return xgjbrq1;
    }

    public String getXgjbrq2() {
        return xgjbrq2;
    }

    public String getXgjbrq3() {
        return xgjbrq3;
    }

    public String getXgjbrq4() {
        return xgjbrq4;
    }

    public String getXgjbrq5() {
        return xgjbrq5;
    }

    public String getXgjbrq6() {
        return xgjbrq6;
    }

    public String getXgjbrq7() {
        return xgjbrq7;
    }

    public String getXgjbrq8() {
        return xgjbrq8;
    }

    public String getXgjbrq9() {
        return xgjbrq9;
    }

    public String getXlts() {
        return xlts;
    }

    public String getXysjcjfs() {
        return xysjcjfs;
    }

    public String getYsqk() {
        return ysqk;
    }

    public String getYw() {
        return yw;
    }

    public String getYwblfy() {
        return ywblfy;
    }

    public String getYwglhd() {
        return ywglhd;
    }

    public String getYyxcsfrq() {
        return yyxcsfrq;
    }

    public String getZbdmbd() {
        return zbdmbd;
    }

    public String getZs() {
        return zs;
    }

    public String getZytsGyzdcs() {
        return zytsGyzdcs;
    }

    public String getZytsQttsgy() {
        return zytsQttsgy;
    }

    public String getZytsQttsgyqt() {
        return zytsQttsgyqt;
    }

    public String getZytsZx() {
        return zytsZx;
    }

    public String getZyxw() {
        return zyxw;
    }

    public String getZzjgkb() {
        return zzjgkb;
    }

    public String getZzyy() {
        return zzyy;
    }

    /**
     * Setters assign the argument as given, accepting null and empty strings, and touch only their
     * own field. Because no setter reads another field, the order in which a caller invokes them
     * does not change the final state.
     */
    public void setAcr(String acr) {
        this.acr = acr;
    }

    public void setBcsfglzt(String bcsfglzt) {
        this.bcsfglzt = bcsfglzt;
    }

    public void setBfz(String bfz) {
        this.bfz = bfz;
    }

    public void setBlfyms(String blfyms) {
        this.blfyms = blfyms;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCcsffl(String ccsffl) {
        this.ccsffl = ccsffl;
    }

    public void setChlxsxtogttsjcjfs(String chlxsxtogttsjcjfs) {
        this.chlxsxtogttsjcjfs = chlxsxtogttsjcjfs;
    }

    public void setChogtt(String chogtt) {
        this.chogtt = chogtt;
    }

    public void setChogttclfs(String chogttclfs) {
        this.chogttclfs = chogttclfs;
    }

    public void setDxtfy(String dxtfy) {
        this.dxtfy = dxtfy;
    }

    public void setFpg(String fpg) {
        this.fpg = fpg;
    }

    public void setFpgclfs(String fpgclfs) {
        this.fpgclfs = fpgclfs;
    }

    public void setFpgsjcjfs(String fpgsjcjfs) {
        this.fpgsjcjfs = fpgsjcjfs;
    }

    public void setFyqk(String fyqk) {
        this.fyqk = fyqk;
    }

    public void setGlhdpc(String glhdpc) {
        this.glhdpc = glhdpc;
    }

    public void setGlhdzl(String glhdzl) {
        this.glhdzl = glhdzl;
    }

    public void setHba1C(String hba1C) {
        this.hba1C = hba1C;
    }

    public void setHba1cjcrq(String hba1cjcrq) {
        this.hba1cjcrq = hba1cjcrq;
    }

    public void setHba1csjcjfs(String hba1csjcjfs) {
        this.hba1csjcjfs = hba1csjcjfs;
    }

    public void setHdlC(String hdlC) {
        this.hdlC = hdlC;
    }

    public void setJhjsrq(String jhjsrq) {
        this.jhjsrq = jhjsrq;
    }

    public void setJhksrq(String jhksrq) {
        this.jhksrq = jhksrq;
    }

    public void setJsjkjyxs(String jsjkjyxs) {
        this.jsjkjyxs = jsjkjyxs;
    }

    public void setKfxtogttsjcjfs(String kfxtogttsjcjfs) {
        this.kfxtogttsjcjfs = kfxtogttsjcjfs;
    }

    public void setLdlC(String ldlC) {
        this.ldlC = ldlC;
    }

    public void setLrzgh(String lrzgh) {
        this.lrzgh = lrzgh;
    }

    public void setLrzid(String lrzid) {
        this.lrzid = lrzid;
    }

    public void setNdbdl(String ndbdl) {
        this.ndbdl = ndbdl;
    }

    public void setOgtt(String ogtt) {
        this.ogtt = ogtt;
    }

    public void setOgttclfs(String ogttclfs) {
        this.ogttclfs = ogttclfs;
    }

    public void setPlhdsj(String plhdsj) {
        this.plhdsj = plhdsj;
    }

    public void setQtsfyy(String qtsfyy) {
        this.qtsfyy = qtsfyy;
    }

    public void setRxyl(String rxyl) {
        this.rxyl = rxyl;
    }

    public void setRyjl(String ryjl) {
        this.ryjl = ryjl;
    }

    public void setSffs(String sffs) {
        this.sffs = sffs;
    }

    public void setSffsqt(String sffsqt) {
        this.sffsqt = sffsqt;
    }

    public void setSfjsgjkjy(String sfjsgjkjy) {
        this.sfjsgjkjy = sfjsgjkjy;
    }

    public void setSfjy(String sfjy) {
        this.sfjy = sfjy;
    }

    public void setSfjyqt(String sfjyqt) {
        this.sfjyqt = sfjyqt;
    }

    public void setSfrq(String sfrq) {
        this.sfrq = sfrq;
    }

    public void setSfyy(String sfyy) {
        this.sfyy = sfyy;
    }

    public void setSfyzzk(String sfyzzk) {
        this.sfyzzk = sfyzzk;
    }

    public void setSfzgh(String sfzgh) {
        this.sfzgh = sfzgh;
    }

    public void setSfzid(String sfzid) {
        this.sfzid = sfzid;
    }

    public void setSfzygy(String sfzygy) {
        this.sfzygy = sfzygy;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public void setSjclfs(String sjclfs) {
        this.sjclfs = sjclfs;
    }

    public void setSjxt(String sjxt) {
        this.sjxt = sjxt;
    }

    public void setSjxtsjcjfs(String sjxtsjcjfs) {
        this.sjxtsjcjfs = sjxtsjcjfs;
    }

    public void setSsy(String ssy) {
        this.ssy = ssy;
    }

    public void setSzy(String szy) {
        this.szy = szy;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public void setTnbjzs(String tnbjzs) {
        this.tnbjzs = tnbjzs;
    }

    public void setTnblczz(String tnblczz) {
        this.tnblczz = tnblczz;
    }

    public void setTnblczzqt(String tnblczzqt) {
        this.tnblczzqt = tnblczzqt;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setXgjb(String xgjb) {
        this.xgjb = xgjb;
    }

    public void setXgjbrq1(String xgjbrq1) {
        this.xgjbrq1 = xgjbrq1;
    }

    public void setXgjbrq2(String xgjbrq2) {
        this.xgjbrq2 = xgjbrq2;
    }

    public void setXgjbrq3(String xgjbrq3) {
        this.xgjbrq3 = xgjbrq3;
    }

    public void setXgjbrq4(String xgjbrq4) {
        this.xgjbrq4 = xgjbrq4;
    }

    public void setXgjbrq5(String xgjbrq5) {
        this.xgjbrq5 = xgjbrq5;
    }

    public void setXgjbrq6(String xgjbrq6) {
        this.xgjbrq6 = xgjbrq6;
    }

    public void setXgjbrq7(String xgjbrq7) {
        this.xgjbrq7 = xgjbrq7;
    }

    public void setXgjbrq8(String xgjbrq8) {
        this.xgjbrq8 = xgjbrq8;
    }

    public void setXgjbrq9(String xgjbrq9) {
        this.xgjbrq9 = xgjbrq9;
    }

    public void setXlts(String xlts) {
        this.xlts = xlts;
    }

    public void setXysjcjfs(String xysjcjfs) {
        this.xysjcjfs = xysjcjfs;
    }

    public void setYsqk(String ysqk) {
        this.ysqk = ysqk;
    }

    public void setYw(String yw) {
        this.yw = yw;
    }

    public void setYwblfy(String ywblfy) {
        this.ywblfy = ywblfy;
    }

    public void setYwglhd(String ywglhd) {
        this.ywglhd = ywglhd;
    }

    public void setYyxcsfrq(String yyxcsfrq) {
        this.yyxcsfrq = yyxcsfrq;
    }

    public void setZbdmbd(String zbdmbd) {
        this.zbdmbd = zbdmbd;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public void setZytsGyzdcs(String zytsGyzdcs) {
        this.zytsGyzdcs = zytsGyzdcs;
    }

    public void setZytsQttsgy(String zytsQttsgy) {
        this.zytsQttsgy = zytsQttsgy;
    }

    public void setZytsQttsgyqt(String zytsQttsgyqt) {
        this.zytsQttsgyqt = zytsQttsgyqt;
    }

    public void setZytsZx(String zytsZx) {
        this.zytsZx = zytsZx;
    }

    public void setZyxw(String zyxw) {
        this.zyxw = zyxw;
    }

    public void setZzjgkb(String zzjgkb) {
        this.zzjgkb = zzjgkb;
    }

    public void setZzyy(String zzyy) {
        this.zzyy = zzyy;
    }
}
