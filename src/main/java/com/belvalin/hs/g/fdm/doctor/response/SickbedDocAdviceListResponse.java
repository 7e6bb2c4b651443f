package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisDocAdviceItem;

/**
 * 病床查询电子化医嘱的list
 */

public class SickbedDocAdviceListResponse extends BaseListResponse<HisDocAdviceItem> {
}
