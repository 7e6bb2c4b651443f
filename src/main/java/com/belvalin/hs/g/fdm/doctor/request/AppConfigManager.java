/*
 * A lazily created singleton that downloads the app configuration, stores it through
 * AppConfigStore and serves its common and update sections. fetchConfig passes each ToastCallback
 * lifecycle event to an optional listener after the base handling runs. A successful response is
 * stored before the listener hears about it, so the listener's getters already return the new
 * data.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.AppConfig;
import com.belvalin.hs.g.fdm.doctor.storage.AppConfigStore;

import app.net.callback.ToastCallback;

public class AppConfigManager {

    /**
     * The field is volatile so that double-checked locking in getInstance never hands out a partly
     * constructed manager.
     */
    private static volatile AppConfigManager instance;
    private HttpClient httpClient;
    private AppConfigStore configStore;

    private AppConfigManager() {
        this.httpClient = new HttpClient();
        configStore = new AppConfigStore();
    }

    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null; when nothing has been stored yet, a default Common is returned without
     * being saved.
     */
    public AppConfig.Common getCommonConfig() {
        AppConfig.Common common = configStore.getCommonConfig();
        if (common == null) {
            common = new AppConfig.Common();
        }
        return common;
    }

    /**
     * The listener may be null. Toasts for success and for generic errors are turned off, so
     * callers must report the outcome through the listener themselves.
     */
    public void fetchConfig(final AppConfigListener listener) {
        ApiRequest request = new ApiRequest();

        httpClient.fetch("https://service.example/fds/api/dict/version", request, new ToastCallback<AppConfig>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public boolean showsGenericError() {
                return false;
            }

            @Override
            public void onSuccess(AppConfig data) {
                super.onSuccess(data);
                // The config is saved before onSuccess2 is called, so a listener that calls
                // getCommonConfig or getAppUpdate sees the new values.
                configStore.saveAppConfig(data);
                if (null != listener) {
                    listener.onSuccess2();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (null != listener) {
                    listener.onFinish();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null != listener) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                if (null != listener) {
                    listener.onFailure2();
                }
            }
        });
    }

    /**
     * Unlike getCommonConfig, this method has no fallback and returns whatever the store holds,
     * which may be null.
     */
    public AppConfig.AppUpdate getAppUpdate() {
        return configStore.getAppUpdate();
    }

    public interface AppConfigListener {
        void onStart();

        void onSuccess2();

        void onFailure2();

        void onFinish();
    }

}
