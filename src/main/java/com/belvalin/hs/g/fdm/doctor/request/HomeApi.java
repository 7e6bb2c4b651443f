/*
 * Gives access to the home data. getHome and saveHome go to a HomeStore held by this object
 * without any network call. The two fetch methods request the same home endpoint, one by the
 * current user's register id and one by an NFC code.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.fdm.common.util.HttpClient;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.g.fdm.doctor.storage.HomeStore;

import app.net.callback.ToastCallback;

import net.rentarex.HttpRequestBuilder;

public class HomeApi {
    private HttpClient httpClient;
    private HomeStore homeCache;

    public HomeApi() {
        httpClient = new HttpClient();
        homeCache = new HomeStore();
    }

    public Home getHome() {
        return homeCache.getHome();
    }

    public void saveHome(Home home) {
        homeCache.saveHome(home);
    }

    public void fetchHome(ToastCallback callback) {
        HttpRequestBuilder params = new RequestParams();
        // Needs a current user in AccountManager, whose register id becomes the "registerid"
        // parameter.
        params.addQueryParam("registerid", AccountManager.getInstance().getUser().getRegisterId());
        httpClient.request("https://app.clinic-service.example/fds/api/home",
            params, callback);
    }

    public void fetchHomeByNfc(String nfcCode, ToastCallback callback) {
        HttpRequestBuilder params = new RequestParams();
        params.addQueryParam("nfc", nfcCode);
        httpClient.request("https://app.clinic-service.example/fds/api/home",
            params, callback);
    }
}
