/*
 * Fixes the shared generic list response to ChronicItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;

public class ChronicListResponse extends BaseListResponse<ChronicItem> {
}
