package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.SickbedItem;

/**
 * 病床查询的list
 */

public class SickbedListResponse extends BaseListResponse<SickbedItem> {
}
