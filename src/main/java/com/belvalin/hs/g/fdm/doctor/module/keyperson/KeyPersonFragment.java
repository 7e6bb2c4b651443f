/*
 * Shows a web page in a DWebView and lets that page's scripts drive native screens. initData
 * registers a ScriptBridge with the web view and then loads the information collection URL. Bridge
 * calls can arrive off the UI thread, so each one is routed through postToMain before it touches
 * the session, the activity or any navigation. navigateAppPage parses a JSON message and
 * dispatches on its page field. Some targets open a screen directly, while others first call an
 * API and open the screen from the callback.
 */
package com.belvalin.hs.g.fdm.doctor.module.keyperson;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.component.dsbridge.DWebView;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.g.fdm.doctor.module.chronic.ChronicListActivity;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.HealthEducationActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaSignPresenter;
import com.belvalin.hs.fdm.doctor.module.networkhospital.InformationDoctorActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.HealthArchiveActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.ResidentListActivity;
import com.belvalin.hs.fdm.doctor.module.sickbed.SickbedListActivity;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.fdm.doctor.util.UrlConstants;

import app.base.WebFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import java.net.URLEncoder;

public class KeyPersonFragment extends WebFragment {

    /**
     * Bound to the main looper so that bridge callbacks arriving on WebView threads can be moved
     * onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public class ScriptBridge {
        @JavascriptInterface
        public void tokenExpired(Object data) {
            postToMain(() -> AccountManager.getInstance().clearSession());
        }

        @JavascriptInterface
        public void closePage(Object data) {
            // Finishes the host activity, not only this fragment.
            postToMain(() -> activity.finish());
        }

        @JavascriptInterface
        public void navigateAppPage(Object data) {
            postToMain(() -> {
                LogUtils.debug("abc--->" + (data != null ? data.toString() : ""));
                // A null or empty payload is ignored without any message.
                if (data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                try {
                    // For example, {"page":"h5-archive","params":{"personcard":"X"}} reaches
                    // openH5Archive with "X".
                    JSONObject object = JSON.parseObject(data.toString());
                    String page = (String) object.get("page");
                    if (page == null) {
                        // Switching on a null String throws, so a missing page is turned into ""
                        // and matches no case.
                        page = "";
                    }
                    JSONObject params = (JSONObject) object.get("params");
                    switch (page) {
                        case "native-archive":
                            // If params is missing, "" is passed on; openH5Archive rejects it with
                            // a toast, but openNativeArchive still sends it to the API.
                            String personCard = params != null ? (String) params.get("personcard") : "";
                            openNativeArchive(personCard);
                            break;
                        case "h5-archive":
                            String idCard = params != null ? (String) params.get("personcard") : "";
                            openH5Archive(idCard);
                            break;
                        case "health-education":
                            Intent intent1 = new Intent(activity, HealthEducationActivity.class);
                            startActivity(intent1);
                            break;
                        case "convenient-prescription":
                            break;
                        case "chronic-manage":
                            Intent intent3 = new Intent(activity, ChronicListActivity.class);
                            startActivity(intent3);
                            break;
                        case "family-bed":
                            Intent intent4 = new Intent(activity, SickbedListActivity.class);
                            startActivity(intent4);
                            break;
                        case "internet-hospital":
                            openInternetHospital();
                            break;
                        case "sign-manage":
                            if (AccountManager.getInstance().getUser().hasTeam) {
                                Intent intent = new Intent(activity, ResidentListActivity.class);
                                intent.putExtra(ResidentListActivity.EXTRA_TYPE, ResidentListActivity.TYPE_SIGNED);
                                startActivity(intent);
                            } else {
                                DialogToastUtils.showConfirmDialog2(activity, "您没有所在团队，无法签约", null);
                            }
                            break;
                    }

                } catch (Exception e) {
                    // Any parse or cast failure, for example a non-string page value, stops the
                    // dispatch with only a stack trace and no message to the user.
                    e.printStackTrace();
                }
            });
        }
    }

    private void postToMain(Runnable r) {
        // Runs inline when already on the main thread, which keeps ordering and avoids an extra
        // queue hop; otherwise the work is posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private void openH5Archive (String idCard) {
        // Returns with a toast when the card is empty, there is no user, or the user has an empty
        // token.
        if (TextUtils.isEmpty(idCard) || AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            DialogToastUtils.showShortToast(activity, "数据缺失, 无法查看健康档案");
            return;
        }
        ArchiveH5Item archiveH5Item = new ArchiveH5Item();
        try {
            // If encryption throws, personcardNo stays unset and the page still opens.
            archiveH5Item.personcardNo = CryptoUtils.encrypt(idCard, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        archiveH5Item.area = "310106000000";
        archiveH5Item.accessToken = AccountManager.getInstance().getUser().getToken();
        String h5ArchiveJson = JSON.toJSONString(archiveH5Item);
        // The item is serialized to JSON, encoded by CryptoUtils, and then URL-encoded below so it
        // can sit as the last path segment.
        String h5ArchiveUrl = CryptoUtils.encode(h5ArchiveJson.getBytes());
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("shareUrl", "https://app.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(h5ArchiveUrl));
        startActivityOptionally(intent, true);
    }

    private void openNativeArchive(String idCard) {
        // A loading dialog shows in onStart and is dismissed in onFinish. The archive screen opens
        // only for a non-null result, and it receives both the raw card and the returned person
        // info.
        new ResidentApi().getArchiveInfo(idCard, new ToastCallback<ResidentItem>() {

            @Override
            public void onSuccess(ResidentItem residentItem) {
                super.onSuccess(residentItem);
                if (residentItem != null) {
                    Intent intent = new Intent(activity, HealthArchiveActivity.class);
                    intent.putExtra(HealthArchiveActivity.idCardKey, idCard);
                    intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                    startActivity(intent);
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                // Suppresses the success message, since opening the archive screen is the visible
                // result.
                return false;
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(activity, "加载中");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(activity);
            }
        });
    }

    private void openInternetHospital() {
        // The qualification request must succeed before anything opens. The stored ca_login flag
        // then picks between opening InformationDoctorActivity directly or requesting a
        // certificate through CaSignPresenter and opening it from the PIN listener.
        new DoctorApi().getDoctorQualification(new ActivityCallback(activity, true) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (!MmkvStore.getBoolean("ca_login")) {
                    Intent in = new Intent(activity, InformationDoctorActivity.class);
                    startActivity(in);
                } else {
                    CaSignPresenter presenter = new CaSignPresenter(activity);
                    presenter.requestCert();
                    presenter.setPinListener(result1 -> {
                        Intent in = new Intent(activity, InformationDoctorActivity.class);
                        startActivity(in);
                    });
                }
            }

            @Override
            public boolean showsSuccessMessage() {
                // The success message is shown only while dataLoaded is false.
                return !dataLoaded;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean attachToRoot) {
        // Not attached here; the fragment machinery adds the returned view to container.
        return inflater.inflate(R.layout.fragment_key_person_web, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        ((DWebView)getWebView()).addJavascriptObject(new ScriptBridge(), null);
        setUrl(UrlConstants.informationCollectionUrl());
    }

}
