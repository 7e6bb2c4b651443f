/*
 * Runs the doctor app's main screen: a four-page ViewPager (home, to-do tasks, resident consult,
 * resident moments) with bottom tab labels and a title bar that is reset for each page. A page
 * change comes from a tab tap (tabOnClick) or a swipe (onPageSelected); both check info-collection
 * consent, and page 2 also needs a team, before selectTab sets the title bar and switchTab moves
 * the pager and repaints the tabs. currentPosition is the shared record of the page shown. NFC
 * foreground dispatch is on only while page 0 is shown and the activity is resumed. A scanned
 * tag's ID is looked up through HomeApi and, for a signed resident, opens the resident service
 * screen.
 */
package com.belvalin.hs.privacy.fdm.doctor.module;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalin.hs.fdm.common.util.BackPressListener;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.DoubleBackPressHandler;
import com.belvalin.hs.fdm.common.util.SpUtils;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.fdm.doctor.NfcBaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.dialog.update.VersionUpdateDialog;
import com.belvalin.hs.g.fdm.doctor.entity.TagAliasBean;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.AppConfigManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager2;
import com.belvalin.hs.g.fdm.doctor.request.HomeApi;
import com.belvalin.hs.g.fdm.doctor.module.chronic.ChronicListActivity;
import com.belvalin.hs.g.fdm.doctor.module.home.HomeFragment;
import com.belvalin.hs.g.fdm.doctor.module.home.ReferralListActivity;
import com.belvalin.hs.g.fdm.doctor.module.mine.UserInfoActivity;
import com.belvalin.hs.fdm.doctor.module.puerpera.PuerperaListActivity;
import com.belvalin.hs.g.fdm.doctor.module.resident.ResidentServiceNewActivity;
import com.belvalin.hs.fdm.doctor.module.sickbed.SickbedListActivity;
import com.belvalin.hs.g.fdm.doctor.module.pengyouquan.PengyouquanListFragment;
import com.belvalin.hs.fdm.doctor.module.consult.ConsultTabsFragment;
import com.belvalin.hs.g.fdm.doctor.module.todotasks.TodoTasksFragment;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.belvalin.hs.fdm.doctor.util.MmkvStore;
import com.belvalin.hs.fdm.doctor.util.XposedGuard;

import app.base.BaseApplication;
import app.net.callback.ViewGroupCallback;

import java.util.HashMap;

public class MainActivity extends NfcBaseActivity{
    private View todoPoint;
    private View zixunPoint;
    /**
     * Bottom tab labels indexed by pager position; switchTab repaints them, so the length 4 must
     * match getCount() and both image arrays.
     */
    private TextView[] tabViews;
    private ViewPager viewPager;
    /**
     * Page last applied by switchTab. onPageSelected compares against it to detect a real change
     * and to snap back on refusal, and it is saved across recreation.
     */
    private int currentPosition = 0;
    /**
     * Drawables that switchTab puts on the tab being left, indexed by position.
     */
    private final int[] imageViewsAboutTabSele = {R.mipmap.ic_home_index_nsele,
            R.mipmap.ic_home_daiban_nsele, R.mipmap.ic_home_zixun_nsele,
            R.mipmap.ic_penyouquan_nsele};
    /**
     * Drawables that switchTab puts on the newly selected tab, indexed by position.
     */
    private final int[] imageViewsAboutTabNoSele = {R.mipmap.ic_home_index_sele,
            R.mipmap.ic_home_daiban_sele, R.mipmap.ic_home_zixun_sele,
            R.mipmap.ic_penyouquan_sele};
    private HomeApi homeApi;

    private Dialog nfcDialog;
    /**
     * Receives every key press through onKeyDown; its listener either shows a warning toast or
     * finishes and releases the application, with 3000 given as the window.
     */
    private DoubleBackPressHandler privacyHelper;
    private RelativeLayout rootLayout2;
    private String personCardNo;
    private String sickbedNo;
    /**
     * Passed to MiscUtils.handleTagAlias and then post-incremented, so each call made by this
     * instance gets a new value, starting at 1.
     */
    private int requestCode = 0x01;
    /**
     * Maps pager position to the FragmentManager tag of the fragment placed there. It is saved and
     * restored so getItem can reuse existing fragments after recreation instead of building new
     * ones.
     */
    private HashMap<Integer, String> tagMap;

    /**
     * Shows the version update dialog only while the app's resumed flag is set, then clears the
     * flag, so it appears once per setting of that flag.
     */
    private void showPendingDialog() {
        BaseApp app = (BaseApp) BaseApplication.getInstance();
        if (app.resumed) {
            // 获取版本更新信息
            new VersionUpdateDialog(this).show(AppConfigManager.getInstance().getAppUpdate(), false);
            app.resumed = false;
        }
    }

    private void clearSession() {
        AccountManager accountManager = AccountManager.getInstance();
        accountManager.clearSession();
    }

    /**
     * Returns true when info collection is agreed. Otherwise it shows a confirm dialog whose
     * button re-offers the info-collection dialog, and returns false so the caller abandons the
     * tab switch or action.
     */
    private boolean checkPrivacyAgreed() {
        PrivacyProtocolHelper privacyHelper = new PrivacyProtocolHelper(this);
        if (!privacyHelper.isInfoCollectAgreed(this)) {
            DialogToastUtils.showConfirmDialog2(this, "此功能需同意信息收集方可使用噢", v ->
                    new PrivacyProtocolHelper(this).showInfoCollectDialog(new NoOpPrivacyCallback(this)));
            return false;
        }
        return true;
    }

    /**
     * Builds the PendingIntent and filter that enableNfcDispatch needs. SINGLE_TOP makes tag
     * intents reach this instance through onNewIntent, and FLAG_MUTABLE lets the system add the
     * tag extras.
     */
    private void initNfcForeground(){
        //启用前台模式
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this,
                MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        intentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
    }
    /**
     * Looks up the resident bound to tagInfo. onRetry calls this method again, sending a new
     * request with whatever tagInfo holds at that moment.
     */
    private void loadSignedResident() {
        homeApi.fetchHomeByNfc(tagInfo, new ViewGroupCallback<Home>(this.rootLayout2) {
            @Override
            public void onSuccess(Home content) {
                super.onSuccess(content);
                // Kept in a field because nfcOnClick reuses the card number from the last lookup.
                personCardNo = content.getNfcPersoncardNo();

                // Opens the resident screen only when both the returned card number and the tag ID
                // are non-empty; otherwise it shows a not-signed toast.
                if (!TextUtils.isEmpty(personCardNo)&&!TextUtils.isEmpty(tagInfo)) {

                    Intent intent = new Intent(MainActivity.this, ResidentServiceNewActivity.class);
                    intent.putExtra(ResidentServiceNewActivity.TYPE_KEY, ResidentServiceNewActivity.TYPE_NFC_VALUE);
                    intent.putExtra(ResidentServiceNewActivity.ID_CARD_INFO_KEY, personCardNo);
                    intent.putExtra(ResidentServiceNewActivity.NFC_CARD_KEY,tagInfo);
                    startActivity(intent);
                } else {
                    DialogToastUtils.showShortToast(MainActivity.this, "该用户暂未签约");
                }
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadSignedResident();
            }

            @Override
            public void onFailure(Exception e) {
                DialogToastUtils.showShortToast(MainActivity.this, "签约数据获取失败");
            }
        });
    }
    /**
     * Second step of the startup consent chain: shows the info-collection dialog and, whatever the
     * answer, then tries the pending update dialog.
     */
    private void requestLocationPermission() {
        new PrivacyProtocolHelper(this).showInfoCollectDialog(new PrivacyProtocolHelper.PrivacyCallback() {
            @Override
            public void onPrivacyProtocolResult(boolean agreed) {

            }

            @Override
            public void onInfoCollectResult(boolean agreed) {
                showPendingDialog();
            }
        });
    }
    /**
     * First step of the startup consent chain: agreeing to the privacy protocol moves on to info
     * collection, and declining clears the account session.
     */
    private void requestPermissionsAndInit() {
        new PrivacyProtocolHelper(this).showPrivacyProtocolDialog(new PrivacyProtocolHelper.PrivacyCallback() {
            @Override
            public void onPrivacyProtocolResult(boolean agreed) {
                if (agreed) {
                    requestLocationPermission();
                } else {
                    clearSession();
                }
            }

            @Override
            public void onInfoCollectResult(boolean agreed) {

            }
        });
    }
    private void openReferralList() {
        startActivity(new Intent(this, ReferralListActivity.class));
    }
    /**
     * Sets the title bar for the page, then calls switchTab. Only page 0 gets the profile button
     * and the message action; the other pages hide the left button.
     */
    private void selectTab(int index) {
        addWatermark(null);
        switch (index) {
            case 0:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setLeftVisible(false);
                titleBar.setTitle(getResources().getString(R.string.app_name));
                titleBar.refresh();
                titleBar.setTitleBackground(0);
                titleBar.setLeftImageResource(R.mipmap.ic_me);
                titleBar.setLeftVisible(true);
                titleBar.setLeftClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
                    }
                });
                // The action is added only when the bar has none, so returning to page 0 does not
                // stack duplicate "消息" actions.
                if (titleBar.getActionCount() <= 0) {
                    titleBar.addAction(new TitleBar.TitleBarAction("消息") {
                        @Override
                        public void onClick(View view) {
                            // The message action is gated by consent like the tabs are.
                            if (!checkPrivacyAgreed()) return;
                            openReferralList();
                        }
                    });
                }
                switchTab(0);
                usesCustomLayout();
                break;
            case 1:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle("待办任务");
                titleBar.refresh();
                titleBar.setLeftVisible(false);
                switchTab(1);
                break;
            case 2:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle("居民咨询");
                titleBar.refresh();
                titleBar.setLeftVisible(false);
                switchTab(2);
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setTitle("签约居民朋友圈");
                titleBar.refresh();
                titleBar.setLeftVisible(false);
                switchTab(3);
                break;
        }
    }

    @Override
    protected boolean shouldShowWatermark() {
        return false;
    }

    @Override
    protected void checkNfcEnabled() {
        super.checkNfcEnabled();
        if (nfcChecking){
            // Each inner array is one alternative, so a tag matches if it supports any one of
            // IsoDep, NfcV, Ndef, NfcA or NfcB.
            techLists=new String[][] { new String[] {IsoDep.class.getName()},new String[]{NfcV.class.getName()}, new String[] { Ndef.class.getName() },
                    new String[] { NfcA.class.getName() },new String[] { NfcB.class.getName() }};

            // Built only after techLists, and only when nfcChecking is set, so the dispatch fields
            // exist only in that case.
            initNfcForeground();
        }
    }

    /**
     * Relies on pendingIntent, intentFilter and techLists from checkNfcEnabled, which is why every
     * caller first checks nfcChecking.
     */
    protected void enableNfcDispatch() {
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[] { intentFilter },  techLists);
    }

    protected void disableNfcDispatch() {
        // Android allows disableForegroundDispatch only while the activity is resumed, so the call
        // is skipped otherwise.
        if (isResumed) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void initWithState(Bundle savedInstanceState) {

        // Must exist before any NFC intent arrives, since loadSignedResident uses it.
        homeApi = new HomeApi();
        TagAliasBean bean = new TagAliasBean();
        bean.isAliasAction = true;
        bean.action = "action_set";
        bean.alias = AccountManager.getInstance().getUser().getRegisterId();
        // Registers the push alias only when nothing is stored under "jpush_alias" joined with the
        // stored user mobile.
        if (TextUtils.isEmpty(MmkvStore.getDefaultString("jpush_alias"+ MmkvStore.getString("user_mobile")))) {
            MiscUtils.handleTagAlias(MainActivity.this, requestCode++, bean);
        }

        // Runs before the pager is set up so nfcChecking and the dispatch fields are ready when
        // selectTab and onPageSelected need them.
        checkNfcEnabled();
        int page = 0;
        // On recreation the tag map and page come from saved state. On a fresh start the page
        // comes from the "position" extra, defaulting to 0, so a caller can open a given tab.
        if (savedInstanceState != null) {
            // 恢复保存的Fragment Tag
            tagMap = (HashMap<Integer, String>) savedInstanceState.getSerializable("tag");
            page = savedInstanceState.getInt("position");
        }else {
            tagMap = new HashMap<>(4);
            page = getIntent().getIntExtra("position", 0);
        }
        currentPosition =page;

        // 适配器
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // Fixed at 4 to match tabViews, the two image arrays and the cases in getItem.
                return 4;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Recording the tag of each fragment the adapter places lets getItem find it again
                // after the activity is recreated.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // 保存Fragment的Tag
                tagMap.put(position, fragment.getTag());
                return fragment;
            }

            @Override
            public Fragment getItem(int position) {
                String tag = tagMap.get(position);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                // Tag不存在, 说明Fragment没有实例化
                if (fragment == null) {
                    switch (position) {
                        case 0:
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fragment = new TodoTasksFragment();
                            break;
                        case 2:
                            fragment = new ConsultTabsFragment();
                            break;
                        case 3:
                            fragment = new PengyouquanListFragment();
                            break;
                    }
                }
                return fragment;
            }
        };
        // 绑定适配器
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // switchTab's own setCurrentItem calls also arrive here, before it updates
                // currentPosition, so a tab tap passes through these checks too.
                boolean pageChanged = position != currentPosition;
                // Page 0 is always allowed. Other pages need consent, and page 2 also needs the
                // user to have a team.
                if (pageChanged && position != 0) {
                    boolean noTeam = false;
                    // Example: swiping to page 2 with consent but hasTeam false sets noTeam, shows
                    // the dialog and snaps back to currentPosition without animation.
                    if (checkPrivacyAgreed() && position == 2
                            && !AccountManager.getInstance().getUser().hasTeam) {
                        noTeam = true;
                        DialogToastUtils.showConfirmDialog2(MainActivity.this, "您没有所在团队，无法进行居民咨询", v -> {
                        });
                    }
                    if (noTeam || !new PrivacyProtocolHelper(MainActivity.this).isInfoCollectAgreed(MainActivity.this)) {
                        // The snap-back returns here with pageChanged false, so it just reselects
                        // the old tab without repeating the checks.
                        viewPager.setCurrentItem(currentPosition, false);
                        return;
                    }
                }
                selectTab(position);
                // Dispatch follows the page: on for page 0, off for the others, and only when NFC
                // is in use.
                if (nfcChecking && pageChanged) {
                    if (position == 0) {
                        enableNfcDispatch();
                    } else {
                        disableNfcDispatch();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Double back press: the first press shows a toast, the exit path finishes the activity
        // and releases the application, with 3000 as the window.
        privacyHelper = new DoubleBackPressHandler(new BackPressListener() {
            @Override
            public void onBackExit() {
                finish();
                BaseApplication.getInstance().release();
            }

            @Override
            public void onBackWarning() {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_LONG).show();
            }
        }, 3000);
        // currentPosition already equals page here, so switchTab paints the same tab first as left
        // and then as selected, ending in the selected look.
        selectTab(currentPosition);
        // Starts the consent chain on every creation, including restores.
        requestPermissionsAndInit();
    }

    public void updateBadges(Home home) {
        if (home != null) {
            if (home.getTodoNum() != null && home.getTodoNum() > 0) {
                todoPoint.setVisibility(View.VISIBLE);
            } else {
                todoPoint.setVisibility(View.GONE);
            }
            if (home.getUnanswerdNum() != null && home.getUnanswerdNum() > 0) {
                zixunPoint.setVisibility(View.VISIBLE);
            } else {
                zixunPoint.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Reads the tag from EXTRA_TAG, converts its ID through MiscUtils into tagInfo (reset to empty
     * first) and starts the resident lookup.
     */
    public  void  handleNfcIntent(Intent intent){
        if (!nfcChecking) return;

        //取出封装在intent中的TAG
        currentTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        tagInfo="";
        tagInfo  += (MiscUtils.bytesToNfcCardId(currentTag.getId()));
        loadSignedResident();
    }
    /**
     * Repaints the old tab with the first image array and tc4, then the new tab with the second
     * array and tc5, and only then records the new position. The order matters because
     * currentPosition must still name the old tab while it is repainted.
     */
    public void switchTab(int position) {
        viewPager.setCurrentItem(position, false);

        Drawable top1 = getResources().getDrawable(
                imageViewsAboutTabSele[currentPosition]);
        top1.setBounds(0, 0, top1.getMinimumWidth(), top1.getMinimumHeight());
        tabViews[currentPosition].setCompoundDrawables(null, top1, null, null);
        tabViews[currentPosition].setTextColor(getResources().getColor(
                R.color.tc4));
        Drawable top2 = getResources().getDrawable(
                imageViewsAboutTabNoSele[position]);
        top2.setBounds(0, 0, top2.getMinimumWidth(), top2.getMinimumHeight());
        tabViews[position].setCompoundDrawables(null, top2, null, null);
        tabViews[position]
                .setTextColor(getResources().getColor(R.color.tc5));
        currentPosition = position;
    }
    /**
     * Handles the buttons of nfcDialog. Each option dismisses the dialog first; the list screens
     * use personCardNo from the last lookup, the sickbed screen uses sickbedNo, and tv_qygl and
     * tv_jkda share one target.
     */
    public void nfcOnClick(View view){
        switch (view.getId()){
            case R.id.tv_fnbj:
                nfcDialog.dismiss();
                Intent intent2 = new Intent(this, PuerperaListActivity.class);
                intent2.putExtra(PuerperaListActivity.EXTRA_TYPE, PuerperaListActivity.TYPE_SEARCH_ID_CARD);
                intent2.putExtra(PuerperaListActivity.EXTRA_ID_CARD, personCardNo);
                startActivity(intent2);
                break;
            case R.id.tv_qygl:
            case R.id.tv_jkda:
                nfcDialog.dismiss();
                Intent intent3 = new Intent(this, ResidentServiceNewActivity.class);
                intent3.putExtra(ResidentServiceNewActivity.TYPE_KEY, ResidentServiceNewActivity.TYPE_NFC_VALUE);
                intent3.putExtra(ResidentServiceNewActivity.ID_CARD_INFO_KEY, personCardNo);
                intent3.putExtra(ResidentServiceNewActivity.NFC_CARD_KEY,tagInfo);
                startActivity(intent3);
                break;
            case R.id.tv_jtbc:
                nfcDialog.dismiss();
                Intent intent4 = new Intent(this, SickbedListActivity.class);
                intent4.putExtra(SickbedListActivity.EXTRA_TYPE, SickbedListActivity.TYPE_DEFAULT);
                intent4.putExtra(SickbedListActivity.EXTRA_NAME_INFO, sickbedNo);
                startActivity(intent4);
                break;
            case  R.id.tv_mbgl:
                nfcDialog.dismiss();
                Intent intent5 = new Intent(this, ChronicListActivity.class);
                intent5.putExtra(ChronicListActivity.EXTRA_TYPE, ChronicListActivity.TYPE_ONE);
                intent5.putExtra(ChronicListActivity.EXTRA_ID_CARD_INFO, personCardNo);
                startActivity(intent5);
                break;
            case R.id.but_cancel:
                nfcDialog.dismiss();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes to the double-back handler, and its return value decides whether
        // the event is consumed.
        return privacyHelper.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only tech-discovered intents, the kind the dispatch filter asks for, are treated as tag
        // scans.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            handleNfcIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatch is switched off on every pause and switched back on in onResume only for page
        // 0.
        if (nfcChecking) {
            disableNfcDispatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!nfcChecking) return;
        if (viewPager.getCurrentItem() == 0) {
            enableNfcDispatch();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initWithState to restore the fragment tags and the shown page.
        outState.putSerializable("tag", tagMap);
        outState.putInt("position", currentPosition);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The dictionary version check runs each time the window gains focus, and only for
            // users marked as rehabilitation.
            if (AccountManager.getInstance().getUser().isRehabilitation()) {
                DictionaryManager2.getInstance().checkVersion(this);
            }
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // A false result from initLayout shows a dialog whose text reports a signature mismatch;
        // its button finishes the activity and releases the application.
        boolean flag = this.initLayout();
        if (flag == false) {
            MiscUtils.showCancelableAlertDialog(MainActivity.this, false, " 应用签名不匹配,\n请从正规途径下载", "关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    BaseApplication.getInstance().release();
                }
            });
        }


        // When XposedGuard reports detection, the code shows a toast with a Base64-decoded
        // message, then finishes the activity and releases the application.
        if(XposedGuard.isXposedDetected()){
            String message = (new String(Base64.decode("6Z2e5rOV5pON5L2c77yM5b2T5YmN5omL5py65LiN5a6J5YWo".getBytes(),Base64.NO_WRAP)));
            DialogToastUtils.showShortToast(this,message);
            finish();
            BaseApplication.getInstance().release();
        }

    }

    /**
     * Tab taps: home is always allowed and turns dispatch on. Tabs 1–3 require consent and turn
     * dispatch off, and tab 2 also requires a team.
     */
    public void tabOnClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tab_home_0:
                selectTab(0);
                if (nfcChecking){
                    enableNfcDispatch();
                }
                break;
            case R.id.container_tab_home_1:
                if (!checkPrivacyAgreed()) return;
                selectTab(1);
                if (nfcChecking){
                    disableNfcDispatch();
                }
                break;
            case R.id.container_tab_home_2:
                if (!checkPrivacyAgreed()) return;
                // Without a team the tab stays unchanged and only an informational dialog appears.
                if (AccountManager.getInstance().getUser().hasTeam) {
                    selectTab(2);
                    if (nfcChecking){
                        disableNfcDispatch();
                    }
                } else {
                    DialogToastUtils.showConfirmDialog2(this, "您没有所在团队，无法进行居民咨询", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            case R.id.container_tab_home_3:
                if (!checkPrivacyAgreed()) return;
                selectTab(3);
                if (nfcChecking){
                    disableNfcDispatch();
                }
                break;
        }

    }

    /**
     * Sets the initial title and profile button; initViews then hides the left button until
     * selectTab(0) shows it again.
     */
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle(getResources().getString(R.string.app_name));
        titleBar.setLeftImageResource(R.mipmap.ic_me);
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UserInfoActivity.class));
            }
        });
    }

    @Override
    protected void initViews() {
        // Looks up the views that initWithState and switchTab use; the tabViews order 0–3 must
        // match the pager positions.
        setContentView(R.layout.activity_main);

        viewPager = findViewById(R.id.pager_main);
        tabViews = new TextView[4];
        tabViews[0] = findViewById(R.id.tab_home_0);
        tabViews[1] = findViewById(R.id.tab_home_1);
        tabViews[2] = findViewById(R.id.tab_home_2);
        tabViews[3] = findViewById(R.id.tab_home_3);
        todoPoint = findViewById(R.id.todo_point);
        zixunPoint = findViewById(R.id.zixun_point);

        View zhongfuPoint = findViewById(R.id.penyouquan_point);
        titleBar.setLeftVisible(false);
    }
 
}
