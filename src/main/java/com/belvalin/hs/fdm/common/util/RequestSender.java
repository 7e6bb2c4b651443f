package com.belvalin.hs.fdm.common.util;

import app.net.callback.JsonCallback;
import net.rentarex.HttpRequestBuilder;

/**
 * Posts one request outside any caller's HttpClient, so cancelling that client leaves it running
 * (DoctorApi sends prescriptions this way). It shares HttpClient's okhttp client.
 */
public class RequestSender {

    public void send(HttpRequestBuilder request, JsonCallback callback) {
        new HttpClient().post(request, callback);
    }
}
