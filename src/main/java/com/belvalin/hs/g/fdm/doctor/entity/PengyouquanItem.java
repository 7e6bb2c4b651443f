/*
 * Holds one message item as a serializable bean. Its fields cover record identity and type,
 * handling state, the resident's identifiers and demographics, the doctor and hospital, times,
 * message text, and the outgoing message with its send status. Every data field is a String with a
 * plain getter and setter, so values come back exactly as stored, null included. The one boolean,
 * showAll, is a separate flag that starts false and changes only through setShowAll. It is not
 * transient, so it is written out with the rest when the object is serialized.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import java.io.Serializable;

public class PengyouquanItem implements Serializable {
    private String id;//记录ID
    private String type;//商机类型
    private String state;//处理状态
    private String sbkh;//社保编号
    private String xm;//性名
    private String xb;//性别
    /**
     * Age is text, so sorting or comparing by it needs parsing first; as strings, "9" sorts after
     * "10".
     */
    private String nl;//年龄
    private String sfzh;//身份证号
    private String detail;//详细情况
    private String jjdz;//居家地址
    private String ysgh;//医生工号
    private String ysxm;//医生姓名
    private String yydm;//医院代码
    private String yymc;//医院名称
    private String jlsj;//记录时间
    private String msg;//信息
    private String typeName;//消息分类
    private String sendMsg;//发送消息
    private String sendStatus;//发送状态
    /**
     * No method here relates this value to jlsj; each one is set and read on its own.
     */
    private String rq;

    // 内部使用字段
    private boolean showAll;

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getJjdz() {
        return jjdz;
    }

    public String getJlsj() {
        return jlsj;
    }

    public String getMsg() {
        return msg;
    }

    public String getNl() {
        return nl;
    }

    public String getRq() {
        return rq;
    }

    public String getSbkh() {
        return sbkh;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getSfzh() {
        return sfzh;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getXb() {
        return xb;
    }

    public String getXm() {
        return xm;
    }

    public String getYsgh() {
        return ysgh;
    }

    public String getYsxm() {
        return ysxm;
    }

    public String getYydm() {
        return yydm;
    }

    public String getYymc() {
        return yymc;
    }

    /**
     * The is prefix follows the JavaBeans rule for boolean getters, so bean-based tools see this
     * property as showAll.
     */
    public boolean isShowAll() {
        return showAll;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJjdz(String jjdz) {
        this.jjdz = jjdz;
    }

    public void setJlsj(String jlsj) {
        this.jlsj = jlsj;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public void setSbkh(String sbkh) {
        this.sbkh = sbkh;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSfzh(String sfzh) {
        this.sfzh = sfzh;
    }

    /**
     * This is the only writer of showAll and nothing else in the class resets it. An item reused
     * for another record therefore keeps the previous value unless this method is called.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public void setYsgh(String ysgh) {
        this.ysgh = ysgh;
    }

    public void setYsxm(String ysxm) {
        this.ysxm = ysxm;
    }

    public void setYydm(String yydm) {
        this.yydm = yydm;
    }

    public void setYymc(String yymc) {
        this.yymc = yymc;
    }
}
