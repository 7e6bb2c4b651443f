/*
 * Runs a postpartum follow-up as thirteen step fragments (0–12) shown one at a time in a single
 * container, all working on one shared PuerperaFollowUpItem held in public fields. initConfig
 * reads the person, ids and follow-up type from the intent. initWithState then either builds an
 * empty record for a new follow-up or loads an existing one for types "2" and "3", and opens the
 * first step. showStep switches steps, reusing each step's fragment by tag, and updateTitleForStep
 * sets the title and submit-button visibility for the step. Submitting works only from step 12: it
 * saves and validates the summary, asks for confirmation, uploads, posts
 * PuerperaFollowUpChangeEvent and closes.
 */
package com.belvalin.hs.fdm.doctor.module.puerpera;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.request.PuerperaApi;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiChanfu;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFangshiXinshenger;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaFollowUpItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaGuidance;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.PuerperaSummary;
import com.belvalin.hs.g.fdm.doctor.entity.event.PuerperaFollowUpChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.net.callback.ToastCallback;

/**
 * 产后随访
 */
public class PuerperaFollowUpNewActivity extends BaseActivity {
    public static String EXTRA_PERSON_INFO = "person_info";// 孕妇信息
    public static String EXTRA_CFID = "cfid";// 产妇id
    public static String EXTRA_SFRQ = "sfrq";// 随访日期
    public static String EXTRA_SFLSH = "sflsh";// 随访流水号
    public static String EXTRA_TYPE = "type";// 随访类型

    /**
     * Index (0–12) of the step on screen; showStep sets it, and updateTitleForStep uses it to pick
     * the title and whether submit is offered.
     */
    public int currentStep;

    private String cfId;// 产妇id，查询随访时用
    private String sfDate;// 随访日期，查询编辑用
    private String followUpType;// 随访类型，1、2都是编辑，3是查看
    public PuerperaItem puerperaItem;

    private PuerperaApi puerperaApi;
    /**
     * Record being edited. For type "1" it is built in initWithState. For types "2"/"3" it stays
     * null until loadFollowUp succeeds, and that callback closes the screen if no data arrived.
     */
    public PuerperaFollowUpItem followUpItem;
    private TextView submitButton;

    /**
     * The constant-first equals makes all three checks false when the type extra is missing, and
     * initWithState then treats the screen as a new follow-up.
     */
    public boolean isTypeOne() {
        return "1".equals(followUpType);
    }

    public boolean isTypeTwo() {
        return "2".equals(followUpType);
    }

    public boolean isTypeThree() {
        return "3".equals(followUpType);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * A read-only view (type "3") closes at once; any other type first asks for confirmation, and
     * only the dialog's confirm button finishes the activity.
     */
    private void confirmExit() {
        if (isTypeThree()) {
            finish();
        } else {
            DialogToastUtils.showConfirmDialog2(this, "提示", "随访尚未提交,确定返回 ? ", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        // initWithState reads puerperaItem, cfId, sfDate and followUpType, so these fields must be
        // filled before it runs.
        puerperaItem = (PuerperaItem) bundle.getSerializable(EXTRA_PERSON_INFO);
        bundle.getString(EXTRA_SFLSH);
        cfId = bundle.getString(EXTRA_CFID);
        sfDate = bundle.getString(EXTRA_SFRQ);
        followUpType = bundle.getString(EXTRA_TYPE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_puerpera_follow_up_new);

    }

    @Override
    protected void createTitleBar() {
        super.createTitleBar();

        titleBar.setTitle("产妇随访");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        // The submit action does nothing unless the visible fragment is the summary step.
        // saveToSummary runs before validateSummary so validation sees the latest input, and the
        // upload starts only after the user confirms.
        submitButton = (TextView) titleBar.addAction(new TitleBar.TitleBarAction("提交") {
            @Override
            public void onActionClick(View view) {
                Fragment fragment = getVisibleFragment();
                if (!(fragment instanceof PuerperaSummaryFragment)) {
                    return;
                }

                PuerperaSummaryFragment summaryFragment = (PuerperaSummaryFragment) fragment;
                summaryFragment.saveToSummary();
                if (!summaryFragment.validateSummary()) {
                    return;
                }

                DialogToastUtils.showConfirmDialog2(PuerperaFollowUpNewActivity.this, "是否确认提交？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitFollowUp();
                    }
                });
            }
        });
        // Hidden at start; updateTitleForStep shows it only on step 12, and never for type "3".
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Steps 0–5 are the mother's sections, 6–10 the newborn's, 11 guidance and 12 the summary. Any
     * other value leaves title and button as they were. On step 12 in type "3" the button keeps
     * its earlier GONE state.
     */
    private void updateTitleForStep() {
        switch (currentStep) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                titleBar.setTitle("产妇随访");
                submitButton.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                titleBar.setTitle("新生儿随访");
                submitButton.setVisibility(View.GONE);
                break;
            case 11:
                titleBar.setTitle("宣教指导");
                submitButton.setVisibility(View.GONE);
                break;
            case 12:
                titleBar.setTitle("查床小结");
                if (!isTypeThree()) {
                    submitButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Copies the summary's follow-up date onto the mother record and onto each non-null newborn
     * record, so every part is uploaded with the same date. The summary is never null here because
     * both initWithState and loadFollowUp put in an empty one when it is missing.
     */
    private void submitFollowUp() {
        if (followUpItem.getFangshiChanfu() != null) {
            followUpItem.getFangshiChanfu().setFsrq(followUpItem.getSummary().getFangshiDate());
        }

        if (followUpItem.getFangshiXinshener() != null && !followUpItem.getFangshiXinshener().isEmpty()) {
            for (PuerperaFangshiXinshenger fx : followUpItem.getFangshiXinshener()) {
                if (fx != null) {
                    fx.setFsrq(followUpItem.getSummary().getFangshiDate());
                }
            }
        }

        puerperaApi.savePuerperaFollowUp(followUpItem, new ToastCallback() {
            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PuerperaFollowUpNewActivity.this, "正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PuerperaFollowUpNewActivity.this);
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // The event carries the mother's id, which lets list and detail screens that
                // receive it mark her as visited and reload.
                EventBus.getDefault().post(new PuerperaFollowUpChangeEvent(puerperaItem.getId()));
                PuerperaFollowUpNewActivity.this.finish();
            }
        });
    }

    /**
     * Returns the first non-null fragment for which isVisible() is true. Returns null when there are no
     * fragments or none passes.
     */
    private Fragment getVisibleFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && !fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Fetches the follow-up by mother id and date without a success toast. If the callback's
     * dataLoaded flag is still false when the request finishes, it shows a failure toast and
     * closes the screen instead of leaving an empty form.
     */
    private void loadFollowUp() {
        puerperaApi.getPuerperaFollowUps(this.cfId, this.sfDate, new ToastCallback<PuerperaFollowUpItem>() {
            @Override
            public boolean showsSuccessMessage() {
                return false;
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(PuerperaFollowUpNewActivity.this);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(PuerperaFollowUpNewActivity.this);
                if (!dataLoaded) {
                    DialogToastUtils.showShortToast(PuerperaFollowUpNewActivity.this, "查询信息失败");
                    PuerperaFollowUpNewActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(PuerperaFollowUpItem response) {
                super.onSuccess(response);
                if (response == null) {
                    return;
                }
                followUpItem = response;
                // With no mother record in the response, the flow opens at the newborn section
                // (step 6); otherwise it opens at step 0. The transaction committed inside
                // showStep runs later on the main thread, so the defaults below are set before the
                // step's fragment is built.
                showStep(followUpItem.getFangshiChanfu() == null ? 6 : 0);

                if (followUpItem.getGuidance() == null) {
                    followUpItem.setGuidance(new PuerperaGuidance());
                }
                if (followUpItem.getSummary() == null) {
                    followUpItem.setSummary(new PuerperaSummary());
                }
            }
        });

    }

    @Override
    protected void initWithState(Bundle bundle) {
        puerperaApi = new PuerperaApi();

        // Types "2" and "3" load the stored follow-up. Every other value, including a missing
        // type, builds a new record with the person's id, an empty mother record, guidance and
        // summary, and no newborn list.
        if (isTypeThree() || isTypeTwo()) {// 加载已有随访
            loadFollowUp();
        } else {// 新建
            followUpItem = new PuerperaFollowUpItem();
            followUpItem.setId(puerperaItem.getId());
            followUpItem.setFangshiChanfu(new PuerperaFangshiChanfu());
            followUpItem.setGuidance(new PuerperaGuidance());

            PuerperaSummary summary = new PuerperaSummary();
            followUpItem.setSummary(summary);
            showStep(0);
        }
    }

    /**
     * When a newborn-section step (6–10) is shown again, showStep asks its fragment to reload only
     * while these two values differ.
     */
    public int pendingStep, shownStep;

    /**
     * Hides every fragment, updates the title, then adds the step's fragment under tag
     * "followup"+step or shows the one already added. Reusing by tag keeps each step's input
     * alive: going 0→1→0 adds step 0, adds step 1, then only shows the existing "followup0".
     */
    public void showStep(int step) {
        currentStep = step;
        hideAllFragments();
        updateTitleForStep();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        Fragment fragment = fm.findFragmentByTag("followup" + step);
        // createFragment returns null for a step outside 0–12.
        if (fragment == null) {
            fragment = createFragment(step);
            ft.add(R.id.ll_container, fragment, "followup" + step);
        } else {
            ft.show(fragment);
            // The flag passed to each reload is true only for a new follow-up (type neither "2"
            // nor "3"); for example, type "2" passes false.
            if (pendingStep != shownStep) {
                if (currentStep == 6 && fragment instanceof PuerperaFeedingFragment) {
                    ((PuerperaFeedingFragment) fragment).loadForm(!isTypeThree() && !isTypeTwo());
                }

                if (currentStep == 7 && fragment instanceof PuerperaFollowUpFragment) {
                    ((PuerperaFollowUpFragment) fragment).fillForm(!isTypeThree() && !isTypeTwo());
                }

                if (currentStep == 8 && fragment instanceof PuerperaInterventionFragment) {
                    ((PuerperaInterventionFragment) fragment).fillForm(!isTypeThree() && !isTypeTwo());
                }
                if (currentStep == 9 && fragment instanceof PuerperaNewbornFragment) {
                    ((PuerperaNewbornFragment) fragment).loadFormData(!isTypeThree() && !isTypeTwo());

                }

                if (currentStep == 10 && fragment instanceof PuerperaZxFragment) {
                    ((PuerperaZxFragment) fragment).refreshList(!isTypeThree() && !isTypeTwo());

                }
            }

        }
        // Allows the switch even after the activity state has been saved, at the cost of the
        // change not being restored.
        ft.commitAllowingStateLoss();
    }

    public Fragment createFragment(int step) {
        switch (step) {
            case 0:
                return new PuerperaBasicInfoFragment();
            case 1:
                return new UterusFollowUpFragment();
            case 2:
                return new PerineumFollowUpFragment();
            case 3:
                return new PuerperaFollowUpStep3Fragment();
            case 4:
                return new PuerperaFollowUpStep4Fragment();
            case 5:
                return new PuerperaFollowUpStep5Fragment();
            case 6:
                return new PuerperaFeedingFragment();
            case 7:
                return new PuerperaFollowUpFragment();
            case 8:
                return new PuerperaInterventionFragment();
            case 9:
                return new PuerperaNewbornFragment();
            case 10:
                return new PuerperaZxFragment();
            case 11:
                return new PuerperaGuidanceFragment();
            case 12:
                return new PuerperaSummaryFragment();
        }
        return null;
    }

    /**
     * Commits one hide transaction per fragment. These are queued before showStep's own
     * transaction, and the FragmentManager runs queued transactions in commit order, so the hides
     * happen before the chosen step is added or shown.
     */
    public void hideAllFragments() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }


}
