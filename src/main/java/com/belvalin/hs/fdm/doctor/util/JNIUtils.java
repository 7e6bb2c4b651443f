/*
 * Loads the native library when the class initializes, then exposes two native methods that return
 * strings.
 */
package com.belvalin.hs.fdm.doctor.util;

public class JNIUtils {
	static{
		System.loadLibrary("checkme");
	}
	public static native String getRSAKey();
	public static native String getCheck();
}
