/*
 * Fixes the shared generic list response to HealthschoolDrugsItem elements; it adds no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.HealthschoolDrugsItem;

public class HealthSchoolMedicineResponse extends BaseListResponse<HealthschoolDrugsItem> {
}
