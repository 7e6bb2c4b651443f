/*
 * Decrypts server responses in two layers and encrypts outgoing values. The hex "pan" header is
 * RSA-decrypted with a key from JNIUtils to give an AES key, which then decrypts the "dora" field
 * of the JSON body. encodeValue AES-encrypts a value with a key supplied by the caller.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.belvalin.hs.fdm.common.util.CryptoUtil;
import com.belvalin.hs.fdm.common.util.CryptoUtils;

import okhttp3.Response;

import net.rentarex.ParamEncoder;

public class TokenDecryptor implements ParamEncoder {
    @Override
    public String encodeParams(Response context) {
        try {
            // Whitespace and '*' characters are removed before the header is hex-decoded.
            String pan = context.header("pan").replaceAll("[\\s*\t\n\r]", "");
            // An OkHttp response body can be read only once, so this call consumes it.
            String body = context.body().string();
            String rsaHex = new String(CryptoUtils.rsaDecrypt(CryptoUtils.hexToBytes(pan), JNIUtils.getRSAKey()));
            String dora = JSON.parseObject(body).get("dora").toString();
            //解密dora字段
            return CryptoUtil.AesCipher.decrypt(dora,rsaHex);
        } catch (Exception e) {
            // Any failure, including a missing header or field, returns null instead of throwing.
            Log.e("TokenDecryptor", "Failed to decrypt response", e);
            return null;
        }
    }
    @Override
    public String encodeValue(String value, String pan) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return CryptoUtil.AesCipher.encrypt(value,pan);
    }
}
