/*
 * Persists a Home as fastjson text under "key_home_data" in MmkvStore; getHome falls back to a new
 * empty Home when the stored text is null or empty.
 */
package com.belvalin.hs.g.fdm.doctor.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

public class HomeStore {

    public Home getHome() {
        String json = MmkvStore.getString("key_home_data");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, Home.class);
        }
        return new Home();
    }

    public boolean saveHome(Home home) {
        return MmkvStore.putString("key_home_data", JSON.toJSONString(home));
    }
}
