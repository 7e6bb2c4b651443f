/*
 * Serializable article entry with title, author, image, text, link, tag and view-count fields, all
 * public.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;

public class ChineseStudyItem implements Serializable {
    public static final int TYPE_SMALL_IMG = 1;
    public static final int TYPE_LARGE_IMG = 2;
    public String title;
    public String author;
    public int img_type;
    public String thumbnail;

    public String article_id;
    public String summary;
    public String id;
    public String createDate;
    public String desc;
    public String thumb;
    public String content;
    public String url;
    public String tag;
    public String pv;


    /**
     * Returns tag unchanged, so the result is null whenever tag is null.
     */
    public String getTypeString() {
        return tag;
    }
}
