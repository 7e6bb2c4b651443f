package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import java.io.Serializable;

/**
 * Serializable with public fields, so any added field must also be serializable. byte[] and String
 * are.
 */
public class InformedNoticeItem implements Serializable {
    public String cardNo;// 卡号
    public String deviceType;// 设备类型E=电子签名，C=容联云，D=数字证书签名
    public byte[] dzQhxx;// 电子签名二进制数据签章图片，没有电子签名时传空
    public String emrId;// 电子病历ID订单号
    public String emrIndexId;// 电子病历文档编号
    public String id;// 主键
    public String personcard;// 身份证号
    public String pid;// 患者主建
    public String type;// 程序类型signature 电子签名 protocol 病历模板
}
