/*
 * Carries one public flag telling receivers whether the account event is a login.
 */
package com.belvalin.hs.g.fdm.doctor.entity.event;

public class AccountChangeEvent {

    public AccountChangeEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
    public boolean isLogin;
}
