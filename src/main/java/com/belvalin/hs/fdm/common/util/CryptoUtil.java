package com.belvalin.hs.fdm.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric half of request encryption: a random 16-character key per request, and AES with
 * that key over the query or body text.
 */
public class CryptoUtil {

    public static class RandomUtil {

        private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        private static final SecureRandom RANDOM = new SecureRandom();

        /**
         * Letters and digits only, so the text is also a valid AES key of that many bytes.
         */
        public static String randomString(int length) {
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            }
            return sb.toString();
        }
    }

    /**
     * AES/ECB/PKCS5Padding; the key is the UTF-8 bytes of the key text (16 characters: AES-128),
     * the cipher text travels as Base64 without line breaks.
     */
    public static class AesCipher {

        private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

        public static String encrypt(String value, String key) {
            try {
                byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("AES encrypt failed", e);
            }
        }

        public static String decrypt(String data, String key) {
            try {
                byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT));
                return new String(out, StandardCharsets.UTF_8);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("AES decrypt failed", e);
            }
        }

        private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher;
        }
    }
}
