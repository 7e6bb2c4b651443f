/*
 * Fixes the shared generic list response to ResidentItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;

public class ResidentListResponse extends BaseListResponse<ResidentItem> {
}
