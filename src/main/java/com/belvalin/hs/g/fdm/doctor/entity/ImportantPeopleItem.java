/*
 * A plain holder of three public String fields: name, color and code.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

public class ImportantPeopleItem {
    public String name; //标签名称
    public String color; //HEX颜色字符串，示例：#FF0000
    public String code; //标签代码
}
