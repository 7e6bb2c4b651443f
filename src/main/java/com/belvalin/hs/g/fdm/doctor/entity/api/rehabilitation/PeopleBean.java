/*
 * Holds one patient entry: identity and card numbers, sign-in id and time, age, sex and address.
 * It also holds two local flags, one for selection and one for whether the patient was called.
 * Most string getters build their result by concatenating with an empty string, so a null field
 * comes back as the text "null". getDiseasename, getNumber, getPatientnum and getAddress return
 * the raw field instead, and getAge returns an empty string for a missing age. toString is built
 * from the getters, so it shows the same substitutions.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class PeopleBean {
    private String cardno;
    private String diseasename;// 病种名称
    private String hospitalid;
    private String name;
    private String number;
    private String pDlh;
    private String pJh;
    private String pJhName;
    private String patientnum;
    private String personcard;// 身份证号
    private String pid;// 患者主建
    private String qdId;// 签到ID
    private String address;
    private String age;
    private String sex;    // 0 女  1 男
    private String sexName;
    private String sData;   // 签到时间
    private boolean select;// 是否选中
    private boolean isCall; // 是否呼叫过
   /**
    * Public boxed Boolean with no accessor, so it can be null as well as true or false; unboxing
    * it while null throws NullPointerException.
    */
   public Boolean isSign;

    /**
     * Appends the suffix only when it is absent: "30" gives "30岁", while "30岁" is returned as it
     * is; null or empty gives "".
     */
    public String getAge() {
        if (!TextUtils.isEmpty(age)) {
            if (!age.contains("岁")) {
                return age + "岁";
            } else {
                return age;
            }
        }else{
            return "";
        }

    }

    public String getCardno() {
        return ""+cardno;
    }

    public String getDiseasename() {
        return diseasename;
    }

    public String getHospitalid() {
        return ""+hospitalid;
    }

    public String getName() {
        return ""+name;
    }

    public String getNumber() {
        return number;
    }

    public String getPDlh() {
        return ""+pDlh;
    }

    public String getPJh() {
        return ""+pJh;
    }

    public String getPJhName() {
        return ""+pJhName;
    }

    public String getPatientnum() {
        return patientnum;
    }

    public String getPersoncard() {
        return ""+personcard;
    }

    public String getPid() {
        return ""+pid;
    }

    public String getQdId() {
        return ""+qdId;
    }

    public String getAddress() {
        return address;
    }

    public String getSex() {
        return ""+sex;
    }

    public String getSexName() {
        return ""+sexName;
    }

    public String getsData() {
        return ""+sData;
    }

    /**
     * The isCall field is read here and written by setCall(boolean).
     */
    public boolean isCall() {
        return isCall;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCall(boolean call) {
        isCall = call;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setDiseasename(String diseasename) {
        this.diseasename = diseasename;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPDlh(String pDlh) {
        this.pDlh = pDlh;
    }

    public void setPJh(String pJh) {
        this.pJh = pJh;
    }

    public void setPJhName(String pJhName) {
        this.pJhName = pJhName;
    }

    public void setPatientnum(String patientnum) {
        this.patientnum = patientnum;
    }

    public void setPersoncard(String personcard) {
        this.personcard = personcard;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setQdId(String qdId) {
        this.qdId = qdId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public void setsData(String sData) {
        this.sData = sData;
    }

    @NonNull
    @Override
    public String toString() {
        // Parts are joined with no separators, so a pid of "p1" and a null qdId produce
        // "pid=p1qdId=null" followed by the remaining parts.
        return  "pid=" + getPid() + "qdId=" + getQdId() + "cardno="+getCardno()+"name="+getName()+
                "age="+getAge();
    }
}
