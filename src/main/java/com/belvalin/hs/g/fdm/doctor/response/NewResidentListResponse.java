/*
 * Fixes the shared generic list response to NewResidentItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.NewResidentItem;

public class NewResidentListResponse extends BaseListResponse<NewResidentItem> {
}
