package com.belvalin.hs.g.fdm.common.entity;

/**
 * Envelope of the /fds/ replies: {code, msg, data, time_diff}. data keeps the parsed JSON
 * (JSONObject, JSONArray or a plain value), so its toString() is the payload's JSON text.
 */
public class BaseResponse {

    public static final int CODE_SUCCESS = 0;
    /**
     * As in BaseFailedResponse and ErrorResponse. Codes 10 (no token) and 14 (token expired) are
     * told apart by JsonCallback itself.
     */
    public static final int CODE_TOKEN_EXPIRED = 403;

    /**
     * Static, so every instance shares this value.
     */
    public static String sTimeDiff;

    public int code;
    public String msg;
    public Object data;
    public String time_diff;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isTokenExpired() {
        return code == CODE_TOKEN_EXPIRED;
    }

    @Override
    public String toString() {
        return "code:" + code + ",msg:" + msg + ",data:" + data;
    }
}
