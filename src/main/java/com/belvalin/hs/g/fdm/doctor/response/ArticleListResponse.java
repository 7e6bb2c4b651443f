/*
 * Fixes the shared generic list response to ChineseStudyItem elements; it adds no members.
 */
package com.belvalin.hs.g.fdm.doctor.response;

import com.belvalin.hs.g.fdm.common.entity.BaseListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChineseStudyItem;

public class ArticleListResponse extends BaseListResponse<ChineseStudyItem> {
}
