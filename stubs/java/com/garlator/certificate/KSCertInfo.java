/*
 * Stand-in for the CA key SDK's com.garlator.certificate.KSCertInfo (the SDK can't be had): the
 * certificate details KSCertificate.getCertInfo fills. Dates are "yyyy-MM-dd HH:mm:ss" text.
 */
package com.garlator.certificate;

public class KSCertInfo {
    private String cert;
    private String certSn;
    private String certIssuer;
    private String certSubject;
    private String startDate;
    private String endDate;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getCertIssuer() {
        return certIssuer;
    }

    public void setCertIssuer(String certIssuer) {
        this.certIssuer = certIssuer;
    }

    public String getCertSubject() {
        return certSubject;
    }

    public void setCertSubject(String certSubject) {
        this.certSubject = certSubject;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
