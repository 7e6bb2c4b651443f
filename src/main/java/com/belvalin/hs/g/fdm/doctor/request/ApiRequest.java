/*
 * Builds HTTP requests that carry a fixed set of device, app and account headers, and copies each
 * of these headers into headerList, which is used for signing. When usePrefix is true, a random
 * 16-character key is RSA-encrypted into the "pan" header and passed to setEncrypt. buildRequest
 * first runs buildSignature, which signs the sorted headers together with the form parameters, the
 * JSON body or the query string. The URL, parameters and body must therefore be set before
 * buildRequest or buildHeaderList is called. buildHeaderList also copies the URL's own query
 * parameters into the request and returns the final headers with lower-cased names.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.belvalin.hs.fdm.common.util.AppInfoUtil;
import com.belvalin.hs.fdm.common.util.CryptoUtil;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.ProviderFactory;
import com.belvalin.hs.fdm.doctor.util.SignUtil;
import com.belvalin.hs.fdm.doctor.util.UrlUtil;

import app.base.BaseApplication;
import net.rentarex.HttpRequestBuilder;
import net.rentarex.KeyValue;
import net.rentarex.SimpleKeyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

public class ApiRequest extends HttpRequestBuilder {
    // headers that take part in the request signature
    private final ArrayList<SimpleKeyValue> headerList = new ArrayList<>();

    public ApiRequest(boolean usePrefix) {
        initHeaders(usePrefix);
    }

    /**
     * The caller does not choose whether to encrypt; the global BaseApp.enabled flag decides it.
     */
    public ApiRequest() {
        initHeaders(BaseApp.enabled);
    }

    /**
     * The order of the headers here does not affect the signature, because buildSignature sorts
     * headerList by key before signing.
     */
    private void initHeaders(boolean usePrefix) {
        String pan = "";

        setContentType("application/json");

        Context context = BaseApplication.getInstance();
        addHeader("version", "1.0");
        headerList.add(new SimpleKeyValue("version", "1.0"));
        addHeader("app-version", AppInfoUtil.getAppVersion(context));
        headerList.add(new SimpleKeyValue("app-version", AppInfoUtil.getAppVersion(context)));
        addHeader("device", AppInfoUtil.getDeviceId(context));
        headerList.add(new SimpleKeyValue("device", AppInfoUtil.getDeviceId(context)));
        String mac = AppInfoUtil.getMacAddress();
        addHeader("mac", mac);
        headerList.add(new SimpleKeyValue("mac", mac));
        addHeader("screen-width", AppInfoUtil.getScreenWidth(context) + "");
        headerList.add(new SimpleKeyValue("screen-width", AppInfoUtil.getScreenWidth(context) + ""));
        addHeader("screen-height", AppInfoUtil.getScreenHeight(context) + "");
        headerList.add(new SimpleKeyValue("screen-height", AppInfoUtil.getScreenHeight(context) + ""));
        addHeader("platform", "1");
        headerList.add(new SimpleKeyValue("platform", "1"));
        addHeader("os-version", AppInfoUtil.getOsVersion());
        headerList.add(new SimpleKeyValue("os-version", AppInfoUtil.getOsVersion()));
        addHeader("model", AppInfoUtil.getModel());
        headerList.add(new SimpleKeyValue("model", AppInfoUtil.getModel()));
        // The access-token header is added only when the token is non-empty. A request without a
        // token therefore leaves it out of both the headers and the signature input.
        String token = AccountManager.getInstance().getUser().getToken();
        if (!TextUtils.isEmpty(token)) {
            addHeader("access-token", token);
            headerList.add(new SimpleKeyValue("access-token", token));
        }


        String channel;
        try {
            // Any failure while reading the channel value falls back to the literal "channel".
            // This includes an application with no metadata bundle, where metaData is null and the
            // call throws.
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = "channel";
        }
        // A present but empty value also falls back to "channel", so the header is never empty.
        if (TextUtils.isEmpty(channel))
            channel = "channel";
        addHeader("channel", channel);
        headerList.add(new SimpleKeyValue("channel", channel));

        addHeader("area", "310106000000");
        headerList.add(new SimpleKeyValue("area", "310106000000"));

        if (usePrefix) {
            String key = CryptoUtil.RandomUtil.randomString(16);

            try {
                // The regex removes whitespace and '*' characters from the encrypted output, so
                // the header value is a single unbroken line.
                pan = CryptoUtils.encryptRsa(key, JNIUtils.getRSAKey()).replaceAll("[\\s*\t\n\r]", "");
                addHeader("pan", pan);
                headerList.add(new SimpleKeyValue("pan", pan));
                setEncrypt(key, ProviderFactory.createProvider());

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

        // getUserInfo never returns null; when nothing is stored it returns an empty
        // TherapistsUserInfo, and its id is used as is.
        addHeader("kfyth-userid", TherapistSession.getInstance().getUserInfo().id);
        headerList.add(new SimpleKeyValue("kfyth-userid", TherapistSession.getInstance().getUserInfo().id));
        LogUtils.log("康复新增 kfyth-userid: " + TherapistSession.getInstance().getUserInfo().id);
    }


    /**
     * Header keys are sorted with case-sensitive String.compareTo. The second input to the signing
     * call depends on the method and content type: sorted form parameters for multipart POST, the
     * raw body for other POSTs, and the query string for every other method. Any exception is
     * printed and no signature header is added.
     */
    private void buildSignature() {
        String signature;
        try {
            Collections.sort(headerList, new Comparator<SimpleKeyValue>() {
                @Override
                public int compare(SimpleKeyValue simpleKeyValue, SimpleKeyValue t1) {
                    return simpleKeyValue.getKey().compareTo(t1.getKey());
                }
            });

            if ("POST".equals(method)) {
                StringBuilder builder = new StringBuilder();
                if ("multipart/form-data".equals(contentType)) {
                    // Form parameters are joined in key order, and empty values are skipped. For
                    // example, b=2, a=1, c="" becomes "a=1&b=2".
                    Collections.sort(formParams, new Comparator<KeyValue>() {
                        @Override
                        public int compare(KeyValue simpleKeyValue, KeyValue t1) {
                            return simpleKeyValue.getKey().compareTo(t1.getKey());
                        }
                    });

                    for (KeyValue entry : formParams) {
                        if (!TextUtils.isEmpty(entry.getValue())) {
                            builder.append(entry.getKey());
                            builder.append("=");
                            builder.append(entry.getValue());
                            builder.append("&");
                        }
                    }
                    if (builder.toString().endsWith("&")) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    signature = SignUtil.signParams(headerList, builder.toString());
                    addHeader("signature", signature);
                    // This early return adds the signature exactly as the shared path below does,
                    // and skips the body handling.
                    return;
                }

                // A POST without a body is signed over an empty string.
                if (!TextUtils.isEmpty(body)) {
                    builder.append(body);
                }

                signature = SignUtil.signParams(headerList, builder.toString());
            } else {
                // Every non-POST method, including a null method, is signed over the query string
                // produced by buildQueryString(true).
                signature = SignUtil.sign(headerList, buildQueryString(true));
            }

            addHeader("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public okhttp3.Request buildRequest() {
        // The signature is computed at build time, so it covers the parameters and body set after
        // the constructor ran.
        buildSignature();
        return super.buildRequest();
    }

    /**
     * Copies each query parameter already written in the URL into the builder's query parameters,
     * so they take part in signing. Parameters with an empty value are skipped. A null result from
     * UrlUtil leaves the request unchanged.
     */
    public void addUrlQueryParams() {
        Uri uri = Uri.parse(url);
        Set<String> queryParams = UrlUtil.getQueryNames(Uri.parse(url));
        if (queryParams != null) {
            for (String queryParam : queryParams) {
                String queryParamValue = uri.getQueryParameter(queryParam);
                if (!TextUtils.isEmpty(queryParamValue)) {
                    addQueryParam(queryParam, queryParamValue);
                }
            }
        }
    }

    /**
     * Builds the request only to read its final headers, including signature and pan. Names are
     * lower-cased with Locale.US so that the result does not depend on locale-specific case rules.
     */
    public ArrayList<SimpleKeyValue> buildHeaderList() {
        addUrlQueryParams();

        okhttp3.Headers headers = buildRequest().headers();
        ArrayList<SimpleKeyValue> list = new ArrayList<>();
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            String key = headers.name(i).toLowerCase(Locale.US);
            list.add(new SimpleKeyValue(key, headers.value(i)));
        }

        return list;
    }
}
