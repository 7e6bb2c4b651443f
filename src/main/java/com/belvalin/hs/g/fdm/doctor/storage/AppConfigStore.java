/*
 * Reads and writes one AppConfig as fastjson text under the MmkvStore key "key_app_config"; each
 * getter parses the whole stored object again and returns just one nested part.
 */
package com.belvalin.hs.g.fdm.doctor.storage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.g.fdm.doctor.entity.AppConfig;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

public class AppConfigStore {

    /**
     * Returns null when nothing is stored, when the stored text is empty, or when parsing yields
     * null.
     */
    public AppConfig.Common getCommonConfig() {
        String json = MmkvStore.getString("key_app_config");
        if (!TextUtils.isEmpty(json)) {
            AppConfig config = JSON.parseObject(json, AppConfig.class);
            return config == null ? null : config.common;
        }
        return null;
    }

    public boolean saveAppConfig(AppConfig appConfig) {
        return MmkvStore.putString("key_app_config", JSON.toJSONString(appConfig));
    }

    public AppConfig.AppUpdate getAppUpdate() {
        String json = MmkvStore.getString("key_app_config");
        if (!TextUtils.isEmpty(json)) {
            AppConfig config = JSON.parseObject(json, AppConfig.class);
            return config == null ? null : config.appUpdate;
        }
        return null;
    }

}
