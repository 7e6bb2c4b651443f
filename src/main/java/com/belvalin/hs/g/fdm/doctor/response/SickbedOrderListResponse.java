package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedOrderItem;

/**
 * 住院查询医嘱查询的List
 */

public class SickbedOrderListResponse extends BaseListResponse<SickbedOrderItem> {
}
