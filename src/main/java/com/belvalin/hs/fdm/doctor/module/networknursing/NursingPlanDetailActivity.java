/*
 * Shows one nursing plan entry passed in through intent extras: the patient header, the sign-in
 * state, and the current and next plan. From there the nurse can sign in with the device location,
 * call the patient or a fixed number, open a health archive web page, or pick continue or cancel
 * service, which swaps the details for a text editor and a photo grid. Submission runs submitPlan,
 * then uploadPhotos; each PhotoUploadCallback records its server id in uploadedUrls and bumps
 * uploadCounter, and the last one calls submitWithPhotos, which sends submitNursing. initWithState
 * uses view fields bound in initViews, so initViews must run first.
 */
package com.belvalin.hs.fdm.doctor.module.networknursing;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalin.hs.g.fdm.common.entity.PhotoModel;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.photopick.PhotoPicker;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.NursingPlanListData;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingDoneEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.NursingSignInEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkcare.CareDetailActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.FileUploadApi;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationCallback;
import com.belvalin.hs.g.fdm.doctor.util.location.LocationHelper;
import com.belvalin.hs.g.fdm.doctor.view.ExpandGridView;

import app.net.callback.ActivityCallback;
import app.net.callback.PhotoLoader;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 护理计划详情
 */
public class NursingPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title-bar action that stays hidden until a service mode is chosen, and is disabled while
     * uploads or the submit request are running so a second tap cannot start another round.
     */
    private TextView submitButton;

    /**
     * Optional patient data; when null, bindPlanInfo leaves the header fields unset and the phone
     * item does nothing.
     */
    private NursingPlanListData nursingInfo;
    /**
     * Required: the activity finishes unless this is non-null with a non-empty id, and that id
     * keys every request and posted event.
     */
    private NursingPlanListData.NursingPlanItem planItem;

    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private TextView addressView;
    private ImageView avatarView;
    private TextView phoneView;
    private TextView nursingNameView;
    private TextView nursingTimeView;
    private TextView nextPlanNameView;
    private TextView nextPlanDateView;
    private TextView signInView;
    private FrameLayout signInDoneLayout;
    private LinearLayout contentLayout;
    private LinearLayout currentInfoLayout;
    private EditText contentEdit;
    private ExpandGridView photoGrid;
    private TextView signInTimeView;
    private TextView nursingTagView;

    private PhotoGridAdapter photoAdapter;
    public List<PhotoModel> photos;
    private PhotoPicker photoPicker;
    private NursingApi nursingService;

    /**
     * 0 means continue and 1 means cancel; it picks the title, hint, label and toast texts and is
     * passed unchanged to submitNursing.
     */
    private int serviceMode;

    /**
     * Counts finished upload callbacks in the current round. It is reset to 0 before each round,
     * and the callback whose getAndIncrement returns totalCount - 1 is the last, e.g. with 3 files
     * the values read are 0, 1, 2 and the one reading 2 runs the final check.
     */
    public AtomicInteger uploadCounter;
    /**
     * Maps a local thumbnail path to the server id returned for it. Entries survive a failed
     * round, so a retry uploads only paths still lacking an id; it is cleared after a successful
     * submit.
     */
    public HashMap<String, String> uploadedUrls;

    public NursingPlanDetailActivity() {
        photos = new ArrayList<>();
        uploadCounter = new AtomicInteger(0);
        uploadedUrls = new HashMap<>();
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both extras are read by key; a missing or id-less plan item ends the activity with an
        // error toast before anything else is set up.
        planItem = (NursingPlanListData.NursingPlanItem) getIntent().getSerializableExtra("extra_nursing_plan");
        nursingInfo = (NursingPlanListData) getIntent().getSerializableExtra("extra_nursing_info");
        if (planItem == null || TextUtils.isEmpty(planItem.id)) {
            DialogToastUtils.showShortToast(this, "数据错误");
            finish();
            return;
        }
        nursingService = new NursingApi();
        photoPicker = new PhotoPicker(this);

        // 9 is the photo limit; the add listener receives the current count, toasts at 9, and
        // otherwise caps the picker at the remaining slots, e.g. 6 photos lets 3 more be picked.
        photoAdapter = new PhotoGridAdapter(this, photos, 9);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setOnDeletePhotoListener(new PhotoGridAdapter.OnDeletePhotoListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes by adapter position from the shared list; any id stored in uploadedUrls
                // stays, but submitWithPhotos reads ids only for photos still in the list.
                if (photos != null) {
                    photos.remove(position);
                    photoAdapter.setPhotos(photos);
                }
            }
        });
        photoAdapter.setOnAddPhotoListener(new PhotoGridAdapter.OnAddPhotoListener() {
            @Override
            public void onAddClick(int addCount) {
                if (addCount >= 9) {
                    DialogToastUtils.showShortToast(NursingPlanDetailActivity.this, "最多上传9张图片");
                    return;
                }
                photoPicker.setMaxCount(9 - addCount);
                photoPicker.startPick();
            }
        });

        // Runs after the early return, so binding and the next-plan request never see a null plan
        // item.
        bindPlanInfo();
        loadNextPlan();
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("护理详情");
        // The action starts the upload-then-submit flow; the view it returns is kept so it can be
        // hidden, shown and disabled later.
        submitButton = (TextView) titleBar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void onClick(View view) {
                submitPlan();
            }
        });
        setContentView(R.layout.activity_nursing_plan_detail);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        ageView = (TextView) findViewById(R.id.tv_age);
        addressView = (TextView) findViewById(R.id.tv_address);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        TextView frequencyView = (TextView) findViewById(R.id.tv_current_nursing_frequency);
        nursingNameView = (TextView) findViewById(R.id.tv_current_nursing_name);
        nursingTimeView = (TextView) findViewById(R.id.tv_current_nursing_time);
        nextPlanNameView = (TextView) findViewById(R.id.tv_next_plan_name);
        nextPlanDateView = (TextView) findViewById(R.id.tv_next_plan_date);
        photoGrid = (ExpandGridView) findViewById(R.id.gv_photos);
        signInView = (TextView) findViewById(R.id.tv_sign_in);
        LinearLayout signInDoneView = (LinearLayout) findViewById(R.id.ll_sign_in_done);
        signInDoneLayout = (FrameLayout) findViewById(R.id.fr_sign_in);
        contentLayout = (LinearLayout) findViewById(R.id.ll_nursing_content);
        contentEdit = (EditText) findViewById(R.id.et_nursing_content);
        currentInfoLayout = (LinearLayout) findViewById(R.id.ll_current_nursing_info);
        signInTimeView = (TextView) findViewById(R.id.tv_sign_in_time);
        nursingTagView = (TextView) findViewById(R.id.tv_nursing_tag);

        submitButton.setVisibility(View.GONE);
        phoneView.setOnClickListener(this);
        signInView.setOnClickListener(this);
        findViewById(R.id.tv_agree_service).setOnClickListener(this);
        findViewById(R.id.tv_cancel_service).setOnClickListener(this);
        findViewById(R.id.tv_more_plan).setOnClickListener(this);
        findViewById(R.id.view_call_police).setOnClickListener(this);
        findViewById(R.id.iv_health_archive).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results for request code 3001 reach the picker, which loads the chosen
        // photos and hands them to addPhotos.
        if (resultCode == RESULT_OK && requestCode == 3001) {
            photoPicker.onActivityResult(requestCode, resultCode, intent, new PhotoLoader.PhotoListener() {
                @Override
                public void onPhotosLoaded(List<PhotoModel> photos) {
                    addPhotos(photos);
                }
            });
        }
    }

    private void bindPlanInfo() {
        if (nursingInfo != null) {
            nameView.setText(nursingInfo.consumerName);
            // Sex code "1" picks male text and avatar and "2" female; any other value, including
            // null, gives an empty label and the unknown avatar.
            if ("1".equals(nursingInfo.sex)) {
                genderView.setText("男");
                avatarView.setImageResource(R.mipmap.icon_man);
            } else if ("2".equals(nursingInfo.sex)) {
                genderView.setText("女");
                avatarView.setImageResource(R.mipmap.icon_woman);
            } else {
                genderView.setText("");
                avatarView.setImageResource(R.mipmap.icon_avatar_unknown);
            }
            // An empty age shows nothing; otherwise the unit is appended, e.g. "35" becomes "35岁".
            ageView.setText(TextUtils.isEmpty(nursingInfo.age) ? "" : String.format("%s岁", nursingInfo.age));
            phoneView.setText(nursingInfo.phone);
            addressView.setText(nursingInfo.address);
        }

        if (planItem.hasSignIn()) {
            signInDoneLayout.setVisibility(View.VISIBLE);
            signInView.setVisibility(View.GONE);
            // A null sign-in date becomes an empty string so the text does not read "null".
            signInTimeView.setText(String.format("%s %s",
                    planItem.signInDateTime != null ? planItem.signInDateTime : "",
                    planItem.getSignInDateTimeIntervalText()));
        } else {
            signInDoneLayout.setVisibility(View.GONE);
            signInView.setVisibility(View.VISIBLE);
        }

        nursingNameView.setText(planItem.medicalTechName);
        nursingTimeView.setText(planItem.planConfirmDate);
        // Without an interval code only the date is shown; with one it is the date, two spaces,
        // then the interval text.
        if (TextUtils.isEmpty(planItem.planConfirmTimeInterval)) {
            nursingTimeView.setText(planItem.planConfirmDate);
        } else {
            nursingTimeView.setText(String.format("%s  %s", planItem.planConfirmDate, planItem.getplanConfirmTimeIntervalText()));
        }
    }

    @Override
    public void onClick(View view) {
        String tel;
        switch (view.getId()) {
            case R.id.tv_sign_in:
                // The location fix decides the coordinates sent to doSignIn; with no fix, sign-in
                // still goes through with "0.00" for both.
                LocationHelper.getInstance(this).requestLocation(new LocationCallback() {
                    @Override
                    public void onProviderStatus(int status) {

                    }

                    @Override
                    public void onLocation(Location location) {
                        if (location != null) {
                            doSignIn(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        } else {
                            doSignIn("0.00", "0.00");
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }
                }, false);
                break;

            case R.id.tv_agree_service:
                // Both service buttons open the same editor and differ only in the mode value.
                serviceMode = 0;
                showServiceMode();
                break;
            case R.id.tv_cancel_service:
                serviceMode = 1;
                showServiceMode();
                break;

            case R.id.tv_phone:
                // The patient's number is offered only when patient data and a non-empty phone
                // exist; callPhone asks for confirmation before dialing.
                if (nursingInfo != null && !TextUtils.isEmpty(nursingInfo.phone)) {
                    callPhone(nursingInfo.phone);
                }
                break;

            case R.id.view_call_police:
                tel = "110";
                callPhone(tel);
                break;

            case R.id.tv_more_plan:
                // Opens the care detail screen for the plan's applyId under the "care_id" extra.
                startActivity(new Intent(this, CareDetailActivity.class).putExtra("care_id", planItem.applyId));
                break;

            case R.id.iv_health_archive:
                openHealthArchive();
                break;
        }
    }

    /**
     * Switches from the detail view to the editor: hides the sign-in and current-plan sections,
     * shows the content area and submit action, and sets title, hint and label by mode.
     */
    private void showServiceMode() {
        titleBar.setTitle(serviceMode == 0 ? "继续服务" : "取消服务");
        submitButton.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        signInDoneLayout.setVisibility(View.GONE);
        currentInfoLayout.setVisibility(View.GONE);
        contentEdit.setHint(serviceMode == 0 ? "填写本次护理小结..." : "请输入您的拒绝理由...");
        nursingTagView.setText(serviceMode == 0 ? "护理小结" : "取消理由");
    }

    private void loadNextPlan() {
        // The next plan is fetched by the current plan's id; a null result or one with an empty
        // medicalTechName shows "暂无" and a blank date.
        nursingService.getNextPlan(planItem.id, new ActivityCallback<NursingPlanListData.NursingPlanItem>(this, true) {
            @Override
            public void onSuccess(NursingPlanListData.NursingPlanItem nursingPlanItem) {
                super.onSuccess(nursingPlanItem);
                if (nursingPlanItem != null && !TextUtils.isEmpty(nursingPlanItem.medicalTechName)) {
                    nextPlanNameView.setText(nursingPlanItem.medicalTechName);
                    nextPlanDateView.setText(nursingPlanItem.planConfirmDate);
                } else {
                    nextPlanNameView.setText("暂无");
                    nextPlanDateView.setText("");
                }
            }
        });
    }

    private void openHealthArchive() {
        // Returns without feedback unless the plan has a card number and a logged-in user with a
        // token.
        if (TextUtils.isEmpty(planItem.consumerPersonCardNo)
                || AccountManager.getInstance().getUser() == null
                || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            return;
        }
        ArchiveH5Item archiveH5Item = new ArchiveH5Item();
        try {
            // The card number is encrypted with the key from JNIUtils; the item is then turned
            // into JSON, encoded with CryptoUtils.encode, URL-encoded and appended as the last
            // path segment of the page opened in WebViewActivity.
            archiveH5Item.personcardNo = CryptoUtils.encrypt(planItem.consumerPersonCardNo, JNIUtils.getRSAKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        archiveH5Item.area = "310106000000";

        archiveH5Item.accessToken = AccountManager.getInstance().getUser().getToken();
        String data = CryptoUtils.encode(JSON.toJSONString(archiveH5Item).getBytes());
        new WebViewActivity.Builder(this)
                .setUrl("https://wechat.health-portal.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(data))
                .start();
    }

    private void submitPlan() {
        // Requires non-empty trimmed text and at least one photo before any upload starts.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            DialogToastUtils.showShortToast(this, serviceMode == 0 ? "请填写护理小结" : "请填写取消理由");
            return;
        }

        if (photos.isEmpty()) {
            DialogToastUtils.showShortToast(this, "请上传照片");
            return;
        }

        // uploadPhotos goes straight to submitWithPhotos when every photo already has an id.
        uploadPhotos("");
    }

    private void submitWithPhotos() {
        // Joins the server ids of the photos in list order with commas, skipping photos without an
        // id, then drops the trailing comma, e.g. ids a and b give "a,b".
        StringBuilder sb = new StringBuilder();
        for (PhotoModel photo : photos) {
            if (!TextUtils.isEmpty(uploadedUrls.get(photo.getThumbPath()))) {
                sb.append(uploadedUrls.get(photo.getThumbPath()));
                sb.append(",");
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        // Checked again because this also runs from the last upload callback, after the earlier
        // check, and the text may have changed while uploading.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            DialogToastUtils.showShortToast(this, serviceMode == 0 ? "请填写护理小结" : "请填写取消理由");
            return;
        }
        if (TextUtils.isEmpty(sb.toString())) {
            DialogToastUtils.showShortToast(this, "请上传照片");
            return;
        }

        // The button is disabled on start and re-enabled on finish. Only when dataLoaded is set
        // does it clear the maps, toast, post NursingDoneEvent and close; otherwise uploaded ids
        // are kept for a retry.
        nursingService.submitNursing(planItem.id, serviceMode, content, sb.toString(), new ActivityCallback<String>(this, true) {
            @Override
            public void onFinish() {
                super.onFinish();
                submitButton.setEnabled(true);
                if (dataLoaded) {
                    uploadedUrls.clear();
                    photos.clear();
                    DialogToastUtils.showShortToast(NursingPlanDetailActivity.this, "提交成功");
                    EventBus.getDefault().post(new NursingDoneEvent(planItem.id));
                    NursingPlanDetailActivity.this.finish();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                submitButton.setEnabled(false);
            }
        });
    }

    /**
     * Shows a confirm dialog with the number; CallPhoneClickListener keeps this activity and the
     * number, which its permission callback later dials.
     */
    private void callPhone(String tel) {
        MiscUtils.showAlertDialog(this, tel, "呼叫",
                new CallPhoneClickListener(this, tel), true);
    }

    private void doSignIn(String latitude, String longitude) {
        // The response is parsed as JSON for signInDateTime and an interval code, where 1, 2 and 3
        // map to morning, afternoon and evening text and other codes add nothing. Parse errors are
        // caught, yet the view still switches to signed-in and NursingSignInEvent carries whatever
        // values were read.
        nursingService.signIn(planItem.id, latitude, longitude, new ActivityCallback<String>(this, true) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String signInTime = "";
                String timeInterval = "";
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject != null) {
                            signInTime = (String) jsonObject.get("signInDateTime");
                            timeInterval = (String) jsonObject.get("signInDateTimeInterval");
                            String time = "";
                            if ("1".equals(timeInterval)) time = "上午";
                            else if ("2".equals(timeInterval)) time = "下午";
                            else if ("3".equals(timeInterval)) time = "晚上";
                            signInTimeView.setText(String.format("%s %s", signInTime, time));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                signInDoneLayout.setVisibility(View.VISIBLE);
                signInView.setVisibility(View.GONE);
                EventBus.getDefault().post(new NursingSignInEvent(planItem.id, signInTime, timeInterval));
            }
        });
    }


    /**
     * Picked photos are unchecked and appended, then the adapter is reset with the whole list.
     */
    private void addPhotos(List<PhotoModel> photos) {
        if (photos != null) {
            for (PhotoModel photo : photos) {
                photo.setChecked(false);
            }
            this.photos.addAll(photos);
            photoAdapter.setPhotos(this.photos);
        }
    }


    /**
     * Collects each distinct thumbnail path that has no id yet, so duplicates in the list upload
     * once; if none remain it submits directly.
     */
    private void uploadPhotos(String serviceId) {
        List<String> filePaths = new ArrayList<>();
        for (PhotoModel photo : photos) {
            if (TextUtils.isEmpty(uploadedUrls.get(photo.getThumbPath())) && !filePaths.contains(photo.getThumbPath())) {
                filePaths.add(photo.getThumbPath());
            }
        }
        if (filePaths.isEmpty()) {
            submitWithPhotos();
        } else {
            // Resets the counter, shows the loading dialog and disables the button, then starts
            // every upload at once, each callback knowing the round's total.
            uploadCounter.set(0);
            DialogToastUtils.showLoadingDialog(this);
            submitButton.setEnabled(false);
            for (String path : filePaths) {
                FileUploadApi.getInstance().uploadNursingFile(serviceId, path, new PhotoUploadCallback(this, path, filePaths.size()));
            }
        }
    }

    /**
     * Handles one file upload. It holds the activity through a weak reference, so a pending upload
     * does not keep it alive, and results that arrive after it is gone are dropped.
     */
    public static class PhotoUploadCallback extends ToastCallback<String> {
        private final WeakReference<NursingPlanDetailActivity> activityRef;
        private String localPath;
        private String uploadedId;
        private int totalCount;

        public PhotoUploadCallback(NursingPlanDetailActivity activity, String filePath, int totalCount) {
            super(true);
            this.activityRef = new WeakReference<>(activity);
            this.localPath = filePath;
            this.totalCount = totalCount;
        }

        @Override
        public boolean showsGenericError() {
            return false;
        }

        @Override
        public void onSuccess(String json) {
            super.onSuccess(json);
            try {
                if (!TextUtils.isEmpty(json)) {
                    uploadedId = (String) JSON.parseObject(json).get("id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            NursingPlanDetailActivity activity = activityRef.get();
            if (activity == null) return;
            int count = activity.uploadCounter.getAndIncrement();
            if (dataLoaded) {
                activity.uploadedUrls.put(localPath, uploadedId);
            }
            if (count == totalCount - 1) {
                activity.submitButton.setEnabled(true);
                DialogToastUtils.dismissLoadingDialog(activity);
                //所有文件已上传完
                boolean allUploaded = true;
                for (PhotoModel photo : activity.photos) {
                    if (TextUtils.isEmpty(activity.uploadedUrls.get(photo.getThumbPath()))) {
                        allUploaded = false;
                        break;
                    }
                }
                if (allUploaded) {
                    //所有文件都上传成功
                    activity.submitWithPhotos();
                } else {
                    DialogToastUtils.showShortToast(activity, "提交失败");
                }
            }
        }

    }

}
