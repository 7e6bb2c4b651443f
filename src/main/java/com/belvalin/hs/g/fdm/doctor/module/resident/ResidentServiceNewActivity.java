/*
 * Shows one resident's service page, fed either by an NFC card number or by a person card number,
 * depending on the "type" extra. initConfig reads the intent extras, initViews wires the header
 * views and the to-do list, and initWithState checks the inputs, creates the ResidentApi and makes
 * the first load. That load goes through getNfcPerson or getChronicPerson, and showService then
 * fills the header and replaces the to-do list. Header entries and to-do items open other screens,
 * and several EventBus events reload the page. Each load uses the same card-type branch as the
 * first one.
 */
package com.belvalin.hs.g.fdm.doctor.module.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lai.library.ButtonStyle;
import com.belvalin.hs.fdm.common.util.CryptoUtils;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.PullToRefreshView;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.ImportantPeopleItem;
import com.belvalin.hs.g.fdm.doctor.entity.ResidentItem;
import com.belvalin.hs.g.fdm.doctor.entity.User;
import com.belvalin.hs.g.fdm.doctor.entity.api.ArchiveH5Item;
import com.belvalin.hs.g.fdm.doctor.entity.api.ResidentServiceItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.TodoTasksItem;
import com.belvalin.hs.g.fdm.doctor.entity.event.CheckActivationChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.HealthArchiveChangeEvent;
import com.belvalin.hs.g.fdm.doctor.entity.event.TodoChangeEvent;
import com.belvalin.hs.privacy.fdm.doctor.module.WebViewActivity;
import com.belvalin.hs.g.fdm.doctor.module.chronic.CheckActivationActivity;
import com.belvalin.hs.g.fdm.doctor.module.chronic.ChronicListActivity;
import com.belvalin.hs.fdm.doctor.module.chronic.newchronic.ChronicFollowUpActivity;
import com.belvalin.hs.g.fdm.doctor.module.prescription.ExtensionPrescriptionListActivity;
import com.belvalin.hs.fdm.doctor.module.sickbed.SickbedListActivity;
import com.belvalin.hs.g.fdm.doctor.module.todotasks.ArchivesImmigrationActivity;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryManager;
import com.belvalin.hs.g.fdm.doctor.request.ResidentApi;
import com.belvalin.hs.fdm.doctor.util.ImportantPeopleList;
import com.belvalin.hs.fdm.doctor.util.JNIUtils;
import com.belvalin.hs.fdm.doctor.util.MiscUtils;
import com.zhy.view.flowlayout.FlowLayout;

import app.net.callback.ToastCallback;
import app.net.callback.ViewGroupCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResidentServiceNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Compared only through TYPE_NFC_VALUE.equals, so any value other than "1", including a
     * missing extra (null), selects the person-card path.
     */
    public static String TYPE_KEY = "type";//0personcardNo，1:NfcCardNo
    public static String ID_CARD_INFO_KEY = "idCard_info";
    public static String NFC_CARD_KEY = "nfc_card";
    public static String RESIDENT_INFO_KEY = "resident_info";
    public static String TYPE_NFC_VALUE = "1";

    /**
     * In person-card mode this comes from the intent. loadResidentInfo replaces it with the
     * server's copy when an archive fetch succeeds.
     */
    private ResidentItem residentItem;
    private String personCardNo;
    private String nfcCard;
    /**
     * Copied from the logged-in user in initWithState. Only the person-card request sends it.
     */
    private String hospitalId;

    /**
     * Created in initWithState after all input checks pass. Every load method dereferences it, so
     * no load may run before that point.
     */
    private ResidentApi residentService;
    private PullToRefreshView pullRefreshView;
    private BaseRecyclerView recyclerView;
    private TodoTasksAdapter todoAdapter;
    /**
     * The same list instance is handed to the adapter. showService mutates it in place with clear
     * and addAll so the adapter keeps seeing it; assigning a new list would detach the adapter.
     */
    private List<TodoTasksItem> todoList = new ArrayList<>();

    private LinearLayout healthArchiveLayout;
    private LinearLayout readArchiveLayout;
    private LinearLayout chronicLayout;
    private LinearLayout sickbedLayout;
    private LinearLayout postpartumLayout;
    private LinearLayout signManageLayout;


    private FlowLayout mTagFlowLayout;
    private TextView nameView;
    private ImageView hypertensionTag;
    private ImageView diabetesTag;
    private TextView familyLabel;
    private TextView doctorNameView;
    private TextView teamNameView;
    private TextView statusView;
    private TextView dateView;
    private TextView ageView;
    private TextView genderView;
    private TextView signTypeView;


    /**
     * Null until the first showService call. It is passed on to the health archive and sickbed
     * screens.
     */
    private String residentName;//姓名
    /**
     * Comma-separated codes used to build the tag row. It stays "" in NFC mode, so no tags are
     * drawn there.
     */
    private String importantPeopleCodes = "";
    /**
     * Shown together with signed only when the loaded item has a non-empty famName. Both stay ""
     * in NFC mode.
     */
    private String signDate = "";
    private String signed = "";
    private String serviceType;
    /**
     * Lets the anonymous callbacks and listeners refer to the activity.
     */
    private ResidentServiceNewActivity activity = this;
    /**
     * Set on every to-do click. The perfect-archive dialog reads it again later, when the user
     * confirms.
     */
    private TodoTasksItem selectedTodo;
    /**
     * Decides whether a successful loadResidentInfo opens the archive screen. False means the user
     * tapped the entry; true means this is a silent refresh after an archive change event.
     */
    private boolean archiveChanged;

    /**
     * Sets the fixed screen title on top of the base title bar.
     */
    @Override
    protected void createTitleBar() {
        super.createTitleBar();
        titleBar.setTitle("居民服务");
    }

    /**
     * Reads the intent extras into fields. initWithState later validates them, so nothing here
     * rejects missing values.
     */
    @Override
    protected void initConfig() {
        super.initConfig();
        Bundle bundle = getIntent().getExtras();
        // The type and the card number are read with getSerializable and cast to String. For
        // example, type "1" takes the NFC branch below.
        serviceType = (String) bundle.getSerializable(TYPE_KEY);
        personCardNo = (String) bundle.getSerializable(ID_CARD_INFO_KEY);
        // In NFC mode only the NFC card is added. personCardNo still keeps the ID_CARD_INFO_KEY
        // extra, which initWithState also requires in that mode.
        if (TYPE_NFC_VALUE.equals(serviceType)) {
            nfcCard = bundle.getString(NFC_CARD_KEY);
        } else {
            importantPeopleCodes = bundle.getString("rqbqbm");//重点人群
            bundle.getString("mqqygpmc");//医生所在团队
            signDate = bundle.getString("qysj");//签约时间
            signed = bundle.getString("sfqy");//状态
            residentItem = (ResidentItem) bundle.getSerializable(RESIDENT_INFO_KEY);
            // When the intent carries a resident with person info, its card number overrides the
            // ID_CARD_INFO_KEY extra.
            if (residentItem != null && residentItem.getPersonInfo() != null) {
                personCardNo = residentItem.getPersonInfo().getPersoncardNo();
            }
        }
    }

    /**
     * Inflates the page and attaches the header to the recycler view. The header's child views are
     * looked up on the header itself because they belong to its separate layout.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_resident_service_new);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_view);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        View header = LayoutInflater.from(this).inflate(R.layout.head_resident_service_new, null);
        recyclerView.setHeaderView(header);
        todoAdapter = new TodoTasksAdapter(this, todoList);
        recyclerView.setAdapter(todoAdapter);

        mTagFlowLayout = (FlowLayout) header.findViewById(R.id.id_flowlayout);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        hypertensionTag = (ImageView) header.findViewById(R.id.iv_tag_gao);
        diabetesTag = (ImageView) header.findViewById(R.id.iv_tag_tang);
        ImageView naoRen = (ImageView) header.findViewById(R.id.iv_tag_nao);
        ImageView zhongRen = (ImageView) header.findViewById(R.id.iv_tag_zhong);
        familyLabel = (TextView) header.findViewById(R.id.tv_qyys);
        doctorNameView = (TextView) header.findViewById(R.id.tv_doc_name);
        teamNameView = (TextView) header.findViewById(R.id.tv_td_name);
        statusView = (TextView) header.findViewById(R.id.tv_zt_name);
        dateView = (TextView) header.findViewById(R.id.tv_sj);
        ageView = (TextView) header.findViewById(R.id.tv_age);
        genderView = (TextView) header.findViewById(R.id.tv_gender);
        signTypeView = (TextView) header.findViewById(R.id.tv_sign_type);

        healthArchiveLayout = (LinearLayout) header.findViewById(R.id.ll_health_archive);
        readArchiveLayout = (LinearLayout) header.findViewById(R.id.ll_read_archive);
        chronicLayout = (LinearLayout) header.findViewById(R.id.ll_chronic);
        sickbedLayout = (LinearLayout) header.findViewById(R.id.ll_sickbed);
        postpartumLayout = (LinearLayout) header.findViewById(R.id.ll_postpartum);
        signManageLayout = (LinearLayout) header.findViewById(R.id.ll_sign_manage);
        bindListeners();
    }

    /**
     * Routes the six header entries to onClick. It also makes pull-to-refresh reload through the
     * branch that matches the current mode, and dispatches to-do item clicks by chronic type.
     */
    private void bindListeners() {
        healthArchiveLayout.setOnClickListener(this);
        readArchiveLayout.setOnClickListener(this);
        chronicLayout.setOnClickListener(this);
        sickbedLayout.setOnClickListener(this);
        postpartumLayout.setOnClickListener(this);
        signManageLayout.setOnClickListener(this);


        // Both load methods call onHeaderRefreshComplete in onFinish, which ends the refresh
        // animation started here.
        pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (TYPE_NFC_VALUE.equals(serviceType)) {
                    loadServiceByNfc(1);
                } else {
                    loadServiceByPersonCard(1);
                }
            }
        });
        pullRefreshView.setLoadMoreEnable(false);

        // Checks the item's chronicType in a fixed order: hypertension or diabetes, then check,
        // then transfer-in, then perfect. A type that holds several codes takes the first match,
        // and a type with none of them does nothing.
        recyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {

                if (todoList != null) {
                    selectedTodo = todoList.get(position);
                    Intent intent;
                    // Hypertension or diabetes tasks go straight to the follow-up screen with the
                    // whole task item.
                    if (MiscUtils.containsValue(selectedTodo.getChronicType(), DictionaryManager.hypertensionCode)
                            || MiscUtils.containsValue(selectedTodo.getChronicType(), DictionaryManager.diabetesCode)) { //慢病随访
                        intent = new Intent(activity, ChronicFollowUpActivity.class);
                        intent.putExtra("chronic_item", selectedTodo);
                        startActivity(intent);
                    } else if (MiscUtils.containsValue(selectedTodo.getChronicType(), DictionaryManager.checkCode)) {//激活
                        // The clicked task is captured in a final local, so the async callback
                        // below uses this item even if selectedTodo changes before the response
                        // arrives.
                        final TodoTasksItem todo = selectedTodo;
                        // Activation tasks fetch the archive first and branch on its code. If no
                        // archive exists, a dialog offers to create one. If it is incomplete, a
                        // dialog offers to complete it. If it is complete, the activation screen
                        // opens directly. Any other code, or a null item, does nothing.
                        new ResidentApi().getArchiveInfo(todo.getPersoncardNo(), new ToastCallback<ResidentItem>() {
                            @Override
                            public boolean showsSuccessMessage() {
                                return false;
                            }

                            @Override
                            public void onSuccess(final ResidentItem item) {
                                super.onSuccess(item);
                                if (item != null) {
                                    if (ResidentItem.CODE_ARCHIVE_NOT_CREATE.equals(item.getCode())) {
                                        DialogToastUtils.showConfirmDialog2(activity, null, "居民未建立健康档案，请建立健康档案", "建立", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                                // The create path passes the task's name; the
                                                // completion path below does not.
                                                intent.putExtra(HealthArchiveActivity.idCardKey, todo.getPersoncardNo());
                                                intent.putExtra(HealthArchiveActivity.idNameKey, todo.getName());
                                                intent.putExtra(HealthArchiveActivity.personInfoKey, item.getPersonInfo());
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (ResidentItem.CODE_ARCHIVE_NOT_COMPLETE.equals(item.getCode())) {
                                        DialogToastUtils.showConfirmDialog2(activity, null, "居民健康档案不完善，请完善健康档案", "完善", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                                intent.putExtra(HealthArchiveActivity.idCardKey, todo.getPersoncardNo());
                                                intent.putExtra(HealthArchiveActivity.personInfoKey, item.getPersonInfo());
                                                startActivity(intent);
                                            }
                                        });
                                    } else if (ResidentItem.CODE_ARCHIVE_COMPLETE.equals(item.getCode())) {
                                        Intent intent = new Intent(activity, CheckActivationActivity.class);
                                        // The activation screen gets the task's active id plus the
                                        // freshly fetched archive item.
                                        intent.putExtra(CheckActivationActivity.EXTRA_PERSON_ACTIVE_ID, todo.getAcitveId());
                                        intent.putExtra(CheckActivationActivity.EXTRA_PERSON_ITEM, item);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else if (MiscUtils.containsValue(selectedTodo.getChronicType(), DictionaryManager.transferInCode)) {//迁入
                        // Transfer-in tasks open the immigration screen with the task item under
                        // "person_info".
                        intent = new Intent(activity, ArchivesImmigrationActivity.class);
                        intent.putExtra("person_info", selectedTodo);
                        startActivity(intent);
                    } else if (MiscUtils.containsValue(selectedTodo.getChronicType(), DictionaryManager.perfectCode)) {//完善档案
                        // The dialog comes first, and the archive is fetched only after the user
                        // confirms. A loading dialog is shown in onStart and dismissed in
                        // onFinish.
                        DialogToastUtils.showConfirmDialog2(activity, null, "居民健康档案不完善，请完善健康档案", "完善", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ResidentApi().getArchiveInfo(selectedTodo.getPersoncardNo(), new ToastCallback<ResidentItem>() {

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

                                    @Override
                                    public boolean showsSuccessMessage() {
                                        return false;
                                    }

                                    @Override
                                    public void onSuccess(ResidentItem item) {
                                        super.onSuccess(item);
                                        if (item != null) {
                                            Intent intent = new Intent(activity, HealthArchiveActivity.class);
                                            intent.putExtra(HealthArchiveActivity.idCardKey, selectedTodo.getPersoncardNo());
                                            intent.putExtra(HealthArchiveActivity.personInfoKey, item.getPersonInfo());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Like the follow-up and activation handlers below, this reloads the whole page in the current
     * mode on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoChangeEvent(TodoChangeEvent event) {
        if (TYPE_NFC_VALUE.equals(serviceType)) {
            loadServiceByNfc(0);
        } else {
            loadServiceByPersonCard(0);
        }
    }

    /**
     * Ignores events without person info. archiveChanged is set before the fetch so the refresh
     * only updates residentItem and does not open another archive screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHealthArchiveChangeEvent(HealthArchiveChangeEvent event) {
        if (event != null && event.getPersonInfo() != null) {
            archiveChanged = true;
            loadResidentInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUpChangeEvent(FollowUpChangeEvent event) {
        if (TYPE_NFC_VALUE.equals(serviceType)) {
            loadServiceByNfc(0);
        } else {
            loadServiceByPersonCard(0);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckActivationChangeEvent(CheckActivationChangeEvent event) {
        if (TYPE_NFC_VALUE.equals(serviceType)) {
            loadServiceByNfc(0);
        } else {
            loadServiceByPersonCard(0);
        }
    }

    /**
     * Handles the six header entries. Most of them forward personCardNo or residentName to the
     * target screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_health_archive:// 健康档案
                // NFC mode has no resident item from the intent, so it fetches the archive and
                // opens the screen once the fetch succeeds.
                if (TYPE_NFC_VALUE.equals(serviceType)) {
                    archiveChanged = false;
                    loadResidentInfo();
                } else {
                    // Person-card mode uses the resident item already held, which may be the
                    // intent's copy or one refreshed by an archive event. Without person info,
                    // only a toast is shown.
                    if (residentItem != null && residentItem.getPersonInfo() != null) {
                        intent = new Intent(this, HealthArchiveActivity.class);
                        intent.putExtra(HealthArchiveActivity.idCardKey, personCardNo);
                        intent.putExtra(HealthArchiveActivity.idNameKey, residentName);
                        intent.putExtra(HealthArchiveActivity.personInfoKey, residentItem.getPersonInfo());
                        startActivity(intent);
                    } else {
                        DialogToastUtils.showShortToast(this, "数据缺失");
                    }
                }
                break;
            case R.id.ll_read_archive:
                openReadArchive();
                break;
            case R.id.ll_chronic:
                // Opens the chronic list in TYPE_ONE mode for this card number.
                intent = new Intent(this, ChronicListActivity.class);
                intent.putExtra(ChronicListActivity.EXTRA_TYPE, ChronicListActivity.TYPE_ONE);
                intent.putExtra(ChronicListActivity.EXTRA_ID_CARD_INFO, personCardNo);
                startActivity(intent);
                break;
            case R.id.ll_sickbed:
                // Keyed by residentName, which is still null if no load has succeeded yet.
                intent = new Intent(this, SickbedListActivity.class);
                intent.putExtra(SickbedListActivity.EXTRA_TYPE, SickbedListActivity.TYPE_DEFAULT);
                intent.putExtra(SickbedListActivity.EXTRA_NAME_INFO, residentName);
                startActivity(intent);
                break;
            case R.id.ll_postpartum:
                // Passes the card number under the "person_card" key.
                intent = new Intent(this, ExtensionPrescriptionListActivity.class);
                intent.putExtra("person_card", personCardNo);
                startActivity(intent);
                break;
            case R.id.ll_sign_manage:
                // Passes the card number under the "id" key.
                intent = new Intent(this, ResidentDetailActivity.class);
                intent.putExtra("id", personCardNo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the archive web page only when a card number and a logged-in user with a token exist;
     * otherwise nothing happens and no message is shown. The card number is RSA-encrypted with the
     * key from JNIUtils and packed with the area and the access token into an ArchiveH5Item. That
     * item is serialized to JSON, encoded by CryptoUtils.encode, URL-encoded and appended as the
     * last path segment of the page address.
     */
    private void openReadArchive() {
        if (!TextUtils.isEmpty(personCardNo)) {
            if (AccountManager.getInstance().getUser() != null && !TextUtils.isEmpty(AccountManager.getInstance().getUser().getToken())) {
                ArchiveH5Item archiveH5Item = new ArchiveH5Item();
                try {
                    archiveH5Item.personcardNo = CryptoUtils.encryptRsa(personCardNo, JNIUtils.getRSAKey());
                    LogUtils.log("encc card: " + archiveH5Item.personcardNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                archiveH5Item.area = "310106000000";
                archiveH5Item.accessToken = AccountManager.getInstance().getUser().getToken();
                String encc = JSON.toJSONString(archiveH5Item);
                String all = CryptoUtils.encode(encc.getBytes());
                // URL encoding escapes any reserved characters in the encoded payload so it stays
                // a single path segment.
                String url = "https://wechat.health-portal.example/infoH5/310106/doctor/healthRecord/v1/outpatientList/" + URLEncoder.encode(all);
                WebViewActivity.Builder builder = new WebViewActivity.Builder(this);
                builder.setUrl(url);
                builder.start();

            }
        }
    }

    /**
     * Fetches the archive for personCardNo. A non-null result always replaces residentItem, and
     * the archive screen opens only when archiveChanged is false. On failure a toast is shown, and
     * a retry issues the same request again.
     */
    private void loadResidentInfo() {
        residentService.getArchiveInfo(personCardNo, new ViewGroupCallback<ResidentItem>(this) {
            @Override
            public void onSuccess(ResidentItem resultItem) {
                super.onSuccess(resultItem);
                if (resultItem != null) {
                    residentItem = resultItem;
                    if (!archiveChanged) {
                        Intent intent = new Intent(activity, HealthArchiveActivity.class);
                        intent.putExtra(HealthArchiveActivity.idCardKey, personCardNo);
                        intent.putExtra(HealthArchiveActivity.personInfoKey, resultItem.getPersonInfo());
                        startActivity(intent);
                    }

                }
            }


            @Override
            public void onFailure(Exception e) {
                DialogToastUtils.showShortToast(activity, "档案数据加载失败");
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadResidentInfo();
            }
        });
    }

    /**
     * Stops the screen before any request in three cases: NFC mode without an NFC card, an empty
     * personCardNo in either mode, or no user or hospitalId. Each case shows a toast, finishes and
     * returns. Only after all three pass is the API created and the first load started.
     */
    @Override
    protected void initWithState(Bundle state) {
        if (TYPE_NFC_VALUE.equals(serviceType) && TextUtils.isEmpty(nfcCard)) {
            DialogToastUtils.showShortToast(activity, "数据缺失");
            finish();
            return;
        }
        if (TextUtils.isEmpty(personCardNo)) {
            DialogToastUtils.showShortToast(this, "数据缺失");
            finish();
            return;
        }
        User user = AccountManager.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.hospitalId)) {
            DialogToastUtils.showShortToast(this, "医疗机构数据缺失");
            finish();
            return;
        }
        hospitalId = user.hospitalId;

        residentService = new ResidentApi();

        if (TYPE_NFC_VALUE.equals(serviceType)) {
            loadServiceByNfc(0);
        } else {
            loadServiceByPersonCard(0);
        }

        // Cleared first so the tag row is rebuilt from scratch instead of growing on repeated
        // calls.
        mTagFlowLayout.removeAllViews();
        if (!TextUtils.isEmpty(importantPeopleCodes)) {
            // Empty entries and codes not found in the list are skipped. For example, "A,,B"
            // yields tags for A and B only if both codes are known.
            String[] codes = importantPeopleCodes.split(",");
            for (String code : codes) {
                if (!TextUtils.isEmpty(code)) {
                    ImportantPeopleItem temp = findImportantPeople(code);
                    if (temp != null) {
                        // Each tag is inflated from its own layout, given the item's color for
                        // both the normal and pressed states, and labeled with the item's name.
                        View view = View.inflate(activity, R.layout.item_button_new, null);
                        ButtonStyle zdButton = (ButtonStyle) view.findViewById(R.id.bt_zd);
                        zdButton.setNormalColor(temp.color);
                        zdButton.setPressedColor(temp.color);
                        zdButton.setText(temp.name);
                        mTagFlowLayout.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Scans the shared list and returns the first entry whose code equals the given one exactly.
     * It returns null for an empty code or when nothing matches. No trimming is done, so " B" does
     * not match "B".
     */
    private ImportantPeopleItem findImportantPeople(String code) {
        List<ImportantPeopleItem> temps = ImportantPeopleList.getImportantPeople();
        if (!TextUtils.isEmpty(code)) {
            for (ImportantPeopleItem temp : temps) {
                if (code.equals(temp.code)) {
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Fills the header from a load result and replaces the to-do list. Both load paths call it on
     * success.
     */
    private void showService(ResidentServiceItem resultItem) {
        nameView.setText(resultItem.name);
        residentName = resultItem.name;
        // Each disease tag is shown only when chronicType contains that disease's dictionary code,
        // and hidden otherwise.
        if (MiscUtils.containsValue(resultItem.chronicType, DictionaryManager.hypertensionCode)) {
            hypertensionTag.setVisibility(View.VISIBLE);
        } else {
            hypertensionTag.setVisibility(View.GONE);
        }
        if (MiscUtils.containsValue(resultItem.chronicType, DictionaryManager.diabetesCode)) {
            diabetesTag.setVisibility(View.VISIBLE);
        } else {
            diabetesTag.setVisibility(View.GONE);
        }

        // The doctor, team, status and date fields are filled only when a family doctor name
        // exists. The team name comes from the current user, which initWithState has checked is
        // non-null. Status and date come from the intent values.
        if (!TextUtils.isEmpty(resultItem.famName)) {
            familyLabel.setVisibility(View.VISIBLE);
            doctorNameView.setVisibility(View.VISIBLE);
            doctorNameView.setText(resultItem.famName);

            teamNameView.setText(AccountManager.getInstance().getUser().teamsName);
            statusView.setText(signed);
            dateView.setText(signDate);
        } else {
            // Only the doctor name and its label are hidden here. Team, status and date keep
            // whatever text they had.
            doctorNameView.setVisibility(View.INVISIBLE);
            familyLabel.setVisibility(View.INVISIBLE);
        }
        ageView.setText(resultItem.age);
        if (!TextUtils.isEmpty(resultItem.gender)) {
            // "1" maps to male and any other non-empty value to female. An empty value leaves the
            // previous text unchanged.
            genderView.setText("1".equals(resultItem.gender) ? "男" : "女");
        }
        if (!TextUtils.isEmpty(resultItem.signType)) {
            signTypeView.setVisibility(View.VISIBLE);
            // "1" selects the in-district label; any other non-empty value selects the other
            // signing label.
            signTypeView.setText(resultItem.signType.equals("1") ? "区内签约" : "1+1+1 签约");
        } else {
            signTypeView.setVisibility(View.INVISIBLE);
        }

        // A null list keeps the current tasks, while an empty list clears them.
        if (resultItem.todoList != null) {
            todoList.clear();
            todoList.addAll(resultItem.todoList);
            todoAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Loads by person card number and hospital id. onFinish ends the pull-to-refresh animation,
     * and a retry reissues the request with mode 0.
     */
    private void loadServiceByPersonCard(int mode) {
        residentService.getChronicPerson(personCardNo, hospitalId, new ViewGroupCallback<ResidentServiceItem>(this, true) {
            @Override
            public void onSuccess(ResidentServiceItem resultItem) {
                super.onSuccess(resultItem);
                if (resultItem != null) {
                    showService(resultItem);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pullRefreshView.onHeaderRefreshComplete();

            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadServiceByPersonCard(0);
            }
        });
    }

    /**
     * Loads by NFC card only, with no hospital id, and otherwise handles success, finish and retry
     * the same way as the person-card load.
     */
    private void loadServiceByNfc(int mode) {
        residentService.getNfcPerson(nfcCard, new ViewGroupCallback<ResidentServiceItem>(this) {
            @Override
            public void onSuccess(ResidentServiceItem resultItem) {
                super.onSuccess(resultItem);
                if (resultItem != null) {
                    showService(resultItem);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pullRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onRetry() {
                super.onRetry();
                loadServiceByNfc(0);
            }
        });
    }


}
