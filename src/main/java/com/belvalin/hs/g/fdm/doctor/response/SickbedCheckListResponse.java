package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.HisBedCheckItem;

/**
 * 病床查询电子化申请单的list
 */

public class SickbedCheckListResponse extends BaseListResponse<HisBedCheckItem> {
}
