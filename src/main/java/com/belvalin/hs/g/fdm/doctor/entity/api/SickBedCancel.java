/*
 * Serializable data holder with 58 fields describing a bed registration, its audit and its
 * cancellation. Counts, sums and identifiers are strings, and there are two Date timestamps.
 * Audit, cancel and department doctors each have an id, name and number. Create and update fields
 * record the organization and user. Six text sections are each stored in HTML, RTF and plain text
 * forms. Every field has a plain getter and setter that store and return values unchanged, with no
 * parsing, validation or cross-field rules. Numeric-looking values such as BedNum or PAY_SUM stay
 * strings.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.Date;

public class SickBedCancel implements Serializable {
    /**
     * Field names start with a capital letter, so most setters below can assign them without this:
     * each parameter name begins in lower case, and Java names are case-sensitive, so nothing is
     * shadowed.
     */
    private String AuditDate;
    private String AuditDoctorId;
    private String AuditDoctorName;
    private String AuditDoctorNum;
    private String BedCheckCount;
    private String BedNum;
    private String BedRegCount;
    /**
     * One of only two Date fields. Other date-like values here, such as AuditDate and UpdateDate,
     * are plain strings with no format enforced.
     */
    private Date BedRegDate;
    private String BedRegId;
    private String BedregDay;
    /**
     * The four CHECK_*_SUM fields share the uppercase style of PAY_AVG and PAY_SUM. Their setters
     * need this because each parameter has exactly the field's name.
     */
    private String CHECK_EJCF_SUM;
    private String CHECK_HZ_SUM;
    private String CHECK_QT_SUM;
    private String CHECK_XZCF_SUM;
    private String CancelDoctorId;
    private String CancelDoctorName;
    private String CancelDoctorNum;
    private String CancelId;
    private String Cate;
    private String Ccate;
    /**
     * Ccsqk, Ccyz, Cczd, Jczd, Zljg and Zlqk each come as an Html, Rtf and Txt triple. Nothing in
     * this class keeps the three forms of one section consistent.
     */
    private String CcsqkHtml;
    private String CcsqkRtf;
    private String CcsqkTxt;
    private String CcyzHtml;
    private String CcyzRtf;
    private String CcyzTxt;
    private String CczdHtml;
    private String CczdRtf;
    private String CczdTxt;
    private String Cdate;
    private Date CreateDate;
    private String CreateOrgCode;
    private String CreateOrgName;
    /**
     * DepDocter keeps that spelling in the field, getter and setter names. Together with the Audit
     * and Cancel prefixes, it forms one of three Id, Name and Num triples.
     */
    private String DepDocterId;
    private String DepDocterName;
    private String DepDocterNum;
    private String JczdHtml;
    private String JczdRtf;
    private String JczdTxt;
    private String PAY_AVG;
    private String PAY_SUM;
    private String Remark;
    /**
     * Stored as a string like the counts; nothing here converts it or orders records by it.
     */
    private String RowNum;
    private String TransitionType;
    private String TransitionTypeName;
    private String UpdateDate;
    private String UpdateOrgCode;
    private String UpdateOrgName;
    private String UpdateUserId;
    private String UpdateUserName;
    private String UpdateUserNum;
    private String Zlh;
    private String ZljgHtml;
    private String ZljgRtf;
    private String ZljgTxt;
    private String ZlqkHtml;
    private String ZlqkRtf;
    private String ZlqkTxt;

    public String getAuditDate() {
        return AuditDate;
    }

    public String getAuditDoctorId() {
        return AuditDoctorId;
    }

    public String getAuditDoctorName() {
        return AuditDoctorName;
    }

    public String getAuditDoctorNum() {
        return AuditDoctorNum;
    }

    public String getBedCheckCount() {
        return BedCheckCount;
    }

    public String getBedNum() {
        return BedNum;
    }

    public String getBedRegCount() {
        return BedRegCount;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates the returned object
     * changes this record too.
     */
    public Date getBedRegDate() {
        return BedRegDate;
    }

    public String getBedRegId() {
        return BedRegId;
    }

    public String getBedregDay() {
        return BedregDay;
    }

    /**
     * The getter keeps the field's uppercase spelling, so the property name is CHECK_EJCF_SUM
     * rather than a camel-case form.
     */
    public String getCHECK_EJCF_SUM() {
        return CHECK_EJCF_SUM;
    }

    public String getCHECK_HZ_SUM() {
        return CHECK_HZ_SUM;
    }

    public String getCHECK_QT_SUM() {
        return CHECK_QT_SUM;
    }

    public String getCHECK_XZCF_SUM() {
        return CHECK_XZCF_SUM;
    }

    public String getCancelDoctorId() {
        return CancelDoctorId;
    }

    public String getCancelDoctorName() {
        return CancelDoctorName;
    }

    public String getCancelDoctorNum() {
        return CancelDoctorNum;
    }

    public String getCancelId() {
        return CancelId;
    }

    public String getCate() {
        return Cate;
    }

    public String getCcate() {
        return Ccate;
    }

    /**
     * Each section getter returns only its own form. A caller wanting plain text must use the Txt
     * variant, for example getCcsqkTxt rather than getCcsqkHtml.
     */
    public String getCcsqkHtml() {
        return CcsqkHtml;
    }

    public String getCcsqkRtf() {
        return CcsqkRtf;
    }

    public String getCcsqkTxt() {
        return CcsqkTxt;
    }

    public String getCcyzHtml() {
        return CcyzHtml;
    }

    public String getCcyzRtf() {
        return CcyzRtf;
    }

    public String getCcyzTxt() {
        return CcyzTxt;
    }

    public String getCczdHtml() {
        return CczdHtml;
    }

    public String getCczdRtf() {
        return CczdRtf;
    }

    public String getCczdTxt() {
        return CczdTxt;
    }

    public String getCdate() {
        return Cdate;
    }

    /**
     * Same rule as getBedRegDate: the caller receives the object held here, not a copy.
     */
    public Date getCreateDate() {
        return CreateDate;
    }

    public String getCreateOrgCode() {
        return CreateOrgCode;
    }

    public String getCreateOrgName() {
        return CreateOrgName;
    }

    public String getDepDocterId() {
        return DepDocterId;
    }

    public String getDepDocterName() {
        return DepDocterName;
    }

    public String getDepDocterNum() {
        return DepDocterNum;
    }

    public String getJczdHtml() {
        return JczdHtml;
    }

    public String getJczdRtf() {
        return JczdRtf;
    }

    public String getJczdTxt() {
        return JczdTxt;
    }

    /**
     * PAY_AVG and PAY_SUM are returned as stored strings. No arithmetic here links the average to
     * the sum or to any count field.
     */
    public String getPAY_AVG() {
        return PAY_AVG;
    }

    public String getPAY_SUM() {
        return PAY_SUM;
    }

    public String getRemark() {
        return Remark;
    }

    public String getRowNum() {
        return RowNum;
    }

    public String getTransitionType() {
        return TransitionType;
    }

    public String getTransitionTypeName() {
        return TransitionTypeName;
    }

    /**
     * Returns a String, whereas getCreateDate returns a Date, so update and create times reach
     * callers in different types.
     */
    public String getUpdateDate() {
        return UpdateDate;
    }

    public String getUpdateOrgCode() {
        return UpdateOrgCode;
    }

    public String getUpdateOrgName() {
        return UpdateOrgName;
    }

    public String getUpdateUserId() {
        return UpdateUserId;
    }

    public String getUpdateUserName() {
        return UpdateUserName;
    }

    public String getUpdateUserNum() {
        return UpdateUserNum;
    }

    public String getZlh() {
        return Zlh;
    }

    public String getZljgHtml() {
        return ZljgHtml;
    }

    public String getZljgRtf() {
        return ZljgRtf;
    }

    public String getZljgTxt() {
        return ZljgTxt;
    }

    public String getZlqkHtml() {
        return ZlqkHtml;
    }

    public String getZlqkRtf() {
        return ZlqkRtf;
    }

    public String getZlqkTxt() {
        return ZlqkTxt;
    }

    /**
     * The unqualified assignment works because the parameter auditDate differs from the field
     * AuditDate only by case.
     */
    public void setAuditDate(String auditDate) {
        AuditDate = auditDate;
    }

    public void setAuditDoctorId(String auditDoctorId) {
        AuditDoctorId = auditDoctorId;
    }

    public void setAuditDoctorName(String auditDoctorName) {
        AuditDoctorName = auditDoctorName;
    }

    public void setAuditDoctorNum(String auditDoctorNum) {
        AuditDoctorNum = auditDoctorNum;
    }

    public void setBedCheckCount(String bedCheckCount) {
        BedCheckCount = bedCheckCount;
    }

    public void setBedNum(String bedNum) {
        BedNum = bedNum;
    }

    public void setBedRegCount(String bedRegCount) {
        BedRegCount = bedRegCount;
    }

    /**
     * Stores the given Date reference and accepts null. Later changes the caller makes to that
     * object appear in this record.
     */
    public void setBedRegDate(Date bedRegDate) {
        BedRegDate = bedRegDate;
    }

    public void setBedRegId(String bedRegId) {
        BedRegId = bedRegId;
    }

    public void setBedregDay(String bedregDay) {
        BedregDay = bedregDay;
    }

    /**
     * Here the parameter has the field's exact name, so this is required. Without it, the
     * assignment would set the parameter to itself and leave the field unchanged.
     */
    public void setCHECK_EJCF_SUM(String CHECK_EJCF_SUM) {
        this.CHECK_EJCF_SUM = CHECK_EJCF_SUM;
    }

    public void setCHECK_HZ_SUM(String CHECK_HZ_SUM) {
        this.CHECK_HZ_SUM = CHECK_HZ_SUM;
    }

    public void setCHECK_QT_SUM(String CHECK_QT_SUM) {
        this.CHECK_QT_SUM = CHECK_QT_SUM;
    }

    public void setCHECK_XZCF_SUM(String CHECK_XZCF_SUM) {
        this.CHECK_XZCF_SUM = CHECK_XZCF_SUM;
    }

    public void setCancelDoctorId(String cancelDoctorId) {
        CancelDoctorId = cancelDoctorId;
    }

    public void setCancelDoctorName(String cancelDoctorName) {
        CancelDoctorName = cancelDoctorName;
    }

    public void setCancelDoctorNum(String cancelDoctorNum) {
        CancelDoctorNum = cancelDoctorNum;
    }

    public void setCancelId(String cancelId) {
        CancelId = cancelId;
    }

    public void setCate(String cate) {
        Cate = cate;
    }

    public void setCcate(String ccate) {
        Ccate = ccate;
    }

    /**
     * Setting one form of a section leaves its other two forms untouched. For example, setting
     * CcsqkHtml alone can leave CcsqkTxt stale or null.
     */
    public void setCcsqkHtml(String ccsqkHtml) {
        CcsqkHtml = ccsqkHtml;
    }

    public void setCcsqkRtf(String ccsqkRtf) {
        CcsqkRtf = ccsqkRtf;
    }

    public void setCcsqkTxt(String ccsqkTxt) {
        CcsqkTxt = ccsqkTxt;
    }

    public void setCcyzHtml(String ccyzHtml) {
        CcyzHtml = ccyzHtml;
    }

    public void setCcyzRtf(String ccyzRtf) {
        CcyzRtf = ccyzRtf;
    }

    public void setCcyzTxt(String ccyzTxt) {
        CcyzTxt = ccyzTxt;
    }

    public void setCczdHtml(String cczdHtml) {
        CczdHtml = cczdHtml;
    }

    public void setCczdRtf(String cczdRtf) {
        CczdRtf = cczdRtf;
    }

    public void setCczdTxt(String cczdTxt) {
        CczdTxt = cczdTxt;
    }

    public void setCdate(String cdate) {
        Cdate = cdate;
    }

    /**
     * Like setBedRegDate, keeps the caller's Date object itself rather than a copy.
     */
    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }

    public void setCreateOrgCode(String createOrgCode) {
        CreateOrgCode = createOrgCode;
    }

    public void setCreateOrgName(String createOrgName) {
        CreateOrgName = createOrgName;
    }

    public void setDepDocterId(String depDocterId) {
        DepDocterId = depDocterId;
    }

    public void setDepDocterName(String depDocterName) {
        DepDocterName = depDocterName;
    }

    public void setDepDocterNum(String depDocterNum) {
        DepDocterNum = depDocterNum;
    }

    public void setJczdHtml(String jczdHtml) {
        JczdHtml = jczdHtml;
    }

    public void setJczdRtf(String jczdRtf) {
        JczdRtf = jczdRtf;
    }

    public void setJczdTxt(String jczdTxt) {
        JczdTxt = jczdTxt;
    }

    /**
     * Follows the same this rule as the CHECK_*_SUM setters, since the parameter shares the
     * uppercase field name.
     */
    public void setPAY_AVG(String PAY_AVG) {
        this.PAY_AVG = PAY_AVG;
    }

    public void setPAY_SUM(String PAY_SUM) {
        this.PAY_SUM = PAY_SUM;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRowNum(String rowNum) {
        RowNum = rowNum;
    }

    public void setTransitionType(String transitionType) {
        TransitionType = transitionType;
    }

    public void setTransitionTypeName(String transitionTypeName) {
        TransitionTypeName = transitionTypeName;
    }

    /**
     * Takes a String, unlike setCreateDate, so any conversion from a Date must happen before this
     * call.
     */
    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public void setUpdateOrgCode(String updateOrgCode) {
        UpdateOrgCode = updateOrgCode;
    }

    public void setUpdateOrgName(String updateOrgName) {
        UpdateOrgName = updateOrgName;
    }

    public void setUpdateUserId(String updateUserId) {
        UpdateUserId = updateUserId;
    }

    public void setUpdateUserName(String updateUserName) {
        UpdateUserName = updateUserName;
    }

    public void setUpdateUserNum(String updateUserNum) {
        UpdateUserNum = updateUserNum;
    }

    public void setZlh(String zlh) {
        Zlh = zlh;
    }

    public void setZljgHtml(String zljgHtml) {
        ZljgHtml = zljgHtml;
    }

    public void setZljgRtf(String zljgRtf) {
        ZljgRtf = zljgRtf;
    }

    public void setZljgTxt(String zljgTxt) {
        ZljgTxt = zljgTxt;
    }

    public void setZlqkHtml(String zlqkHtml) {
        ZlqkHtml = zlqkHtml;
    }

    public void setZlqkRtf(String zlqkRtf) {
        ZlqkRtf = zlqkRtf;
    }

    /**
     * Last of the six section triples. As with the others, no setter here derives the Txt form
     * from the Html or Rtf form.
     */
    public void setZlqkTxt(String zlqkTxt) {
        ZlqkTxt = zlqkTxt;
    }
}
