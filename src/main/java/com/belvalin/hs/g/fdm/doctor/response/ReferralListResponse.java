/*
 * Fixes the shared generic list response to ReferralItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReferralItem;

public class ReferralListResponse extends BaseListResponse<ReferralItem> {
}
