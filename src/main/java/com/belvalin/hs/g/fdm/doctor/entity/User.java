/*
 * Holds the signed-in user's profile and session, builds the login request body from its raw
 * fields, and answers session questions from its token. buildLoginParams reads getMobile and
 * getPwd, which convert the raw mobile and pwd fields through CryptoUtils on each call, so those
 * fields must be set before building. The token getters all delegate to the optional accessToken
 * and answer false or null while it is absent. The display getters mask the raw mobile and ID
 * card, and transToCaUser copies raw identity fields into a CAUser.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.g.fdm.doctor.entity.api.AccessToken;
import com.belvalin.hs.g.fdm.doctor.entity.api.AccessTokenStatus;
import com.belvalin.hs.g.fdm.doctor.entity.api.CAUser;
import com.belvalin.hs.g.fdm.doctor.entity.api.LoginItem;
import com.belvalin.hs.g.fdm.doctor.request.ApiRequest;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import net.rentarex.HttpRequestBuilder;

public class User {

    /**
     * Raw value as set; getPwd returns a converted form of it rather than this string.
     */
    public String pwd;
    /**
     * Raw value; getMobile converts it, while getShowMobile and transToCaUser read it unconverted.
     */
    public String mobile;

    public String avatar;
    public String name;
    public String hospitalId;
    public String role;
    public String teamsName;
    public String community;
    public CityTown cityTown;
    public String personcard;

    /**
     * May be null; every getter that reads it checks for null first and returns false or null
     * instead.
     */
    public AccessToken accessToken;

    public boolean hasTeam;
    public boolean caFlag;

    /**
     * Uses the converted getMobile and getPwd values, not the raw fields, so an empty mobile or
     * pwd passes through to the body unchanged.
     */
    public HttpRequestBuilder buildLoginParams() {
        HttpRequestBuilder builder = new ApiRequest();
        builder.setJsonBody(new LoginItem(getMobile(), getPwd()));
        return builder;
    }

    /**
     * Boxed result: false with no token, but null if the token exists and its isValid was never
     * set, so callers that unbox must allow for that.
     */
    public Boolean getIsValid() {
        if (accessToken != null) {
            return accessToken.getIsValid();
        }
        return false;
    }

    public String getKey() {
        if (accessToken != null) {
            return accessToken.getKey();
        }
        return null;
    }

    /**
     * Null or empty is returned as is; otherwise the value goes through CryptoUtils.encrypt with
     * the key from JNIUtils, and on any exception the stack trace is printed and the raw mobile is
     * returned.
     */
    public String getMobile() {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        try {
            return CryptoUtils.encrypt(mobile, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
            return mobile;
        }
    }

    /**
     * Same pattern as getMobile, but using CryptoUtils.encryptPassword with no key; a failure
     * falls back to the raw pwd.
     */
    public String getPwd() {
        if (TextUtils.isEmpty(pwd)) {
            return pwd;
        }
        try {
            return CryptoUtils.encryptPassword(pwd);
        } catch (Exception e) {
            e.printStackTrace();
            return pwd;
        }
    }

    public String getRegisterId() {
        if (accessToken != null) {
            return accessToken.getRegisterId();
        }
        return null;
    }

    public String getShowMobile() {
        return TextUtils.isEmpty(mobile) ? "" : MiscUtils.maskPhoneNumber(mobile);
    }

    public String getShowPersonCardNo() {
        return TextUtils.isEmpty(personcard) ? "" : MiscUtils.maskIdCard(personcard);
    }

    public AccessTokenStatus getStatus() {
        if (accessToken != null) {
            return accessToken.getStatus();
        }
        return null;
    }

    public String getToken() {
        if (accessToken != null) {
            return accessToken.getToken();
        }
        return null;
    }

    /**
     * False when there is no token at all, even though AccessToken treats a missing registerId as
     * a guest.
     */
    public Boolean isGuest() {
        if (accessToken != null) {
            return accessToken.isGuest();
        }
        return false;
    }

    /**
     * Exact, case-sensitive match; a null role gives false.
     */
    public boolean isNurse() {
        return "nurse".equals(role);
    }

    public boolean isRehabilitation() {
        return "therapists".equals(role);
    }

    /**
     * Copies the raw mobile, not the getMobile form; email, province, city and the organisation
     * fields stay unset.
     */
    public CAUser transToCaUser() {
        CAUser caUser = new CAUser();
        caUser.name = name;
        caUser.idNo = personcard;
        caUser.mobile = mobile;
        return caUser;
    }

    /**
     * Nested plain holder of code and name pairs for city, district and street.
     */
    public static class CityTown {
        public String cityCode;
        public String cityName;
        public String districtCode;
        public String districtName;
        public String streetCode;
        public String streetName;
    }
}
