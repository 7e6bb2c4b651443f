package com.belvalin.hs.g.fdm.doctor.entity.api;

/**
 * Login body. Both values arrive already transformed by User (mobile encrypted, pwd through
 * encryptPassword) and are sent as they are.
 */
public class LoginItem {
    public String mobile;
    public String pwd;

    public LoginItem(String mobile, String pwd) {
        this.mobile = mobile;
        this.pwd = pwd;
    }
}
