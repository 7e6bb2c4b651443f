/*
 * Binds BaseListResponse to MedicalHistoryBean items and adds no members.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;

public class MedicalHistoryListResponse extends BaseListResponse<MedicalHistoryBean> {
}
