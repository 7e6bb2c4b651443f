/*
 * Drives the doctor's home screen. It shows the logged-in user's name at once, fills profile
 * details and consultation counts from a home request, and fills pending-work badges from two
 * count requests. loadDoctorInfo runs at start, on pull-down and on each case-done event, while
 * loadCounts runs on every resume and pull-down. The doctorInfo field they share gates the
 * waiting-list, repeat-prescription and consultation entries. Each tap on those entries first
 * checks inquiry permission from that field, then asks the server for CA signing status, and opens
 * the target screen only when both pass.
 */
package com.belvalin.hs.fdm.doctor.module.networkhospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.CaCheckVo;
import com.belvalin.hs.g.fdm.doctor.entity.ContinuePreListResponse;
import com.belvalin.hs.g.fdm.doctor.entity.NetWorkSimDoctorInfo;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.NotRecCountsItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CaseDoneEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePreRecordActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkhospital.continuepre.ContinuePrescriptionListActivity;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;

import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 医生首页
 */
public class InformationDoctorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initWithState; onResume calls loadCounts, which uses it, so initWithState must
     * have run before the first resume.
     */
    private DoctorApi doctorModel;
    private ImageLoader imageLoader;

    /**
     * Latest home response, or null before the first success and after any failure; while it is
     * null, every gated entry ignores taps.
     */
    private NetWorkSimDoctorInfo doctorInfo;

    private PullToRefreshView pullView;
    private ImageView doctorAvatar;
    private TextView doctorTitle, todayCountView, monthCountView, businessCardView, inquiryView, inhabitantView;
    private TextView todoBadgeView, continueCountView, continueTodayView, continueMonthView;

    private void bindClickListeners() {
        findViewById(R.id.ll_num_today).setOnClickListener(this);
        findViewById(R.id.ll_num_month).setOnClickListener(this);
        findViewById(R.id.ll_cp_num_today).setOnClickListener(this);
        findViewById(R.id.ll_cp_num_month).setOnClickListener(this);
        findViewById(R.id.rl_doctor_info).setOnClickListener(this);
        findViewById(R.id.ll_cp).setOnClickListener(this);
        businessCardView.setOnClickListener(this);
        inquiryView.setOnClickListener(this);
        inhabitantView.setOnClickListener(this);
        findViewById(R.id.ll_todo).setOnClickListener(this);
        // Pull-down refreshes both the profile and the badges, but only the profile request's
        // onFinish stops the header spinner.
        pullView.setOnHeaderRefreshListener(v -> {
            loadDoctorInfo();
            loadCounts();
        });
        // The home screen has a single page, so footer loading is turned off.
        pullView.setLoadMoreEnable(false);
    }

    private void loadDoctorInfo() {
        doctorModel.getDoctorHome(new ActivityCallback<NetWorkSimDoctorInfo>(this, true) {
            @Override
            public void onSuccess(NetWorkSimDoctorInfo simDoctorInfo) {
                super.onSuccess(simDoctorInfo);
                doctorInfo = simDoctorInfo;
                imageLoader.display(doctorAvatar, simDoctorInfo.headPhoto);
                // Empty fields fall back to an empty title or a dash, so each of these views is
                // rewritten on every successful load.
                doctorTitle.setText(!TextUtils.isEmpty(simDoctorInfo.dutyName) ? simDoctorInfo.dutyName : "");
                todayCountView.setText(!TextUtils.isEmpty(simDoctorInfo.treatCountsToday) ? simDoctorInfo.treatCountsToday : "-");
                monthCountView.setText(!TextUtils.isEmpty(simDoctorInfo.treatCountsMonth) ? simDoctorInfo.treatCountsMonth : "-");
                continueTodayView.setText(!TextUtils.isEmpty(simDoctorInfo.repeatPrescriptionToday) ? simDoctorInfo.repeatPrescriptionToday : "-");
                continueMonthView.setText(!TextUtils.isEmpty(simDoctorInfo.repeatPrescriptionMonth) ? simDoctorInfo.repeatPrescriptionMonth : "-");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pullView.onHeaderRefreshComplete();
            }

            @Override
            public boolean showsGenericError() {
                // The generic error is shown only while no data has loaded yet; later failures
                // only apply the resets in onFailure.
                return !dataLoaded;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // A failure resets the avatar to the default image, blanks the title and the two
                // treatment counts, and drops doctorInfo, which disables the gated entries until a
                // later success.
                imageLoader.display(doctorAvatar, "", R.mipmap.icon_doctor_male);
                doctorTitle.setText("");
                todayCountView.setText("-");
                monthCountView.setText("-");
                doctorInfo = null;
            }
        });
    }

    private void loadCounts() {
        // 待处理
        doctorModel.getMissedCounts(new ToastCallback<NotRecCountsItem>(true) {
            @Override
            public void onSuccess(NotRecCountsItem countsItem) {
                super.onSuccess(countsItem);
                if (countsItem != null) {
                    // Badge rule: zero or less hides it, 1 to 99 shows the number and anything
                    // higher shows 99+; for example 5 shows 5 and 150 shows 99+. A null item
                    // leaves the badge unchanged.
                    todoBadgeView.setVisibility(countsItem.counts <= 0 ? View.GONE : View.VISIBLE);
                    todoBadgeView.setText(countsItem.counts <= 99 ? String.valueOf(countsItem.counts) : "99+");
                }
            }

            @Override
            public boolean showsGenericError() {
                // Count failures never raise the generic error; onFailure only hides the badge.
                return false;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                todoBadgeView.setVisibility(View.GONE);
            }
        });
        // 续方
        doctorModel.listRepeatPrescriptionTreatments(
                "1",
                null,
                new ToastCallback<ContinuePreListResponse>(true) {
                    @Override
                    public void onSuccess(ContinuePreListResponse continuePreListResponse) {
                        super.onSuccess(continuePreListResponse);
                        // The pending repeat-prescription count comes from the total entry of
                        // more_params, not from the size of the returned list.
                        if (continuePreListResponse != null
                                && continuePreListResponse.more_params != null
                                && !TextUtils.isEmpty(continuePreListResponse.more_params.get("total"))
                                ) {
                            // A total that is not a number is caught and only printed, leaving the
                            // badge unchanged; otherwise the same hide rule and 99+ cap as the
                            // to-do badge apply.
                            try {
                                int countsTodo = Integer.parseInt(continuePreListResponse.more_params.get("total"));
                                if (countsTodo <= 0) {
                                    continueCountView.setVisibility(View.GONE);
                                } else {
                                    continueCountView.setVisibility(View.VISIBLE);
                                }
                                continueCountView.setText(countsTodo <= 99 ? String.valueOf(countsTodo) : "99+");
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public boolean showsGenericError() {
                        return false;
                    }

                    @Override
                    public void onFailure(Exception e) {
                        super.onFailure(e);
                        continueCountView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Runs the action only after the server's CA status shows no signing problem; nothing runs
     * until that request succeeds.
     */
    private void checkCaThenRun(Runnable runnable) {
        new DoctorApi().checkDoctorCa(new ActivityCallback<CaCheckVo>(this, true) {
            @Override
            public void onSuccess(CaCheckVo rsp) {
                super.onSuccess(rsp);
                // A null result counts as a failed lookup and stops here with a toast.
                if (rsp == null) {
                    DialogToastUtils.showShortToast(InformationDoctorActivity.this, "ca信息获取失败");
                    return;
                }
                // 针对 CA 检查结果，是否有配置，凭据是否失效，进行提示
                if (rsp.needCaSign) {
                    String msg = "";
                    if (!rsp.hasDoctorCert) {
                        msg = "无法获取您的CA签章请前往“云医签“APP申请";
                    } else if (rsp.doctorPassFreeExpired) {
                        msg = "您的“推送免密”或证书已过期请至“云医签”APP重新续期";
                    } else if (!rsp.hasVerifyDoctorCert) {
                        msg = "无法获取药师的CA签章请通知药师前往“云医签“APP申请";
                    } else if (rsp.verifyDoctorPassFreeExpired) {
                        msg = "药师的“推送免密”或证书已过期请通知药师至“云医签”APP重新续期";
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        MiscUtils.showAlertDialog(InformationDoctorActivity.this, msg, "确定", null);
                        return;
                    }
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    private void checkInquiryThenRun(Runnable runnable) {
        // Without a loaded home response the tap is ignored silently, with no dialog.
        if (doctorInfo == null) {
            return;
        }
        // 判断问诊条件
        if (!doctorInfo.inquiryEnable()) {
            // The dialog appends ihosType, or nothing after the colon when it is null, and the
            // action is not run.
            MiscUtils.showAlertDialog(InformationDoctorActivity.this, "您暂时无法使用互联网医院，若有疑问请联系管理员，类型：" + (doctorInfo.ihosType == null ? "" : doctorInfo.ihosType), "确定", null);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {
        // Both helpers must exist before loadDoctorInfo runs here and before onResume triggers
        // loadCounts.
        doctorModel = new DoctorApi();
        imageLoader = new ImageLoader(this);

        // 加载数据
        loadDoctorInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaseDoneEvent(CaseDoneEvent caseDoneEvent) {
        // Each case-done event repeats the home request so the profile and counts refresh; the
        // badges are not reloaded here.
        loadDoctorInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_doctor_info:
            case R.id.tv_mp: // 名牌
                // Passes doctorInfo as it stands, which is null until the home request has
                // succeeded.
                startActivity(new Intent(this, BusinessCardActivity.class).putExtra("doctor_info", doctorInfo));
                break;
            case R.id.ll_num_today:
            case R.id.ll_num_month:
                startActivity(new Intent(this, TreatmentRecordActivity.class));
                break;
            case R.id.ll_todo: // 待接诊
                // 先判断问诊条件, 再判断ca
                checkInquiryThenRun(() -> checkCaThenRun(() -> {
                    startActivity(new Intent(this, NotReceptionListActivity.class));
                }));
                break;
            case R.id.ll_cp_num_today:
            case R.id.ll_cp_num_month:
                startActivity(new Intent(this, ContinuePreRecordActivity.class));
                break;
            case R.id.ll_cp: // 续方
                // 先判断问诊条件, 再判断ca
                checkInquiryThenRun(() -> checkCaThenRun(() -> {
                    startActivity(new Intent(this, ContinuePrescriptionListActivity.class));
                }));
                break;
            case R.id.tv_fw: // 服务时间
                startActivity(new Intent(this, RecentInquiryTimeActivity.class));
                break;
            case R.id.tv_kz: // 会诊: 判断 doctorInfo
                checkInquiryThenRun(() -> checkCaThenRun(() -> {
                    startActivity(new Intent(this, InhabitantInquiryActivity.class));
                }));
                break;
        }
    }

    @Override
    protected void onResume() {
        // Because badges reload on every resume, returning from another screen refreshes them
        // without a pull-down.
        super.onResume();
        // 加载待处理数量, 每次resume都执行
        loadCounts();
    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("诊室首页");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_information_doctor);

        pullView = (PullToRefreshView) findViewById(R.id.pull_view);
        doctorAvatar = (ImageView) findViewById(R.id.iv_doctor);
        // Views used only once here stay local; name, community and welcome text come from the
        // stored user rather than the home request, so they appear before any network call.
        TextView doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        doctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        TextView communityNameView = (TextView) findViewById(R.id.tv_community_name);
        TextView doctorWelcome = (TextView) findViewById(R.id.tv_welcome);
        todayCountView = (TextView) findViewById(R.id.tv_num_today);
        monthCountView = (TextView) findViewById(R.id.tv_num_month);
        businessCardView = (TextView) findViewById(R.id.tv_mp);
        inquiryView = (TextView) findViewById(R.id.tv_fw);
        inhabitantView = (TextView) findViewById(R.id.tv_kz);
        TextView wjView = (TextView) findViewById(R.id.tv_wj);
        todoBadgeView = (TextView) findViewById(R.id.tv_todo);
        continueCountView = (TextView) findViewById(R.id.tv_cp_count);
        continueTodayView = (TextView) findViewById(R.id.tv_cp_num_today);
        continueMonthView = (TextView) findViewById(R.id.tv_cp_num_month);

        // 加粗类方法
        doctorNameView.getPaint().setFakeBoldText(true);//加粗某些文字
        doctorWelcome.getPaint().setFakeBoldText(true);//加粗某些文字
        todayCountView.getPaint().setFakeBoldText(true);//加粗某些文字
        monthCountView.getPaint().setFakeBoldText(true);//加粗某些文字
        continueTodayView.getPaint().setFakeBoldText(true);//加粗某些文字
        continueMonthView.getPaint().setFakeBoldText(true);//加粗某些文字
        final TextView continuePrescriptionView = (TextView) findViewById(R.id.tv_cp);
        continuePrescriptionView.getPaint().setFakeBoldText(true);//加粗某些文字
        businessCardView.getPaint().setFakeBoldText(true);//加粗某些文字
        inquiryView.getPaint().setFakeBoldText(true);//加粗某些文字
        inhabitantView.getPaint().setFakeBoldText(true);//加粗某些文字
        wjView.getPaint().setFakeBoldText(true);//加粗某些文字

        // AccountManager must already hold a user, since its name and community are read directly;
        // the name is formatted into the welcome greeting.
        User user = AccountManager.getInstance().getUser();
        doctorNameView.setText(user.name);
        communityNameView.setText(user.community);
        doctorWelcome.setText(String.format("您好, %s医生", user.name));

        bindClickListeners();
    }

}
