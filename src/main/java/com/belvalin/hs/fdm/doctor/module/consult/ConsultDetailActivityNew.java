/*
 * Shows one consultation: a header with the asker's details, text and images, a list of answers,
 * and a reply box that is offered only while the consultation is not adopted. initConfig reads the
 * consult id and adopted flag from the intent, initViews finds the views and attaches listeners,
 * and initWithState depends on both before it starts the first load. Every successful load goes
 * through bindDetail, which fills the header, hands the answers to a ConsultAnswerAdapter2 and
 * sets the reply box visibility. A successful reply posts a ConsultDetailChangeEvent, and the
 * handler here reloads only when the event's id matches. A popup menu also opens the health record
 * page.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ImageInfo;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultAnswerItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ConsultDetailItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.ConsultApi;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.g.fdm.doctor.view.ImageContainer;
import com.belvalin.hs.g.fdm.doctor.view.MTextView;
import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询详情
 */
public class ConsultDetailActivityNew extends BaseActivity implements View.OnClickListener{

    private PullToRefreshView refreshView;
    private BaseRecyclerView recyclerView;
    private ImageView popButton;
    private ImageView popJkdaButton;
    private LinearLayout answerLayout;
    /**
     * Popup menu holding the health record entry. The pop button shows it; focus changes and taps
     * on the reply input hide it, and so does the health record action.
     */
    private LinearLayout popLayout;
    private EditText replyInput;
    private Button replyButton;


    //header
    private TextView timeView;
    private TextView nameView;
    private TextView genderView;
    private TextView ageView;
    private MTextView contentView;
    private ImageContainer imageContainer;
    /**
     * Shown and hidden together with answerLayout on every path that changes the reply box
     * visibility.
     */
    private View emptyView;


    /**
     * Reset in initWithState and bindDetail, but the answers on screen come from adapter.setItems,
     * not from this list.
     */
    private List<ConsultAnswerItem> answers;
    private ConsultAnswerAdapter2 adapter;

    private ConsultApi consultService;

    private String consultId;
    /**
     * Comes from the is_adopt extra. When true, the reply box stays hidden even if the loaded
     * detail says the consultation is not adopted.
     */
    private boolean adopted;
    /**
     * Taken from the last bound detail. openHealthRecord refuses to open the page while it is
     * empty.
     */
    private String personCardNo;

    private boolean isReplyValid() {
        String reply = replyInput.getText().toString();
        // String.length counts chars, so a 14-character reply is rejected and a 15-character one
        // accepted. Emoji are refused separately below, and each rejection shows its own toast.
        if (TextUtils.isEmpty(reply) || reply.length() < 15) {
            showToast("请输入15字以上的回答内容");
            return false;
        }
        if (EmojiUtils.containsEmoji(reply)) {
            showToast("回答内容不可包含表情文字");
            return false;
        }
        return true;
    }

    private void submitReply() {
        if (!isReplyValid()) return;
        final String content = replyInput.getText().toString();
        // A loading dialog covers the span from onStart to onFinish. On success the input is
        // cleared and a change event for this id is posted instead of reloading directly, so every
        // subscriber, including the handler below, decides whether to reload.
        consultService.submitAnswer(consultId, content,
                new ToastCallback() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        DialogToastUtils.showLoadingDialog(ConsultDetailActivityNew.this, "正在提交");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        DialogToastUtils.dismissLoadingDialog(ConsultDetailActivityNew.this);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        replyInput.setText("");
                        EventBus.getDefault().post(
                                new ConsultDetailChangeEvent(consultId));
                    }
                }
        );
    }

    private void initListeners() {
        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Pull-down reloads with code 1. Load-more is disabled in initViews, so no footer
                // listener is set.
                loadDetail(1);
            }
        });

        popButton.setOnClickListener(this);
        popJkdaButton.setOnClickListener(this);

        replyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

           // 最多300字
            @Override
            public void afterTextChanged(Editable s)
            {
                // Truncates in place to 300 chars; a pasted 350-char text keeps its first 300. The
                // delete changes s and fires this callback again, which then sees 300 and stops.
                if (s.toString().length() > 300) {
                    s.delete(300, s.toString().length());
                }
            }
        });

        // A focus change in either direction hides the popup. The click listener below covers taps
        // on an input that already has focus, because those taps do not change focus.
        replyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                }

            }
        });

        replyInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popLayout != null) {
                    popLayout.setVisibility(View.GONE);
                }
            }
        });

        replyButton.setOnClickListener(this);
    }

    //　健康档案
    private void openHealthRecord(){
        // Requires a card number from the loaded detail and a logged-in user with a token;
        // otherwise it only shows a toast.
        if(!TextUtils.isEmpty(personCardNo) && AccountManager.getInstance().getUser() != null
                && !TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())){
            ArchiveH5Item archiveH5Item = new ArchiveH5Item();
            // If encryption throws, the stack trace is printed and personcardNo stays unset, but
            // the page still opens.
            try {
                archiveH5Item.personcardNo = CryptoUtils.encrypt(personCardNo,
                        JNIUtils.getRSAKey());
                LogUtils.debug("encc card:" + archiveH5Item.personcardNo);
            }catch (Exception e) {
                e.printStackTrace();
            }
            archiveH5Item.area = "310106000000";
            archiveH5Item.accessToken = AccountManager.getInstance().getUser().getToken();
            // The item is serialized to JSON with fastjson, encoded by CryptoUtils.encode,
            // URL-encoded and appended as the last path segment of the page that WebViewActivity
            // opens.
            String params = JSON.toJSONString(archiveH5Item);
            WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
            builder.setUrl("https://h5.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/"
                    + URLEncoder.encode(CryptoUtils.encode(params.getBytes())));
            builder.start();
        }else {
            DialogToastUtils.showShortToast(this, "数据缺失, 请稍后重试");
        }
        // Runs on both branches, so the popup closes whether or not the page opened.
        popLayout.setVisibility(View.GONE);
    }

    private void updateAnswerVisibility(ConsultDetailItem detail) {
        boolean isAdopt = false;
        if (detail != null) {
            isAdopt = detail.isAdopt();
        }
        // The reply box shows only when neither the intent flag nor the loaded detail marks the
        // consultation adopted. A null detail counts as not adopted here.
        if (!adopted && !isAdopt) {
            answerLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            //　隐藏回复框
            answerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void showToast(String msg) {
        DialogToastUtils.showToast(this, msg);
    }

    private void bindDetail(ConsultDetailItem detail) {
        if (detail != null) {
            personCardNo = detail.getPersoncard();
            answers = new ArrayList<>();
            // Created and given the detail only on the first bind. Later binds reuse it and only
            // replace its items.
            if (adapter == null) {
                adapter = new ConsultAnswerAdapter2(this, answers);
                adapter.setDetail(detail);
                recyclerView.setAdapter(adapter);
            }

            nameView.setText(detail.getName());
            nameView.getPaint().setFakeBoldText(true);
            timeView.setText(detail.getPostTime());
            genderView.setText(detail.getGender());
            ageView.setText(detail.getAge());
            contentView.setMText(detail.getContent());
            // Each URI serves as both the full image URL and the thumbnail. A null list sets an
            // empty image list, so a refresh never keeps old images.
            if (detail.getImageUri() != null) {
                List<ImageInfo> images = new ArrayList<>();
                for (String uri : detail.getImageUri()) {
                    ImageInfo image = new ImageInfo();
                    image.url = uri;
                    image.thumb = uri;
                    images.add(image);
                }
                imageContainer.setImages(images);
            }else {
                imageContainer.setImages(new ArrayList<ImageInfo>());
            }

            updateAnswerVisibility(detail);

            // A null answer list becomes an empty one, so the adapter never receives null.
            if(detail.getAnswers() != null){
                adapter.setItems(detail.getAnswers());
            } else {
                adapter.setItems(new ArrayList<ConsultAnswerItem>());
            }
        } else {
            // A null detail hides the reply box and the empty view, the same as a failed load.
            answerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadDetail(final int resultCode) {
        consultService.getConsultDetail(consultId, new ViewGroupCallback<ConsultDetailItem>(this, resultCode) {
            @Override
            public void onSuccess(ConsultDetailItem detail) {
                super.onSuccess(detail);
                // A null result leaves the screen as it was.
                if (detail != null) {
                    bindDetail(detail);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Header completion runs for every load, including initial loads with code 0.
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                // A retry always reloads with code 0, whatever the original code was.
                loadDetail(0);
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Hides the reply box and the empty view, as bindDetail does for a null detail.
                answerLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // consultId is set by initConfig. Without it nothing can be loaded, so the screen closes
        // after a toast.
        if (TextUtils.isEmpty(consultId)) {
            DialogToastUtils.showShortToast(this, "数据缺失,请稍后重试");
            this.finish();
            return;
        }
        answers = new ArrayList<>();
        // consultService is first assigned here, so loadDetail and submitReply can only work after
        // initWithState has run.
        consultService = ConsultApi.getInstance();
        loadDetail(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reply:
                submitReply();
                break;
            case R.id.iv_ic_pop:
                if(popLayout != null) {
                    popLayout.setVisibility(View.VISIBLE);
                }
                // Opening the popup also hides the soft keyboard.
                DialogToastUtils.hideSoftInput(ConsultDetailActivityNew.this);
                break;
            case R.id.iv_ic_pop_jkda:
                // isShown is true only when the popup and all its ancestors are visible and
                // attached.
                if(popLayout != null && popLayout.isShown()) {
                    popLayout.setVisibility(View.GONE);
                }
                openHealthRecord();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsultDetailChangeEven(ConsultDetailChangeEvent even){
        // Ignores events that have no id or name another consultation, so a reply elsewhere does
        // not reload this screen.
        if (even!=null&&even.getConsultId()!=null&&even.getConsultId().equals(this.consultId)){
            loadDetail(0);
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // The keys match the extras set by AnsweredConsultFragment. is_adopt defaults to false
        // when it is absent.
        consultId = getIntent().getStringExtra("consult_id");
        adopted = getIntent().getBooleanExtra("is_adopt", false);
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("咨询详情");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_consult_detail_new);
        // The header is inflated without a parent and then handed to recyclerView.setHeaderView,
        // so its fields are found on the header view itself.
        View header = LayoutInflater.from(this).inflate(R.layout.item_consult_answer_new_header, null);
        timeView = (TextView) header.findViewById(R.id.tv_time);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        genderView = (TextView) header.findViewById(R.id.tv_gender);
        ageView = (TextView) header.findViewById(R.id.tv_age);
        contentView = (MTextView) header.findViewById(R.id.tv_content);
        imageContainer = (ImageContainer) header.findViewById(R.id.ic_image_uri);

        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHeaderView(header);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        // Only pull-down refresh is used, because the detail loads as a single page.
        refreshView.setLoadMoreEnable(false);

        answerLayout = (LinearLayout) findViewById(R.id.ll_answer);
        emptyView = findViewById(R.id.empty);

        popButton = (ImageView) findViewById(R.id.iv_ic_pop);
        popJkdaButton = (ImageView) findViewById(R.id.iv_ic_pop_jkda);
        popLayout = (LinearLayout) findViewById(R.id.ll_pop);

        replyInput = (EditText) findViewById(R.id.et_reply);
        replyButton = (Button) findViewById(R.id.btn_reply);

        // Listeners are attached last because they use the views found above.
        initListeners();
    }
}
