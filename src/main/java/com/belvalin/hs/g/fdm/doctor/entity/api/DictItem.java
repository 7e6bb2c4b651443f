/*
 * Plain two-field holder with getters and setters and no checks; both values stay as text, so an
 * absent code or name is simply null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 朋友圈分类字典的一项：type 是筛选用的代码，typeName 是显示的名称。
 */
public class DictItem {

    private String type;
    private String typeName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
