/*
 * Fixes the shared generic list response to PuerperaItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;

public class PuerperaListResponse extends BaseListResponse<PuerperaItem> {
}
