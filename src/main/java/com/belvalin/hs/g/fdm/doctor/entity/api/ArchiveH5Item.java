/*
 * Serializable carrier for an ID number, an area code and an access token, all public strings with
 * no logic.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ArchiveH5Item implements Serializable{
    // 个人身份证号
    public String personcardNo;
    // 地市编码
    public String area;
    // 访问令牌
    public String accessToken;
}
