/*
 * One element of PersonInfo's exposures list: exposureType and exposureOther, plain strings stored
 * and returned as given and serialized along with the record.
 */
package com.lanrelio.healthcloud.archive.client.entity;

import java.io.Serializable;

public class PersonExposure implements Serializable {

    private String exposureType;
    private String exposureOther;

    public String getExposureType() {
        return exposureType;
    }

    public void setExposureType(String exposureType) {
        this.exposureType = exposureType;
    }

    public String getExposureOther() {
        return exposureOther;
    }

    public void setExposureOther(String exposureOther) {
        this.exposureOther = exposureOther;
    }
}
