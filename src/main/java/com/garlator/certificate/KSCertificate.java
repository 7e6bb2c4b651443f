/*
 * Manages a per-user software certificate store through the native KSSecurity API, kept under the
 * app's files directory. Each public method opens a device handle on mRootPath + userName, logs in
 * with a PIN when the operation needs one, calls one KSSecurity function on the fixed container,
 * and releases the handle before returning. makeP10 wipes and recreates a user's store before
 * building a request, and saveCert or saveUpdateCert later writes a certificate into it.
 * sm2PartSignS1 and sm2PartSignS3 take the session returned by sm2PartSignInit. Most paths copy
 * the library's last error code into mLastErrCode, which getLastErrorCode returns.
 */
package com.garlator.certificate;

import android.content.Context;

import com.garlator.security.KSSecurity;
import com.garlator.util.DateUtil;
import com.garlator.util.FileUtil;

import java.text.ParseException;

public class KSCertificate {

    public final static String ALG_VERSION_1 = "1";
    public final static String ALG_VERSION_2 = "2";

    /**
     * Item selectors passed to KSSecurity.getCertItem to pick one field out of a certificate
     * string; getCertInfo uses the serial number, issuer and subject CN, and both validity bounds.
     */
    public final static int X509_CERT_VERSION = 1;
    public final static int X509_CERT_SN = 2;
    public final static int X509_CERT_SIGNALG = 3;
    public final static int X509_CERT_ISSUER_C = 4;
    public final static int X509_CERT_ISSUER_O = 5;
    public final static int X509_CERT_ISSUER_OU = 6;
    public final static int X509_CERT_ISSUER_S = 7;
    public final static int X509_CERT_ISSUER_CN = 8;
    public final static int X509_CERT_ISSUER_L = 9;
    public final static int X509_CERT_ISSUER_E = 10;
    public final static int X509_CERT_NOTBEFORE = 11;
    public final static int X509_CERT_NOTAFTER = 12;
    public final static int X509_CERT_SUBJECT_C = 13;
    public final static int X509_CERT_SUBJECT_O = 14;
    public final static int X509_CERT_SUBJECT_OU = 15;
    public final static int X509_CERT_SUBJECT_S = 16;
    public final static int X509_CERT_SUBJECT_CN = 17;
    public final static int X509_CERT_SUBJECT_L = 18;
    public final static int X509_CERT_SUBJECT_E = 19;
    public final static int X509_CERT_ISSUER_DN = 20;
    public final static int X509_CERT_SUBJECT_DN = 21;
    public final static int X509_CERT_DER_PUBKEY = 22;

    public final static int ALGID_RSA2048 = 1;
    public final static int ALGID_SM2 = 2;

    /**
     * Container name used for every key, PIN and certificate call, so each user directory holds
     * exactly one key pair and certificate.
     */
    private final static String DEFAULT_CONT = "cont1";
    /**
     * Ends with a slash so a user name can be appended directly to form that user's store
     * directory.
     */
    private final static String DEFAULT_PATH = "/garlator.cert/";

    /**
     * Role argument for login and setPin: unlockPin logs in as SO_PIN to reset the USER_PIN; every
     * other method logs in as USER_PIN.
     */
    public final static int SO_PIN = 0;
    public final static int USER_PIN = 1;

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile KSCertificate certificate = null;
    /**
     * Shared by all operations on this instance; a method that returns early without setting it
     * leaves the previous operation's code in place.
     */
    private int mLastErrCode;

    private String mRootPath;

    // 去掉末尾字符后按yyyyMMddHHmmss解析，加480分钟（8小时）后格式化
    private String convertTime(String dateTime){
        try{
            // Dropping the last character leaves 14 digits for yyyyMMddHHmmss, and adding 480
            // minutes can roll the date: 16:30:00 becomes 00:30:00 on the following day. An empty
            // or null input throws from substring or length, which the ParseException catch does
            // not handle.
            return DateUtil.dateToString(DateUtil.addMinute(480, DateUtil.stringToDate(dateTime.substring(0, dateTime.length() - 1), "yyyyMMddHHmmss")),"yyyy-MM-dd HH:mm:ss");
        }
        catch(ParseException ex){
            // 解析失败时返回原始字符串
        }
        return dateTime;
    }

    public KSCertificate(Context context){
        // The root is fixed at construction, so the singleton keeps the files directory of the
        // first Context passed to getInstance.
        mRootPath = context.getFilesDir().getAbsolutePath() + DEFAULT_PATH;
        mLastErrCode = 0;
    }

    public static KSCertificate getInstance(Context context){
        if (certificate == null) {
            synchronized (KSCertificate.class) {
                if (certificate == null) {
                    // Later calls ignore their Context argument; the public constructor still lets
                    // callers build separate instances with their own error code.
                    certificate = new KSCertificate(context);
                }
            }
        }

        return certificate;
    }

    public boolean deleteCert(String userName){
        String path = mRootPath + userName;
        // Removes the user's whole store, including key material and certificate, not only the
        // certificate file.
        return FileUtil.deleteDirectory(path);
    }

    // 获取当前证书
    public String getCert(String userName){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        String cert = KSSecurity.getCert(dev, DEFAULT_CONT);
        // Read before release, because the error code is tied to the device handle.
        mLastErrCode = KSSecurity.getLastErrorCode(dev);

        KSSecurity.release(dev);
        return cert;
    }

    // 获取本地证书信息
    public KSCertInfo getCertInfo(String userName){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        String cert = KSSecurity.getCert(dev, DEFAULT_CONT);
        KSCertInfo certInfo = null;
        // With no stored certificate, no item is read and the method returns null while still
        // recording the error code.
        if(cert != null && !"".equals(cert)){
            certInfo = new KSCertInfo();
            certInfo.setCert(cert);
            certInfo.setCertSn(KSSecurity.getCertItem(dev, cert, X509_CERT_SN));
            certInfo.setCertIssuer(KSSecurity.getCertItem(dev, cert, X509_CERT_ISSUER_CN));
            certInfo.setCertSubject(KSSecurity.getCertItem(dev, cert, X509_CERT_SUBJECT_CN));
            // Both validity bounds go through convertTime; if parsing fails, the raw string from
            // the library is stored unchanged.
            certInfo.setStartDate(convertTime(KSSecurity.getCertItem(dev, cert, X509_CERT_NOTBEFORE)));
            certInfo.setEndDate(convertTime(KSSecurity.getCertItem(dev, cert, X509_CERT_NOTAFTER)));
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.release(dev);
        return certInfo;
    }

    // 获取本地证书Oid信息
    public String getCertInfoByOid(String userName, String oid){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        String cert = KSSecurity.getCert(dev, DEFAULT_CONT);
        String extension = null;
        if(cert != null && !"".equals(cert)){
            extension = KSSecurity.getCertInfoByOid(dev, cert, oid);
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.release(dev);
        return extension;
    }

    // 返回公钥
    public String getKeyId(String userName, String userPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        // A wrong PIN returns null without updating mLastErrCode, so the last error code still
        // reflects an earlier call.
        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return null;
        }
        String pubKey = KSSecurity.getKeyId(dev, DEFAULT_CONT);
        // An empty string counts as failure, the same as null.
        if(pubKey == null || "".equals(pubKey)){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return null;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return pubKey;
    }

    // 获取最后一次操作错误码
    public int getLastErrorCode(){
        return mLastErrCode;
    }

    // 获取本地Pin码
    public String getLocalPin(String userName){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        // Needs no login; the PIN is read straight from the user's store.
        String pin = KSSecurity.getLocalPin(dev);

        KSSecurity.release(dev);
        return pin;
    }

    // 获取待签名的结构化数据
    public String hashForSign(String userName, String contents, String userPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return null;
        }

        // Must run while logged in, since it uses the container's key to build the structured data
        // to be signed.
        String signParams = KSSecurity.hashForSign(dev, DEFAULT_CONT, contents);
        if(signParams == null || "".equals(signParams)){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return null;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return signParams;
    }

    public String makeP10(String userName, String subject, String userPin){
        String path = mRootPath + userName;
        // Any previous key and certificate for this user are deleted first, so the request is
        // always built from a freshly created store.
        FileUtil.deleteDirectory(path);
        long dev = KSSecurity.initialize(path, 2);

        // Setting the user PIN before login is what gives the fresh store a PIN; login then checks
        // the same value.
        int retCode = KSSecurity.setPin(dev, DEFAULT_CONT, userPin, USER_PIN);
        if(retCode != 0){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return null;
        }
        retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return null;
        }

        // p10使用版本2算法
        String p10 = KSSecurity.makeP10(dev, DEFAULT_CONT, subject, Integer.valueOf(ALG_VERSION_2));
        if(p10 == null || "".equals(p10)){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return null;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return p10;
    }

    // 修改Pin码
    public int modifyPin(String userName, String oldPin, String newPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        // Old-PIN verification happens inside modifyPin itself, so no separate login precedes it.
        int retCode = KSSecurity.modifyPin(dev, DEFAULT_CONT, oldPin, newPin, USER_PIN);
        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return retCode;
    }

    // 保存证书
    public boolean saveCert(String userName, String cert, String userPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return false;
        }

        if(KSSecurity.saveCert(dev, DEFAULT_CONT, cert) == false){
            mLastErrCode = KSSecurity.getLastErrorCode(dev);
            KSSecurity.release(dev);
            return false;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return true;
    }

    // 保存更新的证书
    public boolean saveUpdateCert(String userName, String tempevice, String cert, String userPin){
        String tempPath = mRootPath + tempevice;
        // The new certificate is first written into a separate temporary store, and the user's
        // store is replaced by that store only after the write succeeds.
        long dev = KSSecurity.initialize(tempPath, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return false;
        }

        if(KSSecurity.saveCert(dev, DEFAULT_CONT, cert) == false){
            KSSecurity.release(dev);
            return false;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);

        String curPath = mRootPath + userName;
        // Delete current store, copy the temporary store in, then delete the temporary store; the
        // first false return stops the method and leaves the later steps undone.
        if(FileUtil.deleteDirectory(curPath) == false){
            return false;
        }

        if(FileUtil.copyFolder(tempPath, curPath) == false){
            return false;
        }

        if(FileUtil.deleteDirectory(tempPath) == false){
            return false;
        }
        return true;
    }

    // 签名初始化
    public long sm2PartSignInit(String userName, String userPin){
        // -1 marks a failed login; otherwise the session comes from the library and is passed to
        // sm2PartSignS1 and sm2PartSignS3.
        long session = -1;
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return session;
        }

        session = KSSecurity.sm2PartSignInit(dev, DEFAULT_CONT);
        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return session;
    }

    // 生成签名S1值
    public String sm2PartSignS1(String userName, long session, String userPin){
        // Each signing step opens a new handle and logs in again, so the same PIN must be supplied
        // to all three calls.
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return null;
        }

        String s1 = KSSecurity.sm2PartSignS1(dev, session);
        if(s1 == null || "".equals(s1)){
            KSSecurity.release(dev);
            return null;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return s1;
    }

    // 生成签名S3值
    public String sm2PartSignS3(String userName, long session, String s2, String userPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        int retCode = KSSecurity.login(dev, userPin, USER_PIN);
        if(retCode != 0){
            KSSecurity.release(dev);
            return null;
        }

        // s2 is supplied by the caller and combined with the session to produce the final S3
        // value.
        String s3 = KSSecurity.sm2PartSignS3(dev, session, s2);
        if(s3 == null || "".equals(s3)){
            KSSecurity.release(dev);
            return null;
        }

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return s3;
    }

    // 解锁Pin码
    public int unlockPin(String userName, String soPin, String newUserPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);

        // Logs in with the security officer PIN; on failure that login's return code is passed
        // back unchanged.
        int nRetCode = KSSecurity.login(dev, soPin, SO_PIN);
        if (nRetCode != 0) {
            KSSecurity.release(dev);
            return nRetCode;
        }
        // While logged in as SO, setPin overwrites the user PIN without needing the old one.
        nRetCode = KSSecurity.setPin(dev, DEFAULT_CONT, newUserPin, USER_PIN);
        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return nRetCode;
    }

    // 验证Pin码
    public int verifyPin(String userName, String userPin){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        int retCode = KSSecurity.login(dev, userPin, USER_PIN);

        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        // Logout runs even when login failed; the caller reads only the login return code.
        KSSecurity.logout(dev);
        KSSecurity.release(dev);
        return retCode;
    }

    // 验签
    public boolean verifySignature(String userName, String natureData, String signData, String cert){
        long dev = KSSecurity.initialize(mRootPath + userName, 2);
        // Verification uses the certificate passed in rather than the stored one, and needs no
        // login.
        boolean ret = KSSecurity.verify(dev, natureData, cert, signData, Integer.valueOf(ALG_VERSION_2));
        mLastErrCode = KSSecurity.getLastErrorCode(dev);
        KSSecurity.release(dev);
        return ret;
    }

}
