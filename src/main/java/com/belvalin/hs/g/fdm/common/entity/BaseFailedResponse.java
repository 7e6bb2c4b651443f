/*
 * Holds the fields of a failed server reply together with status constants for token and time
 * errors.
 */
package com.belvalin.hs.g.fdm.common.entity;

public class BaseFailedResponse {

    /**
     * The four token constants share 403, so isTokenExpired is true for any 403 status, whichever
     * token case caused it.
     */
    public static final int CODE_TOKEN_EMPTY = 403;
    public static final int CODE_TOKEN_EXPIRED = 403;
    public static final int CODE_TOKEN_NOT_EXIST = 403;
    public static final int CODE_MAC_ADDRESS_EXPIRED = 403;
    public static final int CODE_WRONG_TIME = 16;

    /**
     * Static, so one value is shared by all instances; nothing in this class sets it.
     */
    public static String sTimeDiff;

    public int status;
    public String message;
    public String path;
    public String error;
    public String timestamp;
    public String time_diff;

    @Override
    public String toString() {
        return "status:" + status + ",message:" + message + ",path:" + path;
    }

    public boolean isTokenExpired() {
        return status == CODE_TOKEN_EMPTY || status == CODE_TOKEN_EXPIRED;
    }
}
