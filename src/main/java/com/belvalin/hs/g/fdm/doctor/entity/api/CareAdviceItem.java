package com.belvalin.hs.g.fdm.doctor.entity.api;

import java.io.Serializable;
import java.util.List;

/**
 * 护理计划 医嘱项目
 */
public class CareAdviceItem implements Serializable {

    // 护理等级代码
    public String pcCode;
    // 护理等级名称
    public String pcName;
    // 护理代码
    public String careCode;
    // 护理名称
    public String careName;
    // 护理数量
    public String careNum;
    // 费用
    public String price;
    // 护理日期列表
    public List<String> careDateList;


    //护理项目ids
    public String careId;
}
