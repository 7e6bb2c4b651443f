/*
 * disableXposedHooks sets a static boolean field to true on a class found by reflection; the class
 * and field names are kept as Base64 text. isXposedDetected throws and catches an exception to
 * read the current call stack, then looks for a Base64-encoded marker in each frame's method name.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.util.Base64;

import java.lang.reflect.Field;

public class XposedGuard {
    // 通过反射将目标类的静态开关字段置为 true
    public static void disableXposedHooks() {
        try {
            // Only the system class loader is searched. When the class isn't there, loadClass
            // throws, and the catch-all below makes the method do nothing.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            String className = new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZC5YcG9zZWRCcmlkZ2U=".getBytes(), Base64.NO_WRAP));
            Class targetClass = classLoader
                    .loadClass(className);
            String fieldName = new String(Base64.decode("ZGlzYWJsZUhvb2tz".getBytes(), Base64.NO_WRAP));
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, true);
        } catch (Throwable t) {
            // do nothing
        }
    }
    // 检查当前调用栈中是否有方法名包含指定标识
    public static boolean isXposedDetected(){
        try {
            // Throwing only captures the stack trace; the exception never leaves the method.
            throw new Exception("scanAttack");
        } catch (Exception e) {
            String marker = new String(Base64.decode("ZGUucm9idi5hbmRyb2lkLnhwb3NlZA==".getBytes(), Base64.NO_WRAP));

            StackTraceElement[] arrStackTraceElement = e.getStackTrace();
            for (StackTraceElement stackTraceElement : arrStackTraceElement) {
                if (stackTraceElement.getMethodName().contains(marker))
                    return true;
            }
            return false;
        }
    }
}
