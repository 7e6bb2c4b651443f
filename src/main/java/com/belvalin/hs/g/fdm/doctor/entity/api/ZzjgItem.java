/*
 * Two-field text holder with plain accessors; neither code nor name is checked, so both stay null
 * until set.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * 组织机构（医院）：代码和名称。
 */
public class ZzjgItem {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
