/*
 * Stand-in for the CA key SDK's com.garlator.ksmkey.MKeyApi (the SDK can't be had). The real SDK
 * has a CA server issue, renew and revoke the doctor's certificate and co-sign with it. This one
 * opens no connection: it keeps the certificate on the device through KSCertificate (first commit)
 * and the KSSecurity stand-in, one key store per doctor, and issues the certificate itself for one
 * year. The address given to initSDK is only written into the certificates as the issuer's, pointed
 * at this machine by the fdm.server setting (net.rentarex.ServerUrl).
 * Each call answers through its callback, on the calling thread: code "0" with a message and data,
 * or one of the codes below with a message.
 */
package com.garlator.ksmkey;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garlator.certificate.KSCertInfo;
import com.garlator.certificate.KSCertificate;
import com.garlator.security.KSSecurity;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MKeyApi {
    static final String CODE_OK = "0";
    /** App id, authorisation code or the doctor's identity is missing. */
    static final String CODE_NOT_AUTHORIZED = "101";
    /** Wrong PIN; another try is allowed. */
    static final String CODE_PIN_WRONG = "201";
    /** No certificate (or key) on this device for the doctor. */
    static final String CODE_NO_CERT = "202";
    /** Too many wrong PINs: the PIN is locked. */
    static final String CODE_PIN_LOCKED = "210";
    /** The key store failed. */
    static final String CODE_FAILED = "500";

    private static final String ISSUER = "Stand-in CA";
    private static final int VALID_YEARS = 1;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static String issuerAddress;
    private static String account;

    private final KSCertificate store;
    private final String appId;
    private final String authCode;
    /** The doctor's key store name, made from the ID number (or mobile); null when both are missing. */
    private final String userName;
    private final String subjectName;

    private MKeyApi(Context context, String appId, String authCode, String userJson) {
        this.store = KSCertificate.getInstance(context);
        this.appId = appId;
        this.authCode = authCode;
        JSONObject user;
        try {
            user = new JSONObject(userJson);
        } catch (JSONException | NullPointerException e) {
            user = new JSONObject();
        }
        String id = !TextUtils.isEmpty(user.optString("idNo")) ? user.optString("idNo") : user.optString("mobile");
        this.userName = TextUtils.isEmpty(id) ? null : "u" + sha256Hex(id).substring(0, 16);
        this.subjectName = !TextUtils.isEmpty(user.optString("name")) ? user.optString("name") : id;
    }

    /** Keeps the CA address and the account, for the certificates. */
    public static void initSDK(String address, String account) {
        MKeyApi.issuerAddress = net.rentarex.ServerUrl.rewrite(address);
        MKeyApi.account = account;
    }

    public static MKeyApi getInstance(Context context, String appId, String authCode, String userJson) {
        return new MKeyApi(context, appId, authCode, userJson);
    }

    /** Makes a key pair protected by pin and issues its certificate, in place of any earlier one. */
    public void applyCert(String pin, MKeyApiCallback callback) {
        if (!authorized(callback)) {
            return;
        }
        String request = store.makeP10(userName, subjectDn(), pin);
        String cert = request == null ? null : issue(request);
        if (cert == null || !store.saveCert(userName, cert, pin)) {
            callback.onMKeyApiCallBack(failure(store.getLastErrorCode()));
            return;
        }
        callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "证书申请成功", null));
    }

    /** Checks pin, then replaces the key pair and certificate with new ones. */
    public void updateCert(String pin, MKeyApiCallback callback) {
        if (!authorized(callback) || !pinAccepted(pin, callback)) {
            return;
        }
        String temp = userName + "_update";
        String request = store.makeP10(temp, subjectDn(), pin);
        String cert = request == null ? null : issue(request);
        if (cert == null || !store.saveUpdateCert(userName, temp, cert, pin)) {
            callback.onMKeyApiCallBack(failure(store.getLastErrorCode()));
            return;
        }
        callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "证书更新成功", null));
    }

    /** Checks pin, then deletes the doctor's key store. */
    public void revokeCert(String pin, MKeyApiCallback callback) {
        if (!authorized(callback) || !pinAccepted(pin, callback)) {
            return;
        }
        if (!store.deleteCert(userName)) {
            callback.onMKeyApiCallBack(failure(KSSecurity.ERR_IO));
            return;
        }
        callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "证书注销成功", null));
    }

    /** A check against this device's key store: it needs the doctor, not the CA's authorisation (the revoke flow has none). */
    public void verifyPin(String pin, MKeyApiCallback callback) {
        if (userName == null) {
            callback.onMKeyApiCallBack(new MKeyApiResult(CODE_NOT_AUTHORIZED, "CA授权信息缺失", null));
        } else if (pinAccepted(pin, callback)) {
            callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "密码验证成功", null));
        }
    }

    /** Answers with the certificate (Base64) as data. */
    public void getCert(MKeyApiCallback callback) {
        if (!authorized(callback)) {
            return;
        }
        String cert = store.getCert(userName);
        if (TextUtils.isEmpty(cert)) {
            callback.onMKeyApiCallBack(failure(KSSecurity.ERR_NO_CERT));
            return;
        }
        callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "成功", cert));
    }

    /** Answers with JSON data: certSn, certIssuer, certSubject, startDate, endDate, cert. */
    public void getCertInfo(MKeyApiCallback callback) {
        if (!authorized(callback)) {
            return;
        }
        KSCertInfo info = store.getCertInfo(userName);
        if (info == null) {
            callback.onMKeyApiCallBack(failure(KSSecurity.ERR_NO_CERT));
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("certSn", info.getCertSn());
            data.put("certIssuer", info.getCertIssuer());
            data.put("certSubject", info.getCertSubject());
            data.put("startDate", info.getStartDate());
            data.put("endDate", info.getEndDate());
            data.put("cert", info.getCert());
            callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "成功", data.toString()));
        } catch (JSONException e) {
            callback.onMKeyApiCallBack(failure(KSSecurity.ERR_BAD_DATA));
        }
    }

    /** Checks pin and signs data with the doctor's key; answers with the signature (Base64). */
    public void signature(String data, String pin, MKeyApiCallback callback) {
        if (!authorized(callback)) {
            return;
        }
        if (TextUtils.isEmpty(store.getCert(userName))) {
            callback.onMKeyApiCallBack(failure(KSSecurity.ERR_NO_CERT));
            return;
        }
        if (!pinAccepted(pin, callback)) {
            return;
        }
        String digest = store.hashForSign(userName, data, pin);
        long session = digest == null ? -1 : store.sm2PartSignInit(userName, pin);
        String share = session < 0 ? null : store.sm2PartSignS1(userName, session, pin);
        // A CA server would combine this side's share into the value to finish; with no server
        // the digest itself is finished here.
        String signature = share == null ? null : store.sm2PartSignS3(userName, session, digest, pin);
        if (signature == null) {
            callback.onMKeyApiCallBack(failure(store.getLastErrorCode()));
            return;
        }
        callback.onMKeyApiCallBack(new MKeyApiResult(CODE_OK, "签名成功", signature));
    }

    private boolean authorized(MKeyApiCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(authCode) || userName == null) {
            callback.onMKeyApiCallBack(new MKeyApiResult(CODE_NOT_AUTHORIZED, "CA授权信息缺失", null));
            return false;
        }
        return true;
    }

    private boolean pinAccepted(String pin, MKeyApiCallback callback) {
        int ret = store.verifyPin(userName, pin);
        if (ret != 0) {
            callback.onMKeyApiCallBack(failure(ret));
            return false;
        }
        return true;
    }

    private static MKeyApiResult failure(int keyStoreError) {
        switch (keyStoreError) {
            case KSSecurity.ERR_PIN_WRONG:
                return new MKeyApiResult(CODE_PIN_WRONG, "证书密码错误", null);
            case KSSecurity.ERR_PIN_LOCKED:
                return new MKeyApiResult(CODE_PIN_LOCKED, "密码错误次数已达上限", null);
            case KSSecurity.ERR_PIN_NOT_SET:
            case KSSecurity.ERR_NO_KEY:
            case KSSecurity.ERR_NO_CERT:
                return new MKeyApiResult(CODE_NO_CERT, "证书不存在", null);
            default:
                return new MKeyApiResult(CODE_FAILED, "证书操作失败(" + keyStoreError + ")", null);
        }
    }

    private String subjectDn() {
        return "CN=" + subjectName + (TextUtils.isEmpty(account) ? "" : ",OU=" + account);
    }

    /** The certificate for a key request from KSSecurity.makeP10, valid from now for a year. */
    private static String issue(String request) {
        try {
            JSONObject p10 = new JSONObject(new String(Base64.decode(request, Base64.NO_WRAP), UTF8));
            String subject = p10.getString("subject");
            SimpleDateFormat utc = new SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar validity = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            byte[] serial = new byte[16];
            new SecureRandom().nextBytes(serial);
            JSONObject cert = new JSONObject();
            cert.put(String.valueOf(KSCertificate.X509_CERT_SN), hex(serial));
            cert.put(String.valueOf(KSCertificate.X509_CERT_SIGNALG), p10.getString("signAlg"));
            cert.put(String.valueOf(KSCertificate.X509_CERT_ISSUER_CN), ISSUER);
            cert.put(String.valueOf(KSCertificate.X509_CERT_ISSUER_DN), "CN=" + ISSUER
                    + (TextUtils.isEmpty(issuerAddress) ? "" : ",URL=" + issuerAddress));
            cert.put(String.valueOf(KSCertificate.X509_CERT_SUBJECT_CN), subject.split(",")[0].substring(3));
            cert.put(String.valueOf(KSCertificate.X509_CERT_SUBJECT_DN), subject);
            cert.put(String.valueOf(KSCertificate.X509_CERT_NOTBEFORE), utc.format(validity.getTime()));
            validity.add(Calendar.YEAR, VALID_YEARS);
            cert.put(String.valueOf(KSCertificate.X509_CERT_NOTAFTER), utc.format(validity.getTime()));
            cert.put(String.valueOf(KSCertificate.X509_CERT_DER_PUBKEY), p10.getString("pubkey"));
            return Base64.encodeToString(cert.toString().getBytes(UTF8), Base64.NO_WRAP);
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
