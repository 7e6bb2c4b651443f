/*
 * Holds the app configuration in two nested groups: Common, with a public key and an NFC prefix
 * string, and AppUpdate, with version and update details.
 */
package com.belvalin.hs.g.fdm.doctor.entity;

public class AppConfig {

    public Common common;

    public AppUpdate appUpdate;


    public static class Common {
        public String publicKey;
        public String nfc_prefix;
    }

    public static class AppUpdate {
        public String appVersion;
        public boolean forceUpdate;
        public boolean hasUpdate;
        public String updateMsg;
        public String androidUrl;
        public String packageSize;
    }
}
