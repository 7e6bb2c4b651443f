/*
 * Runs the doctor home tab: it shows the stored user's name and community, a banner carousel and
 * four counts from a Home record, and routes each feature icon to its screen. initView finds the
 * views, creates two CaSignPresenter instances and calls bindClicks; initData builds HomeApi and
 * calls loadHome, which can paint the cached Home before fetching, saving and repainting a new
 * one. Most icon taps first pass checkLogin, which stops until info collection is agreed. Two
 * entries read the ca_login flag from MmkvStore and, when it is set, open their screen only after
 * a cert request reports PIN success. Sign and unsign EventBus events reload the data.
 */
package com.belvalin.hs.g.fdm.doctor.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseFragment;
import app.net.callback.ActivityCallback;
import app.net.callback.ToastCallback;

import com.alibaba.fastjson.JSON;
import com.garlator.ksmkey.MKeyApiResult;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.ImageLoader;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.g.fdm.common.view.ViewPagerWithIndicator;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.HealthPortrayalInfo;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.g.fdm.doctor.entity.event.SignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.UnSignChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DoctorApi;
import com.belvalin.hs.g.fdm.doctor.request.HomeApi;
import com.belvalin.hs.g.fdm.doctor.request.NursingApi;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;
import com.belvalin.hs.privacy.fdm.doctor.module.PrivacyProtocolHelper;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.fdm.doctor.module.chinesemedicine.ChineseMedicineListActivity;
import com.belvalin.hs.g.fdm.doctor.module.chronic.ChronicListActivity;
import com.belvalin.hs.g.fdm.doctor.module.healtheducation.HealthEducationActivity;
import com.belvalin.hs.g.fdm.doctor.module.healthschool.HealthSchoolActivity;
import com.belvalin.hs.g.fdm.doctor.module.networkcare.NetWorkCareListActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.CaSignPresenter;
import com.belvalin.hs.fdm.doctor.module.networkhospital.InformationDoctorActivity;
import com.belvalin.hs.fdm.doctor.module.networkhospital.PrescriptionActivity;
import com.belvalin.hs.fdm.doctor.module.networknursing.NursingPlanListActivity;
import com.belvalin.hs.fdm.doctor.module.puerpera.PuerperaListActivity;
import com.belvalin.hs.fdm.doctor.module.rehabilitation.TakeRehabilitationModeActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.ResidentListActivity;
import com.belvalin.hs.fdm.doctor.module.sickbed.SickbedListActivity;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own header-refresh listener, which bindClicks registers with the pull view.
 */
public class HomeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {

    private ViewPagerWithIndicator bannerPager;

    private PullToRefreshView pullToRefreshView;
    /**
     * Created in initData from the host activity and handed to bannerPager with each banner list.
     */
    private ImageLoader imageLoader;
    /**
     * These four views get their text straight from the matching Home getters in showHome and keep
     * their layout text until a Home arrives.
     */
    private TextView doctorCountText;
    private TextView teamCountText;
    private TextView hospitalCountText;
    private TextView monthCountText;

    /**
     * Set once in initData from the stored User; later sign events refresh the counts and banners
     * but not these two.
     */
    private TextView nameText;
    private TextView hospitalText;

    /**
     * Found in initView; every handler bindClicks gives these icons passes checkLogin first,
     * either directly or through showHealthPortrait.
     */
    private ImageView archiveIcon;
    private ImageView healthRecordIcon;
    private ImageView teamSignIcon;
    private ImageView chronicIcon;
    private ImageView bedIcon;
    private ImageView maternalIcon;
    private ImageView tcmIcon;
    private ImageView educationIcon;
    private ImageView schoolIcon;

    /**
     * Unlike the icons above, these four are looked up inside bindClicks, so they stay null until
     * it runs.
     */
    private ImageView hlwyyIcon;
    private ImageView hlykfIcon;
    private ImageView hlwhlIcon;
    private ImageView zdrqIcon;

    /**
     * Both reads the stored Home (getHome, saveHome) and fetches a fresh one; it is created in
     * initData, so loadHome needs initData to have run.
     */
    private HomeApi homeRepository;
    /**
     * One presenter per ca_login-gated entry: this one serves the hlwyyIcon tap and
     * nursingCaPresenter the hlwhlIcon tap, so each sets its own PIN listener. Both are created in
     * initView and disposed in onStop.
     */
    private CaSignPresenter hospitalCaPresenter;
    private CaSignPresenter nursingCaPresenter;

    public HomeFragment() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Registers only when not yet registered, because onActivityCreated may already have done so
     * and EventBus throws on a second register of the same subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Ends event delivery while stopped, so sign events arriving then trigger no reload; onStart
     * registers again. The null checks cover a stop before initView has created the presenters.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (hospitalCaPresenter != null) {
            hospitalCaPresenter.dispose();
        }
        if (nursingCaPresenter != null) {
            nursingCaPresenter.dispose();
        }
    }

    /**
     * With a null root, the layout_* attributes on the layout's root element have no parent to be
     * resolved against.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, Bundle args) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    /**
     * A null Home changes nothing. Banners go first, then the four counts, then badges on the host
     * activity, whose cast requires this fragment to be hosted by MainActivity.
     */
    private void showHome(Home home) {
        if (home != null) {
            setBanners(home.getAdUrls());
            doctorCountText.setText(home.getDoctorCount());
            teamCountText.setText(home.getTeamCount());
            hospitalCountText.setText(home.getHospitalCount());
            monthCountText.setText(home.getMonthCount());
            ((MainActivity) activity).updateBadges(home);
        }
    }

    /**
     * Edits the passed list in place: an entry that does not contain http is prefixed with the
     * portal base, so /img/a.png becomes the base followed by /img/a.png, while an https address
     * is kept because it contains http. A null list returns early and leaves the current banners.
     * The list has to be mutable and free of null entries for set and contains to work.
     */
    private void setBanners(List<String> images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            String str = images.get(i);
            if (!str.contains("http")) {
                images.set(i, "https://app.health-portal.example/fds" + str);
            }
        }
        bannerPager.setImages(imageLoader, images,

                new ViewPagerWithIndicator.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                    }
                });
        bannerPager.startAutoScroll(0, 5000);
    }



    /**
     * Called by the pull view on a header pull; mode 1 bypasses the cache, and loadHome's onFinish
     * stops the spinner.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadHome(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and again in onStart, and unregistered in onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * Needs the views from initView and a stored User, whose fields are read without a null check.
     * loadHome(0) lets a cached Home appear before the network answers.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        homeRepository = new HomeApi();
        new NursingApi();
        imageLoader = new ImageLoader(activity);
        User user = AccountManager.getInstance().getUser();
        nameText.setText(user.name);
        hospitalText.setText(user.community);

        loadHome(0);
    }

    /**
     * bindClicks must stay last: it wires listeners onto the views found above, and its handlers
     * use both presenters.
     */
    @Override
    protected void initView() {
        pullToRefreshView = (PullToRefreshView) findView(R.id.pull_view);
        bannerPager = (ViewPagerWithIndicator) findView(R.id.home_banner_vp);
        doctorCountText = (TextView) findView(R.id.tv_index_br);
        teamCountText = (TextView) findView(R.id.tv_index_td);
        hospitalCountText = (TextView) findView(R.id.tv_index_sq);
        monthCountText = (TextView) findView(R.id.tv_index_by);

        nameText = (TextView) findView(R.id.tv_name);
        hospitalText = (TextView) findView(R.id.tv_hospital);

        archiveIcon = (ImageView) findView(R.id.iv_ic_jkda);
        healthRecordIcon = (ImageView) findView(R.id.iv_ic_jkhx);
        teamSignIcon = (ImageView) findView(R.id.iv_ic_qyjm);
        chronicIcon = (ImageView) findView(R.id.iv_ic_manbing);
        bedIcon = (ImageView) findView(R.id.iv_ic_bingchuang);
        maternalIcon = (ImageView) findView(R.id.iv_ic_funu);
        tcmIcon = (ImageView) findView(R.id.iv_ic_zybs);
        educationIcon = (ImageView) findView(R.id.iv_ic_jiankang);
        schoolIcon = (ImageView) findView(R.id.iv_ic_xueyuan);
        hospitalCaPresenter = new CaSignPresenter(activity);
        nursingCaPresenter = new CaSignPresenter(activity);

        bindClicks();
    }

    /**
     * Passes the event name to AccountManager.trackEvent with a null second argument; only the
     * archive tap calls it.
     */
    private void recordEvent(String name) {
        AccountManager.getInstance().trackEvent(name, null);
    }

    // 0 时先展示本地缓存的首页数据
    private void loadHome(int showToast) {
        // Any other mode, such as 1 from a header pull, skips the cache and leaves the screen as
        // it is until the fetch succeeds.
        if (showToast == 0) {
            Home record = homeRepository.getHome();
            if (record != null) {
                showHome(record);
            }
        }
        // On success the Home is saved before it is shown, so the next mode-0 load starts from it;
        // a null result changes neither the cache nor the screen.
        homeRepository.fetchHome(new ToastCallback<Home>() {
            @Override
            public void onSuccess(Home result) {
                super.onSuccess(result);
                if (result != null) {
                    homeRepository.saveHome(result);
                    showHome(result);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Reached on every load, not only pulls, so the initial and event-driven loads
                // also call onHeaderRefreshComplete.
                pullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public boolean showsGenericError() {
                return true;
            }

            // No loading overlay is shown for any of these fetches, including the mode-0 reloads
            // after sign events.
            @Override
            public boolean shouldShowLoading() {
                return false;
            }
        });
    }

    // 未同意信息收集时提示并弹出信息收集对话框
    private boolean checkLogin() {
        // A fresh PrivacyProtocolHelper is built for the check and another for the dialog. Because
        // PermissionCallback ignores the result, a blocked tap never resumes after agreeing; the
        // user must tap again.
        if (!new PrivacyProtocolHelper(activity).isInfoCollectAgreed(activity)) {
            DialogToastUtils.showConfirmDialog2(activity, "此功能需同意信息收集方可使用噢",
                    view -> new PrivacyProtocolHelper(activity).showInfoCollectDialog(new PermissionCallback(this)));
            return false;
        }
        return true;
    }

    private void bindClicks() {
        pullToRefreshView.setLoadMoreEnable(false);
        // Load-more is turned off, so the header pull is the only gesture, and it calls back into
        // onHeaderRefresh.
        pullToRefreshView.setOnHeaderRefreshListener(this);

        // Opens ResidentListActivity in TYPE_ARCHIVE mode and records the event only after the
        // activity is started, so blocked taps are not counted.
        archiveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, ResidentListActivity.class);
                intent.putExtra(ResidentListActivity.EXTRA_TYPE, ResidentListActivity.TYPE_ARCHIVE);
                startActivity(intent);

                recordEvent("HealthRecordsApp");
            }
        });
        healthRecordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthPortrait();
            }
        });
        // This image view and healthRecordIcon share one flow, so both do the same agreement check
        // and report fetch.
        findView(R.id.jkhx_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthPortrait();
            }
        });

        teamSignIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // hasTeam is read from the stored User at tap time. TYPE_SIGNED opens the same
                // list activity as the archive tap; without a team, only a notice dialog with a
                // no-op button appears.
                if (AccountManager.getInstance().getUser().hasTeam) {
                    Intent intent = new Intent(activity, ResidentListActivity.class);
                    intent.putExtra(ResidentListActivity.EXTRA_TYPE, ResidentListActivity.TYPE_SIGNED);
                    startActivity(intent);
                } else {
                    DialogToastUtils.showConfirmDialog2(activity, "您没有所在团队，无法签约",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }
        });

        chronicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, ChronicListActivity.class);
                startActivity(intent);
            }
        });

        bedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = null;
                // With BaseApp.rootCheckIgnored set, the bed icon opens PrescriptionActivity
                // instead of SickbedListActivity.
                if (BaseApp.rootCheckIgnored) {
                    intent = new Intent(activity, PrescriptionActivity.class);
                } else {
                    intent = new Intent(activity, SickbedListActivity.class);
                }
                startActivity(intent);
            }
        });

        maternalIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, PuerperaListActivity.class);
                startActivity(intent);
            }
        });

        tcmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, ChineseMedicineListActivity.class);
                startActivity(intent);
            }
        });

        educationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, HealthEducationActivity.class);
                startActivity(intent);
            }
        });

        schoolIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, HealthSchoolActivity.class);
                startActivity(intent);
            }
        });

        hlwyyIcon = (ImageView) findView(R.id.iv_ic_hlwyy);
        hlykfIcon = (ImageView) findView(R.id.iv_ic_hlykf);
        hlwhlIcon = (ImageView) findView(R.id.iv_ic_hlwhl);
        zdrqIcon = (ImageView) findView(R.id.iv_ic_zdrq);


        hlwyyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }

                // The qualification request must succeed before anything opens; its result is not
                // inspected, so any success proceeds.
                DoctorApi repository = new DoctorApi();
                repository.getDoctorQualification(new ActivityCallback(activity, true) {
                    @Override
                    public boolean shouldShowLoading() {
                        // The loading indicator shows only while the callback's dataLoaded is
                        // false.
                        return !dataLoaded;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // Without ca_login the doctor screen opens at once; with it, requestCert
                        // runs and the same screen opens from onPinSuccess instead.
                        if (!MmkvStore.getBoolean("ca_login")) {
                            Intent intent = new Intent(HomeFragment.this.activity, InformationDoctorActivity.class);
                            HomeFragment.this.startActivity(intent);
                        } else {
                            hospitalCaPresenter.requestCert();
                            hospitalCaPresenter.setPinListener(new CaSignPresenter.OnPinResultListener() {
                                @Override
                                public void onPinSuccess(MKeyApiResult result) {
                                    Intent intent = new Intent(HomeFragment.this.activity, InformationDoctorActivity.class);
                                    HomeFragment.this.startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        });
        hlwhlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                // Same ca_login split as the hlwyy tap, but with no qualification request first.
                // Nurses (isNurse) get NursingPlanListActivity with extra_nursing_status "0" and
                // others get NetWorkCareListActivity; the PIN path repeats this choice after
                // success.
                if (!MmkvStore.getBoolean("ca_login")) {
                    Intent intent;
                    if (AccountManager.getInstance().getUser().isNurse()) {
                        intent = new Intent(activity, NursingPlanListActivity.class)
                                .putExtra("extra_nursing_status", "0");
                    } else {
                        intent = new Intent(activity, NetWorkCareListActivity.class);
                    }
                    startActivity(intent);
                } else {
                    nursingCaPresenter.requestCert();
                    nursingCaPresenter.setPinListener(new CaSignPresenter.OnPinResultListener() {
                        @Override
                        public void onPinSuccess(MKeyApiResult result) {
                            Intent intent;
                            if (AccountManager.getInstance().getUser().isNurse()) {
                                intent = new Intent(activity, NursingPlanListActivity.class)
                                        .putExtra("extra_nursing_status", "0");
                            } else {
                                intent = new Intent(activity, NetWorkCareListActivity.class);
                            }
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        hlykfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                Intent intent = new Intent(activity, TakeRehabilitationModeActivity.class);
                startActivity(intent);
            }
        });
        // Shows a not-yet-open toast and, unlike the other icons, skips checkLogin.
        zdrqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogToastUtils.showShortToast(activity, "暂未开放");
            }
        });

        findView(R.id.yqfk_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this mode (BaseApp.rootCheckIgnored) the tap opens TestActivity before any
                // agreement or token check.
                if (BaseApp.rootCheckIgnored) {
                    DialogToastUtils.showShortToast(activity, "测试模式");
                    Intent intent = new Intent(getActivity(), TestActivity.class);
                    startActivity(intent);
                    return;
                }

                if (!checkLogin()) {
                    return;
                }

                // The token is required because it travels inside the encoded payload; a missing
                // user or an empty token ends with a data-missing toast.
                if (AccountManager.getInstance().getUser() == null ||
                        TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
                    DialogToastUtils.showShortToast(activity, "数据缺失, 请稍后重试");
                    return;
                }
                // The payload is a fixed area value plus the token, serialized to JSON, encoded by
                // CryptoUtils.encode, then URL-encoded and appended as the last path segment of
                // the H5 index address.
                ArchiveH5Item item = new ArchiveH5Item();
                item.area = "310106000000";
                item.accessToken = AccountManager.getInstance().getUser().getToken();
                String s = CryptoUtils.encode(JSON.toJSONString(item).getBytes());
                LogUtils.debug("防控: " + "https://wechat.health-portal.example/yxgcH5/index/");
                WebViewActivity.Builder builder = new WebViewActivity.Builder(activity);
                builder.setShowTitle(false);
                builder.setUrl("https://wechat.health-portal.example/yxgcH5/index/" + URLEncoder.encode(s));
                builder.start();
            }
        });
    }

    /**
     * Shared by healthRecordIcon and the jkhx image view. The URL comes from
     * ResidentApi.getThirdReport and opens in a WebView without a title; a null result or an empty
     * url gives the data-missing toast instead.
     */
    private void showHealthPortrait() {
        if (!checkLogin()) {
            return;
        }
        ResidentApi residentRepository = new ResidentApi();
        residentRepository.getThirdReport(new ActivityCallback<HealthPortrayalInfo>(activity, true) {

            @Override
            public void onSuccess(HealthPortrayalInfo result) {
                super.onSuccess(result);
                if (result != null && !TextUtils.isEmpty(result.url)) {
                    LogUtils.debug("健康画像: " + result.url);
                    WebViewActivity.Builder builder = new WebViewActivity.Builder(HomeFragment.this.activity);
                    builder.setShowTitle(false);
                    builder.setUrl(result.url);
                    builder.start();
                } else {
                    DialogToastUtils.showShortToast(HomeFragment.this.activity, "数据缺失, 请稍后重试");
                }
            }

            @Override
            public boolean showsGenericError() {
                return !dataLoaded;
            }
        });
    }

    /**
     * Sign and unsign events both reload in mode 0, so the cached Home repaints first and the
     * fetched one then replaces it; MAIN delivery lets showHome touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignChangeEvent(SignChangeEvent event) {
        loadHome(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnSignChangeEvent(UnSignChangeEvent event) {
        loadHome(0);
    }

}
