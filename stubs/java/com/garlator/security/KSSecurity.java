/*
 * Stand-in for the CA key SDK's native security library, com.garlator.security.KSSecurity (not to
 * be had). KSCertificate (first commit) drives it. It keeps a software key store in the folder it
 * is opened on (store.json): the user PIN (and an SO PIN, once set) with a count of tries left,
 * and per container a key pair it makes, its public key and the certificate saved for it. Keys are
 * EC P-256 signing SHA256withECDSA in place of SM2 (algorithm 1: RSA 2048, SHA256withRSA). A
 * certificate is this stand-in's own form, not X.509: Base64 of a JSON object whose keys are the
 * KSCertificate.X509_CERT_* item numbers (or an OID). It opens no connection.
 */
package com.garlator.security;

import android.util.Base64;

import com.garlator.certificate.KSCertificate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class KSSecurity {
    /** Error codes of getLastErrorCode and of login/setPin/modifyPin (this stand-in's own). */
    public static final int ERR_HANDLE = 0x1001;
    public static final int ERR_PIN_NOT_SET = 0x1002;
    public static final int ERR_PIN_WRONG = 0x1003;
    public static final int ERR_PIN_LOCKED = 0x1004;
    public static final int ERR_NOT_LOGGED_IN = 0x1005;
    public static final int ERR_NO_KEY = 0x1006;
    public static final int ERR_NO_CERT = 0x1007;
    public static final int ERR_BAD_DATA = 0x1008;
    public static final int ERR_IO = 0x1009;
    public static final int ERR_SESSION = 0x100A;

    private static final int PIN_TRIES = 6;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Map<Long, Device> devices = new HashMap<>();
    /** Signing sessions, by id; each belongs to one store folder and container. */
    private static final Map<Long, Session> sessions = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static long nextHandle = 1;

    private static final class Device {
        final File dir;
        final JSONObject store;
        int loggedIn = -1;
        int lastError;

        Device(File dir, JSONObject store) {
            this.dir = dir;
            this.store = store;
        }
    }

    private static final class Session {
        final String dir;
        final String container;
        boolean s1Done;

        Session(String dir, String container) {
            this.dir = dir;
            this.container = container;
        }
    }

    /** Opens the store in folder path (made on the first write) and returns its handle. */
    public static synchronized long initialize(String path, int type) {
        File file = new File(path, "store.json");
        JSONObject store = new JSONObject();
        int error = 0;
        if (file.exists()) {
            try {
                store = new JSONObject(new String(readAll(file), UTF8));
            } catch (IOException | JSONException e) {
                error = ERR_IO;
            }
        }
        Device device = new Device(new File(path), store);
        device.lastError = error;
        long handle = nextHandle++;
        devices.put(handle, device);
        return handle;
    }

    public static synchronized void release(long handle) {
        devices.remove(handle);
    }

    public static synchronized int getLastErrorCode(long handle) {
        Device d = devices.get(handle);
        return d == null ? ERR_HANDLE : d.lastError;
    }

    public static synchronized int login(long handle, String pin, int pinType) {
        Device d = devices.get(handle);
        if (d == null) {
            return ERR_HANDLE;
        }
        String stored = d.store.optString("pin" + pinType, null);
        if (stored == null) {
            return fail(d, ERR_PIN_NOT_SET);
        }
        int tries = d.store.optInt("tries" + pinType, PIN_TRIES);
        if (tries <= 0) {
            return fail(d, ERR_PIN_LOCKED);
        }
        if (!stored.equals(pin)) {
            tries--;
            put(d, "tries" + pinType, tries);
            save(d);
            return fail(d, tries == 0 ? ERR_PIN_LOCKED : ERR_PIN_WRONG);
        }
        put(d, "tries" + pinType, PIN_TRIES);
        if (!save(d)) {
            return ERR_IO;
        }
        d.loggedIn = pinType;
        d.lastError = 0;
        return 0;
    }

    public static synchronized void logout(long handle) {
        Device d = devices.get(handle);
        if (d != null) {
            d.loggedIn = -1;
        }
    }

    /** Sets a PIN on a store that has none of that type yet, or after an SO PIN login. */
    public static synchronized int setPin(long handle, String container, String pin, int pinType) {
        Device d = devices.get(handle);
        if (d == null) {
            return ERR_HANDLE;
        }
        if (d.store.has("pin" + pinType) && d.loggedIn != KSCertificate.SO_PIN) {
            return fail(d, ERR_NOT_LOGGED_IN);
        }
        put(d, "pin" + pinType, pin);
        put(d, "tries" + pinType, PIN_TRIES);
        if (!save(d)) {
            return ERR_IO;
        }
        d.lastError = 0;
        return 0;
    }

    public static synchronized int modifyPin(long handle, String container, String oldPin, String newPin, int pinType) {
        int ret = login(handle, oldPin, pinType);
        if (ret != 0) {
            return ret;
        }
        Device d = devices.get(handle);
        put(d, "pin" + pinType, newPin);
        return save(d) ? 0 : ERR_IO;
    }

    public static synchronized String getLocalPin(long handle) {
        Device d = devices.get(handle);
        if (d == null) {
            return null;
        }
        String pin = d.store.optString("pin" + KSCertificate.USER_PIN, null);
        d.lastError = pin == null ? ERR_PIN_NOT_SET : 0;
        return pin;
    }

    /** Makes a new key pair in the container and returns the request for its certificate. */
    public static synchronized String makeP10(long handle, String container, String subject, Integer alg) {
        Device d = loggedIn(handle);
        if (d == null) {
            return null;
        }
        try {
            boolean rsa = alg != null && alg == KSCertificate.ALGID_RSA2048;
            KeyPairGenerator generator = KeyPairGenerator.getInstance(rsa ? "RSA" : "EC");
            if (rsa) {
                generator.initialize(2048, random);
            } else {
                generator.initialize(new ECGenParameterSpec("secp256r1"), random);
            }
            KeyPair pair = generator.generateKeyPair();
            String publicKey = b64(pair.getPublic().getEncoded());
            put(d, container + ".alg", rsa ? "RSA" : "EC");
            put(d, container + ".key", b64(pair.getPrivate().getEncoded()));
            put(d, container + ".pub", publicKey);
            d.store.remove(container + ".cert");
            if (!save(d)) {
                return null;
            }
            JSONObject request = new JSONObject();
            request.put("subject", subject);
            request.put("signAlg", rsa ? "SHA256withRSA" : "SHA256withECDSA");
            request.put("pubkey", publicKey);
            request.put("sig", b64(sign(d, container, (subject + publicKey).getBytes(UTF8))));
            d.lastError = 0;
            return b64(request.toString().getBytes(UTF8));
        } catch (GeneralSecurityException | JSONException e) {
            fail(d, ERR_BAD_DATA);
            return null;
        }
    }

    /** Saves cert in the container; it must be issued for the container's public key. */
    public static synchronized boolean saveCert(long handle, String container, String cert) {
        Device d = loggedIn(handle);
        if (d == null) {
            return false;
        }
        String publicKey = d.store.optString(container + ".pub", null);
        if (publicKey == null) {
            fail(d, ERR_NO_KEY);
            return false;
        }
        JSONObject fields = parseCert(d, cert);
        if (fields == null || !publicKey.equals(fields.optString(String.valueOf(KSCertificate.X509_CERT_DER_PUBKEY)))) {
            fail(d, ERR_BAD_DATA);
            return false;
        }
        put(d, container + ".cert", cert);
        if (!save(d)) {
            return false;
        }
        d.lastError = 0;
        return true;
    }

    /** The container's certificate, or "" when it has none. */
    public static synchronized String getCert(long handle, String container) {
        Device d = devices.get(handle);
        if (d == null) {
            return "";
        }
        String cert = d.store.optString(container + ".cert", "");
        d.lastError = cert.isEmpty() ? ERR_NO_CERT : 0;
        return cert;
    }

    /** One field of cert, by KSCertificate.X509_CERT_* item number; null when it has none. */
    public static synchronized String getCertItem(long handle, String cert, int item) {
        return certField(handle, cert, String.valueOf(item));
    }

    public static synchronized String getCertInfoByOid(long handle, String cert, String oid) {
        return certField(handle, cert, oid);
    }

    /** The container's public key (Base64 of its X.509 encoding). */
    public static synchronized String getKeyId(long handle, String container) {
        Device d = loggedIn(handle);
        if (d == null) {
            return null;
        }
        String publicKey = d.store.optString(container + ".pub", null);
        d.lastError = publicKey == null ? ERR_NO_KEY : 0;
        return publicKey;
    }

    /** The data to sign for contents: Base64 of its SHA-256 digest. */
    public static synchronized String hashForSign(long handle, String container, String contents) {
        Device d = loggedIn(handle);
        if (d == null) {
            return null;
        }
        d.lastError = 0;
        return b64(sha256(contents));
    }

    /** Starts a signing session with the container's key; -1 when it can't. */
    public static synchronized long sm2PartSignInit(long handle, String container) {
        Device d = loggedIn(handle);
        if (d == null) {
            return -1;
        }
        if (!d.store.has(container + ".key")) {
            fail(d, ERR_NO_KEY);
            return -1;
        }
        long session = random.nextLong() & Long.MAX_VALUE;
        sessions.put(session, new Session(d.dir.getAbsolutePath(), container));
        d.lastError = 0;
        return session;
    }

    /** First step of a session: returns this side's random share. */
    public static synchronized String sm2PartSignS1(long handle, long session) {
        Device d = loggedIn(handle);
        Session s = d == null ? null : session(d, session);
        if (s == null) {
            return null;
        }
        byte[] share = new byte[32];
        random.nextBytes(share);
        s.s1Done = true;
        d.lastError = 0;
        return b64(share);
    }

    /** Last step of a session: signs s2 (the Base64 data to sign) and ends the session. */
    public static synchronized String sm2PartSignS3(long handle, long session, String s2) {
        Device d = loggedIn(handle);
        Session s = d == null ? null : session(d, session);
        if (s == null) {
            return null;
        }
        if (!s.s1Done) {
            fail(d, ERR_SESSION);
            return null;
        }
        sessions.remove(session);
        try {
            String signature = b64(sign(d, s.container, Base64.decode(s2, Base64.NO_WRAP)));
            d.lastError = 0;
            return signature;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            fail(d, ERR_BAD_DATA);
            return null;
        }
    }

    /** Checks that signData signs natureData (as hashForSign gives it) with the key of cert. */
    public static synchronized boolean verify(long handle, String natureData, String cert, String signData, Integer alg) {
        Device d = devices.get(handle);
        if (d == null) {
            return false;
        }
        JSONObject fields = parseCert(d, cert);
        if (fields == null) {
            return false;
        }
        try {
            String signAlg = fields.optString(String.valueOf(KSCertificate.X509_CERT_SIGNALG), "SHA256withECDSA");
            PublicKey key = KeyFactory.getInstance(signAlg.endsWith("RSA") ? "RSA" : "EC").generatePublic(new X509EncodedKeySpec(
                    Base64.decode(fields.getString(String.valueOf(KSCertificate.X509_CERT_DER_PUBKEY)), Base64.NO_WRAP)));
            Signature verifier = Signature.getInstance(signAlg);
            verifier.initVerify(key);
            verifier.update(sha256(natureData));
            boolean ok = verifier.verify(Base64.decode(signData, Base64.NO_WRAP));
            d.lastError = 0;
            return ok;
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
            fail(d, ERR_BAD_DATA);
            return false;
        }
    }

    private static String certField(long handle, String cert, String key) {
        Device d = devices.get(handle);
        if (d == null) {
            return null;
        }
        JSONObject fields = parseCert(d, cert);
        if (fields == null) {
            return null;
        }
        String value = fields.optString(key, null);
        d.lastError = value == null ? ERR_BAD_DATA : 0;
        return value;
    }

    private static JSONObject parseCert(Device d, String cert) {
        try {
            return new JSONObject(new String(Base64.decode(cert, Base64.NO_WRAP), UTF8));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            fail(d, ERR_BAD_DATA);
            return null;
        }
    }

    private static Device loggedIn(long handle) {
        Device d = devices.get(handle);
        if (d == null) {
            return null;
        }
        if (d.loggedIn != KSCertificate.USER_PIN) {
            fail(d, ERR_NOT_LOGGED_IN);
            return null;
        }
        return d;
    }

    private static Session session(Device d, long id) {
        Session s = sessions.get(id);
        if (s == null || !s.dir.equals(d.dir.getAbsolutePath())) {
            fail(d, ERR_SESSION);
            return null;
        }
        return s;
    }

    private static byte[] sign(Device d, String container, byte[] data) throws GeneralSecurityException {
        String key = d.store.optString(container + ".key", null);
        if (key == null) {
            throw new GeneralSecurityException("no key in " + container);
        }
        boolean rsa = "RSA".equals(d.store.optString(container + ".alg"));
        PrivateKey privateKey = KeyFactory.getInstance(rsa ? "RSA" : "EC")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP)));
        Signature signer = Signature.getInstance(rsa ? "SHA256withRSA" : "SHA256withECDSA");
        signer.initSign(privateKey);
        signer.update(data);
        return signer.sign();
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static int fail(Device d, int code) {
        d.lastError = code;
        return code;
    }

    private static void put(Device d, String key, Object value) {
        try {
            d.store.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean save(Device d) {
        if (!d.dir.isDirectory() && !d.dir.mkdirs()) {
            fail(d, ERR_IO);
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(d.dir, "store.json"))) {
            out.write(d.store.toString().getBytes(UTF8));
            return true;
        } catch (IOException e) {
            fail(d, ERR_IO);
            return false;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return bytes;
        }
    }
}
