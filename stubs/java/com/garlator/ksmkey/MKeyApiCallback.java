/*
 * Stand-in for the CA key SDK's com.garlator.ksmkey.MKeyApiCallback (the SDK can't be had): how
 * MKeyApi hands each call's result back.
 */
package com.garlator.ksmkey;

public interface MKeyApiCallback {
    void onMKeyApiCallBack(MKeyApiResult result);
}
