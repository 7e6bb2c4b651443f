package com.belvalin.hs.fdm.doctor.module.networkhospital;

import java.lang.reflect.Field;

/** Test helper: forgets the queue screen's polling singleton. */
final class FreshPolling {

    private FreshPolling() {
    }

    /**
     * A test is a fresh start of the app, but the sandbox keeps static state between tests: the
     * queue screen's polling singleton keeps the first screen it was made for.
     */
    static void freshPollingManager() throws Exception {
        Field instance = PollingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
