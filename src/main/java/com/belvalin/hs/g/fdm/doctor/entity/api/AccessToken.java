/*
 * Holds a login token together with its key, register id, validity flag and status, all behind
 * plain accessors. Guest state is not stored but derived from whether registerId is null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api;

public class AccessToken {

    public String account;

    /**
     * Boxed, so it stays null until set rather than defaulting to false.
     */
    private Boolean isValid;

    private String key;

    private String registerId;

    private AccessTokenStatus status;

    private String token;

    public Boolean getIsValid() {
        return isValid;
    }

    public String getKey() {
        return key;
    }

    public String getRegisterId() {
        return registerId;
    }

    public AccessTokenStatus getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    /**
     * True exactly when registerId is null; an empty string still counts as registered.
     */
    public Boolean isGuest() {
        return registerId == null;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    public void setStatus(AccessTokenStatus status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
