package com.belvalin.hs.g.fdm.doctor.entity;

/**
 * Ca 检查返回vo
 */
public class CaCheckVo {

    /**
     * 是否已绑定Ca
     */
    public boolean hasDoctorCert;

    /**
     * 医生证书是否过期
     */
    public boolean doctorPassFreeExpired;

    /**
     * 是否需要Ca签名
     */
    public boolean needCaSign;

    /**
     * 是否已绑定过人脸
     */
    public boolean hasVerifyDoctorCert;

    /**
     * 人脸证书是否过期
     */
    public boolean verifyDoctorPassFreeExpired;

}
