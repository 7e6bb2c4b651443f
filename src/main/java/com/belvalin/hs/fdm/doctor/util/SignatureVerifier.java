/*
 * Compares the SHA-1 fingerprint of the app's own signing certificate with an expected value. The
 * constructor computes the fingerprint once through the package manager: it parses the first
 * signature as an X.509 certificate, hashes its encoded form with SHA-1, and renders the hash as
 * colon-separated uppercase hex. verify then trims both strings and compares them exactly, so the
 * expected value must use the same AA:BB:... format.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.belvalin.hs.fdm.common.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignatureVerifier {
    private Context context;
    private String signatureSha1 = null;
    private String expectedSha1 = null;

    public SignatureVerifier(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
        // The fingerprint is computed at construction, so the context must already support package
        // lookups at that point.
        this.signatureSha1 = computeSignatureSha1();
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i =0; i< bytes.length; i++){
            // Integer.toHexString sign-extends negative bytes, so -1 becomes "ffffffff" and is cut
            // to its last two digits, "ff". A byte of 10 gives "a", which is padded to "0a". Both
            // are uppercased to "FF" and "0A".
            String hex =Integer.toHexString((int) bytes[i]);
            int len = hex.length();
            if (len == 1){hex = '0' + hex;}
            if (len > 2){hex = hex.substring(len - 2, len);}
            sb.append(hex.toUpperCase());
            // Colons go only between bytes, so the 20 bytes of a SHA-1 hash give 20 pairs and 19
            // colons.
            if (i < bytes.length -1){sb.append(':');}
        }
        return sb.toString();
    }

    public boolean verify() {
        // With no expected value, the check only logs a message and reports failure; it never
        // passes.
        if (this.expectedSha1 == null) { //debug
            LogUtils.log("测试: 未给定真实的签名 SHA-1 值");
        } else {
            this.signatureSha1 = this.signatureSha1.trim();
            this.expectedSha1 = this.expectedSha1.trim();
            // The comparison is case-sensitive, so a lowercase expected fingerprint does not
            // match.
            if (signatureSha1.equals(expectedSha1)){
                return true;
            }
        }
        return false;
    }

    public String computeSignatureSha1() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only the first signer's certificate is used; any further signatures are not examined.
        Signature[] signatures = packageInfo.signatures;
        byte[] certificate = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory certificateFactory = null;
        try {
            certificateFactory = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate cert = null;
        try {
            cert = (X509Certificate) certificateFactory.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pubKey = null;
        try {
            // The hash covers the whole DER-encoded certificate, not only its public key, whatever
            // the variable names suggest.
            byte[] publicKey = MessageDigest.getInstance("SHA1").digest(cert.getEncoded());
            pubKey = bytesToHex(publicKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return pubKey;
    }
}
