/*
 * Keeps TherapistsUserInfo as fastjson text under the "therapists_info" key in MmkvStore, with
 * save, clear and read operations on that one key.
 */
package com.belvalin.hs.g.fdm.doctor.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.TherapistsUserInfo;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

public class TherapistsStore {
    /**
     * 清空治疗师信息
     */
    public boolean clearTherapistsInfo() {
        // Clearing writes an empty string rather than removing the key; getTherapistsInfo treats
        // that as absent through TextUtils.isEmpty and returns a fresh TherapistsUserInfo.
        return MmkvStore.putString("therapists_info", "");
    }

    /**
     * 存储治疗师信息
     */
    public boolean saveTherapistsInfo(TherapistsUserInfo therapistsUserInfo) {
        return MmkvStore.putString("therapists_info", JSON.toJSONString(therapistsUserInfo));
    }

    /**
     * 读取治疗师信息
     */
    public TherapistsUserInfo getTherapistsInfo() {
        String json = MmkvStore.getString("therapists_info");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, TherapistsUserInfo.class);
        }
        return new TherapistsUserInfo();
    }
}
