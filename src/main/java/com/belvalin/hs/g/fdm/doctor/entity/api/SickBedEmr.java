/*
 * Holds one bed registration record as a plain serializable bean: identifiers, patient and contact
 * details, temperature, blood pressure, pulse and breath readings, many text sections, print
 * bookkeeping and create and update audit values. Every text section is kept three times, as a
 * Txt, an Rtf and an Html String. There is no logic beyond paired getters and setters, so each
 * value goes in and comes out unchanged, with no validation, trimming or conversion. No
 * constructor is declared, so the implicit no-argument one leaves every field null until a setter
 * or a reflective binder fills it.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable works here with default Java serialization because every field is a String or a
 * java.util.Date, and both of those are serializable, so a serialized copy carries all three forms
 * of every section.
 */
public class SickBedEmr implements Serializable {

    /**
     * Registration identifier held as free text. SickbedBedCheckItem and SickbedDetailItem each
     * carry a bedRegId of the same kind, but none of these classes links to the others, so
     * matching records by this value is left to the code that fills them.
     */
    private String BedRegId;
    /**
     * One of only two java.util.Date fields, the other being CreateDate. Other date-like values
     * here, such as UpdateDate, Cdate and BedCancelDate, are Strings, so their format is whatever
     * the supplier sent, and comparing them with this field needs an explicit parse first.
     */
    private Date BedRegDate;
    private String PatientId;
    private String ProvidePerson;
    /**
     * Start of the first Txt/Rtf/Html triple. The three setters are independent: calling setHysTxt
     * leaves HysRtf and HysHtml as they were, so code that edits one form must also set the
     * others, or a reader that picks a different form will see older content.
     */
    private String HysTxt;
    private String HysRtf;
    private String HysHtml;
    private String ZsTxt;
    private String ZsRtf;
    private String ZsHtml;
    /**
     * The Rtf and Html forms of Zljh, Szzy, Qx and YJS are declared here, but their Txt forms sit
     * further down with ZljhTxt, SzzyTxt, QxTxt and YJSTXT. Declaration order has no effect on the
     * accessors, so search by name rather than by position when adding or changing a section.
     */
    private String ZljhRtf;
    private String ZljhHtml;
    private String SzzyRtf;
    private String SzzyHtml;
    private String QxRtf;
    private String QxHtml;
    /**
     * Unlike the other sections, the YJS fields and their accessors are all upper case. As a
     * result getYJSTXT maps to a JavaBeans property named YJSTXT, because java.beans.Introspector
     * keeps a name unchanged when its first two letters are both capitals, whereas getHysTxt maps
     * to hysTxt.
     */
    private String YJSRTF;
    private String YJSHTML;
    /**
     * LinkManTalk starts with a capital, while telephone and homeaddress are lower case. The
     * accessors follow the usual bean form in every case; for example, getHomeaddress and
     * setHomeaddress use a lower-case a in address.
     */
    private String LinkManTalk;
    private String telephone;
    private String homeaddress;
    /**
     * These readings are stored as Strings with no unit, range or number check, so values such as
     * 36.5, 120/80 or an empty string are all kept exactly as given. Any arithmetic or charting
     * needs the caller to parse them and to handle null and non-numeric text.
     */
    private String Temperature;
    private String BloodPressure;
    private String Pulse;
    private String Breath;
    private String XbsTxt;
    private String XbsRtf;
    private String XbsHtml;
    private String JwsTxt;
    private String JwsRtf;
    private String JwsHtml;
    private String GrsTxt;
    private String GrsRtf;
    private String GrsHtml;
    private String TgjcTxt;
    private String TgjcRtf;
    private String TgjcHtml;
    private String LhjcTxt;
    private String LhjcRtf;
    private String LhjcHtml;
    private String FyTxt;
    private String FyRtf;
    private String FyHtml;
    private String JzsTxt;
    private String JzsRtf;
    private String JzsHtml;
    private String BzfxTxt;
    private String BzfxRtf;
    private String BzfxHtml;
    private String JczdTxt;
    private String JczdRtf;
    private String JczdHtml;
    private String YxzdTxt;
    private String YxzdRtf;
    private String YxzdHtml;
    private String ZljhTxt;
    private String SzzyTxt;
    private String QxTxt;
    private String YJSTXT;
    /**
     * Update audit values. UpdateDate is a String while CreateDate further down is a
     * java.util.Date, so the two timestamps cannot be compared directly; one has to be converted
     * to the other's form first.
     */
    private String UpdateUserId;
    private String UpdateUserNum;
    private String UpdateUserName;
    private String UpdateOrgCode;
    private String UpdateOrgName;
    private String UpdateDate;
    private String CreateUserId;
    private String CreateUserNum;
    private String CreateUserName;
    private String CreateOrgCode;
    private String CreateOrgName;
    private Date CreateDate;
    /**
     * Counter-like values held as Strings. Using them as numbers means parsing them, and
     * Integer.parseInt throws NumberFormatException for null, empty or non-digit text, so a bare
     * parseInt(getRowNum()) fails on a record where RowNum was never set.
     */
    private String RowNum;
    private String ZzTxt;
    private String ZzRtf;
    private String ZzHtml;
    private String WwqzTxt;
    private String WwqzRtf;
    private String WwqzHtml;
    /**
     * BedNum is a String, so a bed label with letters or leading zeros, such as 007, keeps its
     * exact form; converting it to a number would drop the zeros.
     */
    private String BedRegType;
    private String BedNum;
    private String Remark;
    private String LastLineNum;
    private String PrintPages;
    private String RegBedAge;
    /**
     * Cate, Ccate and Cdate are independent Strings, and no check ties one to another. Like
     * UpdateDate, Cdate is text rather than a Date.
     */
    private String Cate;
    private String Ccate;
    private String Cdate;
    private String Zlh;
    /**
     * The underscore carries into the accessors, so getHome_BedId maps to a JavaBeans property
     * named home_BedId, and that is the key a getter-based mapper would use.
     */
    private String Home_BedId;
    /**
     * This is the last field declared, yet its getter and setter are the first accessors in the
     * class. Its setter also differs from the rest by taking a lower-case parameter name.
     */
    private String BedCancelDate;

    public String getBedCancelDate() {
        return BedCancelDate;
    }

    /**
     * The parameter bedCancelDate differs from the field BedCancelDate only in case, so the bare
     * assignment reaches the field without this. Renaming the parameter to match the field would
     * turn the line into an assignment of the parameter to itself.
     */
    public void setBedCancelDate(String bedCancelDate) {
        BedCancelDate = bedCancelDate;
    }

    public String getBedRegId() {
        return BedRegId;
    }

    public void setBedRegId(String BedRegId) {
        this.BedRegId = BedRegId;
    }

    /**
     * Returns the stored Date object itself, not a copy. java.util.Date is mutable, so a caller
     * that calls setTime on the result changes this record's value too.
     */
    public Date getBedRegDate() {
        return BedRegDate;
    }

    /**
     * Keeps the reference passed in, so any later change the caller makes to that same Date object
     * shows through getBedRegDate. Passing null clears the value.
     */
    public void setBedRegDate(Date BedRegDate) {
        this.BedRegDate = BedRegDate;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getProvidePerson() {
        return ProvidePerson;
    }

    public void setProvidePerson(String ProvidePerson) {
        this.ProvidePerson = ProvidePerson;
    }

    public String getHysTxt() {
        return HysTxt;
    }

    public void setHysTxt(String HysTxt) {
        this.HysTxt = HysTxt;
    }

    public String getHysRtf() {
        return HysRtf;
    }

    public void setHysRtf(String HysRtf) {
        this.HysRtf = HysRtf;
    }

    public String getHysHtml() {
        return HysHtml;
    }

    public void setHysHtml(String HysHtml) {
        this.HysHtml = HysHtml;
    }

    public String getZsTxt() {
        return ZsTxt;
    }

    public void setZsTxt(String ZsTxt) {
        this.ZsTxt = ZsTxt;
    }

    public String getZsRtf() {
        return ZsRtf;
    }

    public void setZsRtf(String ZsRtf) {
        this.ZsRtf = ZsRtf;
    }

    public String getZsHtml() {
        return ZsHtml;
    }

    public void setZsHtml(String ZsHtml) {
        this.ZsHtml = ZsHtml;
    }

    public String getLinkManTalk() {
        return LinkManTalk;
    }

    public void setLinkManTalk(String LinkManTalk) {
        this.LinkManTalk = LinkManTalk;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHomeaddress() {
        return homeaddress;
    }

    public void setHomeaddress(String homeaddress) {
        this.homeaddress = homeaddress;
    }

    /**
     * Returns the raw text stored by setTemperature, or null if it was never set; no default
     * reading is substituted.
     */
    public String getTemperature() {
        return Temperature;
    }

    public void setTemperature(String Temperature) {
        this.Temperature = Temperature;
    }

    public String getBloodPressure() {
        return BloodPressure;
    }

    public void setBloodPressure(String BloodPressure) {
        this.BloodPressure = BloodPressure;
    }

    public String getPulse() {
        return Pulse;
    }

    public void setPulse(String Pulse) {
        this.Pulse = Pulse;
    }

    public String getBreath() {
        return Breath;
    }

    public void setBreath(String Breath) {
        this.Breath = Breath;
    }

    public String getXbsTxt() {
        return XbsTxt;
    }

    public void setXbsTxt(String XbsTxt) {
        this.XbsTxt = XbsTxt;
    }

    public String getXbsRtf() {
        return XbsRtf;
    }

    public void setXbsRtf(String XbsRtf) {
        this.XbsRtf = XbsRtf;
    }

    public String getXbsHtml() {
        return XbsHtml;
    }

    public void setXbsHtml(String XbsHtml) {
        this.XbsHtml = XbsHtml;
    }

    public String getJwsTxt() {
        return JwsTxt;
    }

    public void setJwsTxt(String JwsTxt) {
        this.JwsTxt = JwsTxt;
    }

    public String getJwsRtf() {
        return JwsRtf;
    }

    public void setJwsRtf(String JwsRtf) {
        this.JwsRtf = JwsRtf;
    }

    public String getJwsHtml() {
        return JwsHtml;
    }

    public void setJwsHtml(String JwsHtml) {
        this.JwsHtml = JwsHtml;
    }

    public String getGrsTxt() {
        return GrsTxt;
    }

    public void setGrsTxt(String GrsTxt) {
        this.GrsTxt = GrsTxt;
    }

    public String getGrsRtf() {
        return GrsRtf;
    }

    public void setGrsRtf(String GrsRtf) {
        this.GrsRtf = GrsRtf;
    }

    public String getGrsHtml() {
        return GrsHtml;
    }

    public void setGrsHtml(String GrsHtml) {
        this.GrsHtml = GrsHtml;
    }

    public String getTgjcTxt() {
        return TgjcTxt;
    }

    public void setTgjcTxt(String TgjcTxt) {
        this.TgjcTxt = TgjcTxt;
    }

    public String getTgjcRtf() {
        return TgjcRtf;
    }

    public void setTgjcRtf(String TgjcRtf) {
        this.TgjcRtf = TgjcRtf;
    }

    public String getTgjcHtml() {
        return TgjcHtml;
    }

    public void setTgjcHtml(String TgjcHtml) {
        this.TgjcHtml = TgjcHtml;
    }

    public String getLhjcTxt() {
        return LhjcTxt;
    }

    public void setLhjcTxt(String LhjcTxt) {
        this.LhjcTxt = LhjcTxt;
    }

    public String getLhjcRtf() {
        return LhjcRtf;
    }

    public void setLhjcRtf(String LhjcRtf) {
        this.LhjcRtf = LhjcRtf;
    }

    public String getLhjcHtml() {
        return LhjcHtml;
    }

    public void setLhjcHtml(String LhjcHtml) {
        this.LhjcHtml = LhjcHtml;
    }

    public String getFyTxt() {
        return FyTxt;
    }

    public void setFyTxt(String FyTxt) {
        this.FyTxt = FyTxt;
    }

    public String getFyRtf() {
        return FyRtf;
    }

    public void setFyRtf(String FyRtf) {
        this.FyRtf = FyRtf;
    }

    public String getFyHtml() {
        return FyHtml;
    }

    public void setFyHtml(String FyHtml) {
        this.FyHtml = FyHtml;
    }

    public String getJzsTxt() {
        return JzsTxt;
    }

    public void setJzsTxt(String JzsTxt) {
        this.JzsTxt = JzsTxt;
    }

    public String getJzsRtf() {
        return JzsRtf;
    }

    public void setJzsRtf(String JzsRtf) {
        this.JzsRtf = JzsRtf;
    }

    public String getJzsHtml() {
        return JzsHtml;
    }

    public void setJzsHtml(String JzsHtml) {
        this.JzsHtml = JzsHtml;
    }

    public String getBzfxTxt() {
        return BzfxTxt;
    }

    public void setBzfxTxt(String BzfxTxt) {
        this.BzfxTxt = BzfxTxt;
    }

    public String getBzfxRtf() {
        return BzfxRtf;
    }

    public void setBzfxRtf(String BzfxRtf) {
        this.BzfxRtf = BzfxRtf;
    }

    public String getBzfxHtml() {
        return BzfxHtml;
    }

    public void setBzfxHtml(String BzfxHtml) {
        this.BzfxHtml = BzfxHtml;
    }

    public String getJczdTxt() {
        return JczdTxt;
    }

    public void setJczdTxt(String JczdTxt) {
        this.JczdTxt = JczdTxt;
    }

    public String getJczdRtf() {
        return JczdRtf;
    }

    public void setJczdRtf(String JczdRtf) {
        this.JczdRtf = JczdRtf;
    }

    public String getJczdHtml() {
        return JczdHtml;
    }

    public void setJczdHtml(String JczdHtml) {
        this.JczdHtml = JczdHtml;
    }

    public String getYxzdTxt() {
        return YxzdTxt;
    }

    public void setYxzdTxt(String YxzdTxt) {
        this.YxzdTxt = YxzdTxt;
    }

    public String getYxzdRtf() {
        return YxzdRtf;
    }

    public void setYxzdRtf(String YxzdRtf) {
        this.YxzdRtf = YxzdRtf;
    }

    public String getYxzdHtml() {
        return YxzdHtml;
    }

    public void setYxzdHtml(String YxzdHtml) {
        this.YxzdHtml = YxzdHtml;
    }

    public String getZljhTxt() {
        return ZljhTxt;
    }

    public void setZljhTxt(String ZljhTxt) {
        this.ZljhTxt = ZljhTxt;
    }

    public String getZljhRtf() {
        return ZljhRtf;
    }

    public void setZljhRtf(String ZljhRtf) {
        this.ZljhRtf = ZljhRtf;
    }

    public String getZljhHtml() {
        return ZljhHtml;
    }

    public void setZljhHtml(String ZljhHtml) {
        this.ZljhHtml = ZljhHtml;
    }

    public String getSzzyTxt() {
        return SzzyTxt;
    }

    public void setSzzyTxt(String SzzyTxt) {
        this.SzzyTxt = SzzyTxt;
    }

    public String getSzzyRtf() {
        return SzzyRtf;
    }

    public void setSzzyRtf(String SzzyRtf) {
        this.SzzyRtf = SzzyRtf;
    }

    public String getSzzyHtml() {
        return SzzyHtml;
    }

    public void setSzzyHtml(String SzzyHtml) {
        this.SzzyHtml = SzzyHtml;
    }

    public String getQxTxt() {
        return QxTxt;
    }

    public void setQxTxt(String QxTxt) {
        this.QxTxt = QxTxt;
    }

    public String getQxRtf() {
        return QxRtf;
    }

    public void setQxRtf(String QxRtf) {
        this.QxRtf = QxRtf;
    }

    public String getQxHtml() {
        return QxHtml;
    }

    public void setQxHtml(String QxHtml) {
        this.QxHtml = QxHtml;
    }

    public String getYJSTXT() {
        return YJSTXT;
    }

    public void setYJSTXT(String YJSTXT) {
        this.YJSTXT = YJSTXT;
    }

    public String getYJSRTF() {
        return YJSRTF;
    }

    public void setYJSRTF(String YJSRTF) {
        this.YJSRTF = YJSRTF;
    }

    public String getYJSHTML() {
        return YJSHTML;
    }

    public void setYJSHTML(String YJSHTML) {
        this.YJSHTML = YJSHTML;
    }

    public String getUpdateUserId() {
        return UpdateUserId;
    }

    public void setUpdateUserId(String UpdateUserId) {
        this.UpdateUserId = UpdateUserId;
    }

    public String getUpdateUserNum() {
        return UpdateUserNum;
    }

    public void setUpdateUserNum(String UpdateUserNum) {
        this.UpdateUserNum = UpdateUserNum;
    }

    public String getUpdateUserName() {
        return UpdateUserName;
    }

    public void setUpdateUserName(String UpdateUserName) {
        this.UpdateUserName = UpdateUserName;
    }

    public String getUpdateOrgCode() {
        return UpdateOrgCode;
    }

    public void setUpdateOrgCode(String UpdateOrgCode) {
        this.UpdateOrgCode = UpdateOrgCode;
    }

    public String getUpdateOrgName() {
        return UpdateOrgName;
    }

    public void setUpdateOrgName(String UpdateOrgName) {
        this.UpdateOrgName = UpdateOrgName;
    }

    /**
     * Returns text, unlike getCreateDate, which returns a Date. Parse the value before sorting
     * records by time, because String order matches time order only when every value uses one
     * fixed-width format.
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getCreateUserId() {
        return CreateUserId;
    }

    public void setCreateUserId(String CreateUserId) {
        this.CreateUserId = CreateUserId;
    }

    public String getCreateUserNum() {
        return CreateUserNum;
    }

    public void setCreateUserNum(String CreateUserNum) {
        this.CreateUserNum = CreateUserNum;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String CreateUserName) {
        this.CreateUserName = CreateUserName;
    }

    public String getCreateOrgCode() {
        return CreateOrgCode;
    }

    public void setCreateOrgCode(String CreateOrgCode) {
        this.CreateOrgCode = CreateOrgCode;
    }

    public String getCreateOrgName() {
        return CreateOrgName;
    }

    public void setCreateOrgName(String CreateOrgName) {
        this.CreateOrgName = CreateOrgName;
    }

    /**
     * Shares its Date instance with the caller in the same way getBedRegDate does, so mutating the
     * returned object alters the stored creation time.
     */
    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date CreateDate) {
        this.CreateDate = CreateDate;
    }

    /**
     * Returns RowNum as stored text. A caller that orders records by it as a String would put 10
     * before 9, because the comparison goes character by character.
     */
    public String getRowNum() {
        return RowNum;
    }

    public void setRowNum(String RowNum) {
        this.RowNum = RowNum;
    }

    public String getZzTxt() {
        return ZzTxt;
    }

    public void setZzTxt(String ZzTxt) {
        this.ZzTxt = ZzTxt;
    }

    public String getZzRtf() {
        return ZzRtf;
    }

    public void setZzRtf(String ZzRtf) {
        this.ZzRtf = ZzRtf;
    }

    public String getZzHtml() {
        return ZzHtml;
    }

    public void setZzHtml(String ZzHtml) {
        this.ZzHtml = ZzHtml;
    }

    public String getWwqzTxt() {
        return WwqzTxt;
    }

    public void setWwqzTxt(String WwqzTxt) {
        this.WwqzTxt = WwqzTxt;
    }

    public String getWwqzRtf() {
        return WwqzRtf;
    }

    public void setWwqzRtf(String WwqzRtf) {
        this.WwqzRtf = WwqzRtf;
    }

    public String getWwqzHtml() {
        return WwqzHtml;
    }

    public void setWwqzHtml(String WwqzHtml) {
        this.WwqzHtml = WwqzHtml;
    }

    public String getBedRegType() {
        return BedRegType;
    }

    public void setBedRegType(String BedRegType) {
        this.BedRegType = BedRegType;
    }

    public String getBedNum() {
        return BedNum;
    }

    public void setBedNum(String BedNum) {
        this.BedNum = BedNum;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getLastLineNum() {
        return LastLineNum;
    }

    public void setLastLineNum(String LastLineNum) {
        this.LastLineNum = LastLineNum;
    }

    public String getPrintPages() {
        return PrintPages;
    }

    public void setPrintPages(String PrintPages) {
        this.PrintPages = PrintPages;
    }

    public String getRegBedAge() {
        return RegBedAge;
    }

    public void setRegBedAge(String RegBedAge) {
        this.RegBedAge = RegBedAge;
    }

    public String getCate() {
        return Cate;
    }

    public void setCate(String Cate) {
        this.Cate = Cate;
    }


    public String getCcate() {
        return Ccate;
    }

    public void setCcate(String Ccate) {
        this.Ccate = Ccate;
    }


    public String getCdate() {
        return Cdate;
    }

    public void setCdate(String Cdate) {
        this.Cdate = Cdate;
    }


    public String getZlh() {
        return Zlh;
    }

    public void setZlh(String Zlh) {
        this.Zlh = Zlh;
    }

    public String getHome_BedId() {
        return Home_BedId;
    }

    public void setHome_BedId(String Home_BedId) {
        this.Home_BedId = Home_BedId;
    }
}
