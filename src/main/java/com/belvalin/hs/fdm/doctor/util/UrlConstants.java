/*
 * Supplies fixed addresses for the agreement and policy pages: three pages on a remote server and
 * one page bundled with the app.
 */
package com.belvalin.hs.fdm.doctor.util;

public class UrlConstants {

    /**
     * 隐私政策地址
     */
    public static String privacyPolicyUrl(){
        // The non-ASCII characters in the path are not percent-encoded here, so whatever loads
        // this string must handle them.
        return "https://h5.example/infoH5/assets/static/district/家庭医生隐私政策.html";
    }

    /**
     * 签约协议
     */
    public static String signProtocolUrl(){
        // This page loads from the app's bundled assets rather than the network, so it needs no
        // connection.
        return "file:///android_asset/sign_protocol.html";
    }

    /**
     * 用户服务协议
     *
     * @return 地址
     */
    public static String userAgreementUrl(){
        return "https://h5.example/infoH5/assets/static/district/家庭医生APP平台用户服务协议.html";
    }

    /**
     * 信息采集
     */
    public static String informationCollectionUrl(){
        return "https://h5.example/infoH5/assets/static/common/信息采集.html";
    }

}
