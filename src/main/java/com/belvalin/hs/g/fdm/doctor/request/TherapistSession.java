/*
 * A lazily created singleton that keeps the therapist's user info in memory and loads it from
 * TherapistsStore on demand. Writes replace both the memory copy and the stored copy.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import com.belvalin.hs.g.fdm.doctor.entity.api.rehabilitation.TherapistsUserInfo;
import com.belvalin.hs.g.fdm.doctor.storage.TherapistsStore;

public class TherapistSession {

    private static TherapistSession instance;

    private TherapistsUserInfo userInfo;

    public static TherapistSession getInstance() {
        if (instance == null) {
            synchronized (TherapistSession.class) {
                if (instance == null) {
                    instance = new TherapistSession();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null. When the store is empty, an unsaved empty object is returned and the
     * field stays null, so the next call reads the store again.
     */
    public TherapistsUserInfo getUserInfo() {
        if (null == userInfo) {
            userInfo = new TherapistsStore().getTherapistsInfo();
        }
        return userInfo == null ? new TherapistsUserInfo() : userInfo;
    }

    public void setUserInfo(TherapistsUserInfo userinfo) {
        this.userInfo = userinfo;

        //更新数据
        TherapistsStore therapistsStore = new TherapistsStore();
        // The store is cleared before saving, so no fields from the previous user remain after the
        // new info is saved.
        therapistsStore.clearTherapistsInfo();
        therapistsStore.saveTherapistsInfo(userinfo);
    }


}
