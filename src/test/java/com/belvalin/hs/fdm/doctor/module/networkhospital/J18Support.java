package com.belvalin.hs.fdm.doctor.module.networkhospital;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

/** Test helper for issue 18. */
final class J18Support {

    private J18Support() {
    }

    /**
     * The wait tone is read through an asset file descriptor; Robolectric closes it through
     * java.io.FileDescriptor's private field, which JDK 17 keeps closed unless the test JVM runs
     * with --add-opens java.base/java.io=ALL-UNNAMED. This opens it for the run.
     */
    static void openJavaIo() throws Throwable {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field lookupField = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafe.getObject(
                unsafe.staticFieldBase(lookupField), unsafe.staticFieldOffset(lookupField));
        lookup.findVirtual(Module.class, "implAddOpens", MethodType.methodType(void.class, String.class))
                .invoke(Object.class.getModule(), "java.io");
    }
}
