package com.belvalin.hs.g.fdm.doctor.entity;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;

/**
 * 续方申请列表
 */
public class ContinuePreListResponse extends BaseListResponse<ContinuePrescriptionInfo> {


}
