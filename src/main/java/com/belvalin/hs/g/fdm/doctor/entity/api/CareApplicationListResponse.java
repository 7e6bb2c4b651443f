package com.belvalin.hs.g.fdm.doctor.entity.api;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;

/**
 * 护理申请单列表
 */
public class CareApplicationListResponse extends BaseListResponse<CareApplicationItem> {
}
