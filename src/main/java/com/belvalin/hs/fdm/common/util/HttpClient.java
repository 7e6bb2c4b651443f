package com.belvalin.hs.fdm.common.util;

import android.os.Handler;
import android.os.Looper;

import app.net.callback.JsonCallback;
import net.rentarex.HttpRequestBuilder;
import net.rentarex.ParamEncoder;
import net.rentarex.RequestCall;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends what an HttpRequestBuilder (ApiRequest, RequestParams) builds, on one okhttp client shared
 * by every instance. For each call the callback gets onStart, then its result through
 * handleResponse (or onFailure), then onFinish, all on the main thread and in that order. Each
 * instance keeps its own calls, so cancel acts on the requests it started and on no others.
 * <p>
 * The methods taking a URL set it on the builder first; the others use the URL already set.
 */
public class HttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<Call> calls = new ArrayList<>();

    public void get(HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", null, builder, callback);
    }

    public void get(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", url, builder, callback);
    }

    public void getFromUrl(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", url, builder, callback);
    }

    public void getWithUrl(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", url, builder, callback);
    }

    public void getJson(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", url, builder, callback);
    }

    public void fetch(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", url, builder, callback);
    }

    /**
     * A GET whose parameters travel in the query; the returned call can be cancelled on its own.
     */
    public RequestCall request(String url, HttpRequestBuilder builder, JsonCallback callback) {
        return send("GET", url, builder, callback);
    }

    public void execute(HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", null, builder, callback);
    }

    /**
     * Query parameters only, read as a GET.
     */
    public void sendForm(HttpRequestBuilder builder, JsonCallback callback) {
        send("GET", null, builder, callback);
    }

    public void post(HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", null, builder, callback);
    }

    public void post(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", url, builder, callback);
    }

    public void postBody(HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", null, builder, callback);
    }

    public void postJson(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", url, builder, callback);
    }

    public void postToUrl(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", url, builder, callback);
    }

    /**
     * The content type stays as set (JSON by default), so form parameters go as a JSON object
     * and a body set with setJsonBody (login) is kept.
     */
    public void postForm(String url, HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", url, builder, callback);
    }

    public void send(HttpRequestBuilder builder, JsonCallback callback) {
        send("POST", null, builder, callback);
    }

    public void put(HttpRequestBuilder builder, JsonCallback callback) {
        send("PUT", null, builder, callback);
    }

    /**
     * Multipart POST of the builder's files and form parameters.
     */
    public void upload(String url, HttpRequestBuilder builder, JsonCallback callback) {
        builder.setContentType("multipart/form-data");
        send("POST", url, builder, callback);
    }

    public void upload(HttpRequestBuilder builder, JsonCallback callback) {
        upload(null, builder, callback);
    }

    /**
     * Cancels every call this client started that is still running.
     */
    public void cancel() {
        for (Call call : runningCalls()) {
            call.cancel();
        }
    }

    /**
     * Cancels the calls whose tag (setBodyObject) is this object, or a reference to it.
     */
    public void cancel(Object tag) {
        for (Call call : runningCalls()) {
            Object callTag = call.request().tag();
            if (callTag instanceof Reference) {
                callTag = ((Reference<?>) callTag).get();
            }
            if (tag.equals(callTag)) {
                call.cancel();
            }
        }
    }

    private List<Call> runningCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    private RequestCall send(String method, String url, HttpRequestBuilder builder, final JsonCallback callback) {
        if (url != null) {
            builder.setUrl(url);
        }
        builder.setMethod(method);
        final ParamEncoder encoder = builder.getParamEncoder();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Call call = CLIENT.newCall(builder.buildRequest());
        synchronized (calls) {
            calls.add(call);
        }
        if (callback != null) {
            handler.post(callback::onStart);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                finish(c);
                // A cancelled call reports nothing but its end.
                if (callback != null && !c.isCanceled()) {
                    handler.post(() -> callback.onFailure(e));
                }
                finishCallback();
            }

            @Override
            public void onResponse(Call c, Response response) {
                finish(c);
                if (callback != null) {
                    try {
                        callback.handleResponse(response, handler, encoder);
                    } catch (final Exception e) {
                        // A body that can't be read or parsed fails the call instead of the thread.
                        handler.post(() -> callback.onFailure(e));
                    }
                }
                response.close();
                finishCallback();
            }

            private void finishCallback() {
                if (callback != null) {
                    handler.post(callback::onFinish);
                }
            }
        });
        return new RequestCall(call);
    }

    private void finish(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }
}
