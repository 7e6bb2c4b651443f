/*
 * Checks that a body sealed with TokenDecryptor.encodeValue opens with
 * CryptoUtil.AesCipher.decrypt under the same random key. It also checks that the CryptoUtils RSA
 * helpers agree with a standard JCE cipher holding the other half of a freshly generated key pair.
 */
package com.belvalin.hs.fdm.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.belvalin.hs.fdm.doctor.util.TokenDecryptor;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // BaseApp is not in the build yet
public class CryptoUtilTest {

    @Test
    public void aesRoundTripWithTheRequestKey() {
        String key = CryptoUtil.RandomUtil.randomString(16);
        // Keys are 16 letters or digits.
        assertTrue(key.matches("[A-Za-z0-9]{16}"));
        String plain = "{\"name\":\"张三\",\"page\":1}";
        // the request side seals a body through the app's own encoder
        String sealed = new TokenDecryptor().encodeValue(plain, key);
        assertNotEquals(plain, sealed);
        // Empty input gives empty output, not cipher text.
        assertEquals("", new TokenDecryptor().encodeValue("", key));
        assertEquals(plain, CryptoUtil.AesCipher.decrypt(sealed, key));
        // another key never gives the plain text back (it fails on the padding, or yields noise)
        try {
            assertNotEquals(plain, CryptoUtil.AesCipher.decrypt(sealed, CryptoUtil.RandomUtil.randomString(16)));
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void rsaSealsForTheKeyHolderAndOpensTheServersReply() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);

        // The test plays the server with the private key, and the PKCS#1 padding named here must
        // match what encryptRsa uses, or the unpadding fails.
        Cipher server = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        server.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // encryptRsa returns Base64 text, which is decoded before the private-key cipher opens it.
        byte[] sealed = Base64.decode(CryptoUtils.encryptRsa("k3Y9k3Y9k3Y9k3Y9", publicKey), Base64.DEFAULT);
        assertEquals("k3Y9k3Y9k3Y9k3Y9", new String(server.doFinal(sealed), StandardCharsets.UTF_8));

        // A reply made with the private key is opened by rsaDecrypt with the public key. The test
        // writes it as upper-case hex, two digits per byte, which hexToBytes turns back into
        // bytes.
        server.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        StringBuilder hex = new StringBuilder();
        for (byte b : server.doFinal("replyKey".getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        assertArrayEquals("replyKey".getBytes(StandardCharsets.UTF_8), CryptoUtils.rsaDecrypt(CryptoUtils.hexToBytes(hex.toString()), publicKey));
    }
}
