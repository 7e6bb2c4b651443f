/*
 * Stand-in for the app's native library "checkme" (libcheckme); it is not the real library.
 * JNIUtils loads it and calls the two functions below. The real library holds the app's RSA key
 * and the expected signing-certificate value; this one holds neither and both functions return
 * null, so the code's own fallbacks run: requests go out without encryption and the signature
 * check fails and shows its dialog. Built by the Maven build with gcc (target/native).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_belvalin_hs_fdm_doctor_util_JNIUtils_getRSAKey(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_belvalin_hs_fdm_doctor_util_JNIUtils_getCheck(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return NULL;
}
