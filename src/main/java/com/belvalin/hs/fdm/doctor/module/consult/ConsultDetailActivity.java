/*
 * Shows one consultation, loaded by the consultId from the launching intent. A header holds the
 * asker's details, text and images, above a list of its answers. loadDetail fetches the detail,
 * and showDetail fills the header and builds a fresh answer adapter. loadDetail runs again on a
 * pull-to-refresh and on any ConsultDetailChangeEvent for the same id. A floating button opens
 * ConsultAnswerActivity, and a pop-up menu item opens the person's health record page in
 * WebViewActivity. showDetail disables the answer button when a loaded answer list contains an
 * adopted answer.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.callback.ToastCallback;
import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.doctor.entity.ImageInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultAnswerItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ConsultApi;
import com.belvalin.hs.g.fdm.doctor.view.ImageContainer;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 居民咨询详情
 */
@Deprecated
public class ConsultDetailActivity extends com.belvalin.hs.fdm.doctor.BaseActivity implements View.OnClickListener {
    public static String CONSULT_ID_EXTRA = "consult_id";
    ConsultApi presenter = ConsultApi.getInstance();
    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private TextView nameView;
    private TextView postTimeView;
    private TextView genderView;
    private TextView ageView;
    private TextView contentView;
    private TextView answerNumView;
    private ImageContainer imageContainer;
    private ImageView popButton;
    private ImageView answerButton;
    private LinearLayout popLayout;
    private ImageView popRecordButton;
    private String consultId;

    private ConsultAnswerAdapter answerAdapter;
    private List<ConsultAnswerItem> answers;
    /**
     * Set by showDetail and read by openPersonalRecord. Until a detail has loaded it is null, so
     * the record item does nothing.
     */
    private String personCardNo;

    private void bindEvents() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadDetail(1);
            }
        });
        popButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        popRecordButton.setOnClickListener(this);
    }


    /**
     * 打开居民健康档案页面
     */
    private void openPersonalRecord() {
        // Returns silently without a card number, a logged-in user or that user's token, because
        // the record page needs both.
        if (TextUtils.isEmpty(personCardNo) || AccountManager.getInstance().getUser() == null || TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
            return;
        }

        ArchiveH5Item item = new ArchiveH5Item();
        // If encryption throws, the stack trace is printed and the page still opens, with
        // personcardNo left as ArchiveH5Item created it.
        try {
            item.personcardNo = CryptoUtils.encrypt(personCardNo, JNIUtils.getRSAKey());
            LogUtils.log("encc card:" + item.personcardNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        item.area = "310106000000";
        item.accessToken = AccountManager.getInstance().getUser().getToken();

        // The item is serialised to JSON, passed through CryptoUtils.encode, URL-encoded, and
        // appended as the last path segment of the page address.
        String jtoken = JSON.toJSONString(item);
        jtoken = CryptoUtils.encode(jtoken.getBytes());
        WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
        String url = "https://h5.portal.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(jtoken);
        builder.setUrl(url);
        builder.start();
    }


    private void showDetail(ConsultDetailItem detail) {
        if (detail == null) {
            return;
        }

        nameView.setText(detail.getName());
        // A new adapter is built on every load. A refresh therefore replaces the answer list
        // rather than adding to it, and the adapter also gets the asker's name.
        answers = new ArrayList<>();
        answerAdapter = new ConsultAnswerAdapter(this, answers, detail.getName());
        recyclerView.setAdapter(answerAdapter);
        postTimeView.setText(detail.getPostTime());
        genderView.setText(detail.getGender());
        ageView.setText(detail.getAge());
        contentView.setText(detail.getContent());
        answerNumView.setText(detail.getAnswerNum());
        personCardNo = detail.getPersoncard();
        // Each image URI serves as both the full image and the thumbnail. A null list sets an
        // empty one, clearing images from an earlier load.
        if (detail.getImageUri() != null) {
            List<ImageInfo> images = new ArrayList<>();
            for (String uri : detail.getImageUri()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = uri;
                imageInfo.thumb = uri;
                images.add(imageInfo);
            }
            imageContainer.setImages(images);
        } else {
            imageContainer.setImages(new ArrayList<ImageInfo>());
        }

        // The answer button's state changes only when the detail carries an answer list. With
        // answers marked isAdopt 0 and 1, hasAdoptedAnswer returns true and the button is
        // disabled.
        if (detail.getAnswers() != null) {
            answerButton.setEnabled(!hasAdoptedAnswer(detail.getAnswers()));
            answerAdapter.setItems(detail.getAnswers());
        } else {
            answerAdapter.setItems(new ArrayList<ConsultAnswerItem>());
        }

    }

    /**
     * Stops at the first answer whose isAdopt is 1. An empty list gives false.
     */
    private boolean hasAdoptedAnswer(List<ConsultAnswerItem> answers) {
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).getIsAdopt() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载数据
     */
    private void loadDetail(int pageNum) {
        presenter.getConsultDetail(consultId, new ToastCallback<ConsultDetailItem>() {
            @Override
            public boolean showsSuccessMessage() {
                // Returning false turns off the base callback's success message for this load.
                return false;
            }

            @Override
            public void onSuccess(ConsultDetailItem detail) {
                super.onSuccess(detail);
                if (detail != null) {
                    showDetail(detail);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh indicator is stopped here rather than in onSuccess. A load that
                // returns a null detail therefore stops it too.
                refreshView.finishRefresh();
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // First load, run when the activity starts.
        loadDetail(0);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        consultId = getIntent().getStringExtra(CONSULT_ID_EXTRA);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("居民咨询");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consult_detail);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        // Load-more is off because the whole detail arrives in one request.
        refreshView.setLoadMoreEnable(false);
        View head = LayoutInflater.from(this).inflate(R.layout.head_consult_detail, null);

        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        // The consultation fields live in this header view, so they are looked up in head rather
        // than in the activity layout.
        recyclerView.setHeaderView(head);

        nameView = (TextView) head.findViewById(R.id.tv_name);
        postTimeView = (TextView) head.findViewById(R.id.tv_post_time);
        genderView = (TextView) head.findViewById(R.id.tv_gender);
        ageView = (TextView) head.findViewById(R.id.tv_age);
        contentView = (TextView) head.findViewById(R.id.tv_content);
        answerNumView = (TextView) head.findViewById(R.id.tv_answer_num);
        imageContainer = (ImageContainer) head.findViewById(R.id.ic_image_uri);

        popButton = (ImageView) findViewById(R.id.iv_ic_pop);
        answerButton = (ImageView) findViewById(R.id.iv_ic_answer);
        popRecordButton = (ImageView) findViewById(R.id.iv_ic_pop_jkda);
        popLayout = (LinearLayout) findViewById(R.id.ll_pop);

        bindEvents();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is passed on first, and the pop-up menu is hidden afterwards if it is showing.
        // A touch anywhere on the screen closes it.
        boolean ret = super.dispatchTouchEvent(ev);
        if (popLayout != null && popLayout.getVisibility() == View.VISIBLE)
            popLayout.setVisibility(View.GONE);
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ic_pop:
                popLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_ic_answer:
                // Answers sent from that screen come back here as a ConsultDetailChangeEvent for
                // this consultId.
                Intent intent = new Intent(this, ConsultAnswerActivity.class);
                intent.putExtra(ConsultAnswerActivity.CONSULT_ID_EXTRA, consultId);
                startActivity(intent);
                break;

            case R.id.iv_ic_pop_jkda:
                popLayout.setVisibility(View.GONE);
                openPersonalRecord();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultDetailChangeEven(ConsultDetailChangeEvent event) {
        // Events for another consultation, or with no id, are ignored. Only a change to this
        // consultId reloads the page.
        if (event == null || event.getConsultId() == null || !event.getConsultId().equals(consultId)) {
            return;
        }
        loadDetail(1);
    }

}
