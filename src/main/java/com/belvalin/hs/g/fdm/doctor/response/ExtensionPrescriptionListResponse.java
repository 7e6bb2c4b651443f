/*
 * Fixes the shared generic list response to ExtensionPrescriptionItem elements; it declares no
 * members of its own.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ExtensionPrescriptionItem;

public class ExtensionPrescriptionListResponse extends BaseListResponse<ExtensionPrescriptionItem> {
}
