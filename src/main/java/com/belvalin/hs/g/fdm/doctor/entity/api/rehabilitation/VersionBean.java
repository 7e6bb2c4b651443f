/*
 * Holds a version string and a download address. Both getters append "", so an unset field comes
 * back as the text "null" rather than null.
 */
package com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation;

public class VersionBean {

    private String downloadUrl;
    private String ver;

    public String getDownloadUrl() {
        return downloadUrl+"";
    }

    public String getVer() {
        return ver+"";
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
