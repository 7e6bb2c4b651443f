/*
 * Fixes the shared list response to the nested ContentBean type inside PrescriptionItem.DataBean,
 * rather than to PrescriptionItem itself.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.PrescriptionItem;

public class PrescriptionListResponse extends BaseListResponse<PrescriptionItem.DataBean.ContentBean> {

}
