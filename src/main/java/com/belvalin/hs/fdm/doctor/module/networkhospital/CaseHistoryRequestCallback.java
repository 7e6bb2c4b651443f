/*
 * Calls loadCases(0) on the owning CaseHistoryActivity after a successful request, so the list is
 * fetched again. It asks for a loading indicator only while dataLoaded is false.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import app.base.BaseActivity;

import app.net.callback.ActivityCallback;

class CaseHistoryRequestCallback extends ActivityCallback<String> {

    final CaseHistoryActivity historyActivity;

    CaseHistoryRequestCallback(CaseHistoryActivity caseHistoryActivity, BaseActivity activity, boolean showDialog) {
        super(activity, showDialog);
        historyActivity = caseHistoryActivity;
    }

    @Override
    public void onSuccess(String item) {
        super.onSuccess(item);
        historyActivity.loadCases(0);
    }

    @Override
    public boolean shouldShowLoading() {
        return !dataLoaded;
    }
}
