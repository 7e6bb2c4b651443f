/*
 * Fixes the shared generic list response to CaseDrugSubmitItem elements; it adds no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.CaseDrugSubmitItem;

public class CaseDrugListResponse extends BaseListResponse<CaseDrugSubmitItem> {
}
