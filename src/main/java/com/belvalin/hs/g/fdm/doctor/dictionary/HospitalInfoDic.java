/*
 * Maps rows of table t_dic_hospital_info to a hospital id and its short name, with hospital_id as
 * the primary key and only getters exposed.
 */
package com.belvalin.hs.g.fdm.doctor.dictionary;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 医院信息字典
 */
@Table(name = "t_dic_hospital_info")
public class HospitalInfoDic {

    @Column(name = "hospital_id", isId = true)
    private String hospitalId;

    @Column(name = "hospital_short")
    private String hospitalShort;

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalShort() {
        return hospitalShort;
    }
}
