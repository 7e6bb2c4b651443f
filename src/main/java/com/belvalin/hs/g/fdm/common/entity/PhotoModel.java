package com.belvalin.hs.g.fdm.common.entity;

import java.io.Serializable;

/**
 * A picked photo. type 0 is the camera cell at the head of the grid, 1 a photo from the store;
 * thumbPath is filled when a scaled copy has been written to the cache.
 */
public class PhotoModel implements Serializable {
    private String originalPath;
    private String thumbPath;
    private int type;
    private boolean checked;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
