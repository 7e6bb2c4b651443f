/*
 * Carries a PersonInfo given at construction; with no setter, the reference stays fixed, though
 * the object itself may still change.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

import com.lanrelio.healthcloud.archive.client.entity.PersonInfo;

public class HealthArchiveChangeEvent {
    public HealthArchiveChangeEvent(PersonInfo personInfo) {
        mPersonInfo = personInfo;
    }

    public PersonInfo getPersonInfo() {
        return mPersonInfo;
    }

    private PersonInfo mPersonInfo;
}
