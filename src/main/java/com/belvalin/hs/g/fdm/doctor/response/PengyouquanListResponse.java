/*
 * Fixes the shared generic list response to PengyouquanItem elements, adding no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.PengyouquanItem;

public class PengyouquanListResponse extends BaseListResponse<PengyouquanItem> {
}
