/*
 * Fixes the shared list response to ChronicItem elements, the same element type as
 * ChronicListResponse.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;

public class ChineseMedicineListResponse extends BaseListResponse<ChronicItem> {
}
