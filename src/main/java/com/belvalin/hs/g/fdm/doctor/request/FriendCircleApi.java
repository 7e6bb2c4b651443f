/*
 * Sends and queries circle posts: sendCircleMessage posts a PengyouquanItem as JSON,
 * getCircleTypeDicts fetches the type dictionary, and getCircleList runs a filtered list query.
 * Each call builds a fresh ApiRequest and hands it, with the callback, to the one HttpClient held
 * by the lazily created shared instance.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.PengyouquanItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.DictItem;
import com.belvalin.hs.g.fdm.doctor.response.PengyouquanListResponse;

import app.net.callback.ToastCallback;
import net.rentarex.HttpRequestBuilder;
import com.belvalin.hs.fdm.common.util.HttpClient;

import java.util.Map;

public class FriendCircleApi {
    private static FriendCircleApi instance;
    private HttpClient httpClient = new HttpClient();

    public static FriendCircleApi getInstance() {
        if (instance == null) {
            synchronized (FriendCircleApi.class) {
                if (instance == null) {
                    instance = new FriendCircleApi();
                }
            }
        }
        return instance;
    }

    /**
     * 发送朋友圈消息
     */
    public void sendCircleMessage(PengyouquanItem pengyouquanItem, final ToastCallback callback) {
        // The whole item is serialized as the JSON body; none of its fields are checked here.
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(pengyouquanItem);
        builder.setUrl("https://mobile.health.example/fdapp/api/ihos/v1/friendCircle/sendMsg");

        httpClient.post(builder, callback);
    }

    public void getCircleTypeDicts(final ToastCallback<DictItem> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.setUrl("https://doctor.health.example/fds/api/friendsCircle/typeDicts");
        httpClient.get(builder, callback);
    }

    /**
     * 获取朋友圈
     */
    public void getCircleList(Map<String, String> idValue, String query, String circleType, final ToastCallback<PengyouquanListResponse> callback) {
        HttpRequestBuilder builder = new ApiRequest();
        builder.addQueryParam("query", query);
        // A circle type of "0" is sent as an empty circleType; any other value is passed through
        // unchanged.
        if ("0".equals(circleType)) {
            builder.addQueryParam("circleType", "");
        } else {
            builder.addQueryParam("circleType", circleType);
        }
        // flag is always 1 for this list request, and the caller's idValue map is added after the
        // fixed parameters.
        builder.addQueryParam("flag","1");
        builder.addQueryParams(idValue);
        builder.setUrl("https://doctor.health.example/fds/api/friendsCircle/list");
        httpClient.get(builder, callback);
    }

}
