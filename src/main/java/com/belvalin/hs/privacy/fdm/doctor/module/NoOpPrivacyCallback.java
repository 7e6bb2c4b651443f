/*
 * Implements both PrivacyCallback methods with empty bodies and ignores its activity argument, so
 * every reported result is dropped.
 */
package com.belvalin.hs.privacy.fdm.doctor.module;

class NoOpPrivacyCallback implements PrivacyProtocolHelper.PrivacyCallback {

    NoOpPrivacyCallback(MainActivity mainActivity) {

    }

    @Override
    public void onPrivacyProtocolResult(boolean result) {

    }

    @Override
    public void onInfoCollectResult(boolean result) {

    }
}
