/*
 * Serializable holder for a certificate's serial number, validity dates, subject, issuer and
 * certificate text, all kept as plain strings.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class CertInfoItem implements Serializable {
    /**
     * 证书序列号
     */
    public String certSn;
    /**
     * 证书有效期--开始
     */
    public String startDate;
    /**
     * 证书有效期--结束
     */
    public String endDate;
    /**
     * 证书持有者
     */
    public String certSubject;

    public String certIssuer;
    public String cert;

}
