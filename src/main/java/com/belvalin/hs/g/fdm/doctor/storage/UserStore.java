/*
 * Persists the User as fastjson text under "user_info" in MmkvStore; getUser returns a new User
 * when that text is null or empty.
 */
package com.belvalin.hs.g.fdm.doctor.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

public class UserStore {

    /**
     * Also resets ca_login to false and ca_hospital_id to empty, but the return value reflects
     * only the user_info write.
     */
    public boolean clearUserInfo() {
        MmkvStore.putBoolean("ca_login", false);
        MmkvStore.putString("ca_hospital_id", "");
        return MmkvStore.putString("user_info", "");
    }

    public boolean saveUser(User user) {
        return MmkvStore.putString("user_info", JSON.toJSONString(user));
    }

    public User getUser() {
        String json = MmkvStore.getString("user_info");
        if (!TextUtils.isEmpty(json)) {
            return JSON.parseObject(json, User.class);
        }
        return new User();
    }

}
