/*
 * Serializable holder of one resident's detail record: personal identity and phone strings, two
 * parallel sets of address parts, family data, signing organization at two levels, and duty and
 * status values. Every field is a public String and there are no methods, so callers read and
 * write fields directly, and any field may be null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ResidentDetailItem implements Serializable {
    public String age;
    public String addressCity ;
    public String addressFull ;
    public String addressProvince;
    public String addressTown ;
    public String addressCommittee ;
    public String addressCounty ;
    public String addressOther ;
    /**
     * The dispatch fields mirror the address fields one for one: city, full text, province, town,
     * committee, county and other.
     */
    public String dispatchCity ;
    public String dispatchAddressFull ;
    public String dispatchProvince;
    public String dispatchTown ;
    public String dispatchCommittee ;
    public String dispatchCounty ;
    public String dispatchOther ;
    public String fileId         ;
    public String gender         ;
    public String mobilePhone    ;
    public String name           ;
    public String personcard   ;
    public String phone     ;
    public String relationship   ;
    public String signOrg        ;
    public String signDate       ;
    public String signType;
    public String famName        ;
    public String famNum         ;
    public String signOrgidLv2        ;
    public String fingerImgStr   ;
    public String signOrgidLv2Name;
    public String signOrgidLv3Name;
    public String signOrgidLv3        ;
    public String signOrgName;
    public String dutyId           ;
    public String dutyName         ;
    public String qhstatus ;
    public String nfcCard;
    public String isReplace;
    public String signStatus;
}
