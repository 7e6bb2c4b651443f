/*
 * Holds an integer position and size, a float ratio, thumbnail and full URLs, and Glide
 * LazyHeaders for loading.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import com.bumptech.glide.load.model.LazyHeaders;

/**
 * 图片信息以及放大坐标
 */

public class ImageInfo {
    public int x;
    public int y;
    public int width;
    public int height;

    public float ratio;
    public String thumb;
    public String url;

    public LazyHeaders mHeaders;
}
