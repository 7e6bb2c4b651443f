/*
 * Runs a multi-page hypertension follow-up form inside one activity. It shows one ScrollView, or
 * the medicine RecyclerView, at a time, and each page's next button moves to the following page.
 * Each button first copies that page's widgets into the shared report model with a fill method,
 * then runs the matching validate method, which shows a toast for the first problem it finds. On
 * the normal path the pages run basic info, bclcqk, medicines, sfzygy, then jkcfjy. When
 * isLastFollowUp is set, hzwxys comes after basic info and bqgsh comes after bclcqk. The form is
 * pre-filled from the latest pressure record, a Bluetooth manager can write systolic and diastolic
 * readings into the form, and saving posts the report through ChronicRepository.
 */
package com.belvalin.hs.g.fdm.doctor.module.chronic;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvalin.hs.fdm.common.util.DeviceUtil;
import com.belvalin.hs.fdm.common.util.DialogToastUtils;
import com.belvalin.hs.fdm.common.util.EmojiUtils;
import com.belvalin.hs.fdm.common.util.Permission;
import com.belvalin.hs.fdm.common.util.PermissionRequester;
import com.belvalin.hs.g.fdm.common.view.BaseRecyclerView;
import com.belvalin.hs.g.fdm.common.view.TitleBar;
import com.belvalin.hs.g.fdm.common.view.WarnEditText;
import com.belvalin.hs.g.fdm.common.view.picker.OptionPicker;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueRadioGroup;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseActivity;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.bluetooth.BleManager;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Hem9200Handler;
import com.belvalin.hs.g.fdm.doctor.bluetooth.MeasurementListener;
import com.belvalin.hs.g.fdm.doctor.bluetooth.Ua651BloodPressureHandler;
import com.belvalin.hs.g.fdm.doctor.entity.api.ChronicItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.GxySfkServiceModel;
import com.belvalin.hs.g.fdm.doctor.entity.api.LatestPressureItem;
import com.belvalin.hs.g.fdm.doctor.entity.api.ReportGxySfk;
import com.belvalin.hs.g.fdm.doctor.entity.api.SfkServiceFyModel;
import com.belvalin.hs.g.fdm.doctor.entity.event.FollowUpChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.ChronicRepository;
import com.belvalin.hs.g.fdm.doctor.request.DictionaryRepository;
import app.net.callback.ToastCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HypertensionFollowUpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Extras key for the Serializable ChronicItem that initConfig reads. Its name, gender, address
	 * and pressure card id feed the header and the requests.
	 */
	public static String EXTRA_PERSON_INFO = "person_info";
	/**
	 * Extras key for the boolean that adds the hzwxys and bqgsh pages to the page flow.
	 */
	public static String EXTRA_IS_LAST_FLW = "is_last_flw";

	/**
	 * Request code passed to AddMedicineActivity. onActivityResult looks only at resultCode, so
	 * any RESULT_OK result is read as a medicine.
	 */
	public static int REQUEST_ADD_MEDICINE = 1;

	/**
	 * Codes used for the yes/no groups. They are compared against the sffy, sfglfy, sfzygy and
	 * sfjsgjkjy values to show or hide dependent rows.
	 */
	public static String YES_VALUE = "1";
	public static String NO_VALUE = "2";

	// 基本信息
	private ScrollView scrollBasicInfo;
	private TextView tvName;
	private TextView tvAge;
	private TextView tvGender;
	private TextView tvAddress;
	private WarnEditText etSsy;
	private WarnEditText etSzy;
	private WarnEditText etSg;
	private WarnEditText etTz;
	private LinearLayout llSffs;
	private TextView tvSffs;
	private LinearLayout llSffsQt;
	private EditText etSffsQt;
	private WarnEditText etXl;
	private WarnEditText etRxyl;
	private WarnEditText etRyjl;
	private LinearLayout llSyqk;
	private TextView tvSyqk;
	private LinearLayout llXlts;
	private TextView tvXlts;
	private LinearLayout llZyxw;
	private TextView tvZyxw;
	private WarnEditText etYdpc;
	private WarnEditText etMcydsj;
	private CodeValueRadioGroup rgCcsffl;
	private CodeValueRadioGroup rgMqzz;
	private CodeValueRadioGroup rgMqfywzlcs;
	private Button btnNextBasicInfo;

	private OptionPicker pickerSffs;
	private OptionPicker pickerSyqk;
	private OptionPicker pickerXlts;
	private OptionPicker pickerZyxw;

	// 并存临床情况
	private ScrollView scrollBclcqk;
	private CodeValueRadioGroup rgBclcqk;
	private Button btnNextBclcqk;

	// 是否服药
	private LinearLayout llSffyYes;
	private CodeValueRadioGroup rgSffyFlag;
	private CodeValueRadioGroup rgSfglfy;
	private LinearLayout llSfglfyNo;
	private CodeValueRadioGroup rgBglfyyy;
	private EditText etBglfyyyQt;
	private LinearLayout llSffyNo;
	private CodeValueRadioGroup rgBfyyy;
	private EditText etBfyyyQt;
	private Button btnNextSffy;
	private BaseRecyclerView recyclerSffy;

	// 是否中医干预
	private ScrollView scrollSfzygy;
	private CodeValueRadioGroup rgSfzygyFlag;
	private LinearLayout llSfzygy;
	private CodeValueRadioGroup rgZytsZx;
	private CodeValueRadioGroup rgZytsGyzdcs;
	private CodeValueRadioGroup rgZytsQttsgy;
	private EditText etZytsQttsgyQt;
	private Button btnNextSfzygy;

	// 靶器官损害
	private ScrollView scrollBqgsh;
	private CodeValueRadioGroup rgBqgsh;
	private Button btnNextBqgsh;

	// 患者危险因素
	private ScrollView scrollHzwxys;
	private CodeValueRadioGroup rgHzwxys;
	private Button btnNextHzwxys;

	// 健康教育和处方建议
	private ScrollView scrollJkcfjy;
	private Button btnComplete;
	private LinearLayout llJkcfhzjscd;
	private LinearLayout llSfjsgjkjy;
	private TextView tvJkcfhzjscd;
	private TextView tvSfjsgjkjy;
	private CodeValueRadioGroup rgJkcfjy;
	private LinearLayout llJsjkjyxs;
	private TextView tvJsjkjyxs;
	private OptionPicker pickerJkcfhzjscd;
	private OptionPicker pickerSfjsgjkjy;
	private OptionPicker pickerJsjkjyxs;

	/**
	 * Filled with YES_VALUE and NO_VALUE in initViews before any init method hands it to a radio
	 * group through setItems.
	 */
	List<CodeValueItem> yesNoItems = new ArrayList<>();

	DictionaryRepository dictionaryRepository;
	/**
	 * Set from the intent in initConfig. initWithState and loadLatestPressure read it, so
	 * initConfig has to run first.
	 */
	private ChronicItem chronicItem;
	private ChronicRepository chronicRepository;
	/**
	 * Stays null until location permission is available and initBleManager runs, which is why
	 * every stop call is guarded.
	 */
	BleManager bleManager;
	/**
	 * Holds the form model in arg0 and the medicine list in arg1. It is created in initWithState,
	 * so no fill or validate method may run before that.
	 */
	ReportGxySfk report;
	private List<SimpleCodeValueItem> sffsOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> syqkOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> xltsOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> zyxwOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> ccsffOptions = new ArrayList<>();
	/**
	 * Each "none" code is the code of the last option in its dictionary list, set by the matching
	 * init method when the list is non-empty. Listeners use it to make that option exclusive.
	 */
	private String bclcqkNoneCode = "";
	private String mqzzNoneCode = "";
	private String mqfywzlcsNoneCode = "";
	private String zytsQttsgyOtherCode = "";
	private String bglfyyyOtherCode = "";
	/**
	 * When the checked bglfyyy code equals this value, fillSffy stores the shared text field in
	 * the blfy field instead of the qt field.
	 */
	private String bglfyyyBlfyCode = "3";
	private String bfyyyOtherCode = "";
	/**
	 * Plays the same role for bfyyy: this code routes etBfyyyQt's text into the bfyyyblfy field.
	 */
	private String bfyyyBlfyCode = "3";
	private String bqgshNoneCode = "";
	private String hzwxysNoneCode = "";
	private List<SimpleCodeValueItem> bclcqkOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> hzwxysOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> bqgshOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> bglfyyyOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> bfyyyOptions = new ArrayList<>();
	/**
	 * Holds the medicine entries while sffy is set to NO_VALUE, so switching back to YES_VALUE
	 * restores them rather than losing them.
	 */
	private List<SfkServiceFyModel> savedMedicines = new ArrayList<>();
	/**
	 * Created in initSffyViews and given to medicineAdapter. Every change edits this list in place
	 * and then calls a notify method. fillSffy also stores it as report arg1.
	 */
	private List<SfkServiceFyModel> medicineList;
	/**
	 * Read from EXTRA_IS_LAST_FLW. onClick uses it twice, once after basic info and once after
	 * bclcqk, to pick the next page.
	 */
	private boolean isLastFollowUp;
	private List<SimpleCodeValueItem> zytsZxOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> zytsGyzdcsOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> zytsQttsgyOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> mqzzOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> mqfywzlcsOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> jkcfhzjscdOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> sfjsgjkjyOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> jsjkjyxsOptions = new ArrayList<>();
	private List<SimpleCodeValueItem> jkcfjyOptions = new ArrayList<>();
	/**
	 * Set by fillLatestPressure from the previous record. When it is true, entering the medicine
	 * page adds the add-medicine title action straight away.
	 */
	private boolean hasMedicine;
	/**
	 * Adapter over medicineList, which is shown between the inflated header and footer of
	 * recyclerSffy.
	 */
	private TakeMedicineAdapter medicineAdapter;

	@Override
	protected void initWithState(Bundle savedInstanceState) {
		// A fresh report with an empty arg0 model is created before any fill method can write into
		// it.
		report = new ReportGxySfk();
		report.setArg0(new GxySfkServiceModel());
		if (chronicItem != null) {
			tvName.setText(chronicItem.getName());
			tvAge.setText(chronicItem.getAge());
			// Only gender codes "1" and "2" set the text. Any other value leaves tvGender as the
			// layout defines it.
			if ("1".equals(chronicItem.getGender())) {
				tvGender.setText("男");
			} else if ("2".equals(chronicItem.getGender())) {
				tvGender.setText("女");
			}

			tvAddress.setText(chronicItem.getAddress());
			// The card id is the only field copied from chronicItem into the submitted model.
			// loadLatestPressure uses the same id to query.
			report.getArg0().setCardId(chronicItem.getPressureCardId());
		}

		// The repository has to exist before loadLatestPressure, which calls it right away.
		chronicRepository = new ChronicRepository();

		loadLatestPressure(0);
	}

	/**
	 * Must run after initBasicInfoViews, because it attaches listeners to the pickers and rows
	 * created there. It also binds the mqzz groups on the same page.
	 */
	private void bindBasicInfoListeners() {
		llSffs.setOnClickListener(this);
		llSyqk.setOnClickListener(this);
		llXlts.setOnClickListener(this);
		llZyxw.setOnClickListener(this);
		btnNextBasicInfo.setOnClickListener(this);
		pickerSffs.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                // The picker index selects the dictionary option. Its code goes into the TextView
                // tag, which fillBasicInfo reads later, while its value is only displayed.
                String code = sffsOptions.get(index).getCode();
                tvSffs.setText(sffsOptions.get(index).getValue());
                tvSffs.setTag(code);
                // Choosing code "9" shows the free-text sffsqt row. Any other code hides it again.
                llSffsQt.setVisibility("9".equals(code) ? View.VISIBLE : View.GONE);
            }
        });
		pickerSyqk.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                // Same pattern as sffs: the text shows the value and the tag keeps the code for
                // fillBasicInfo.
                String code = syqkOptions.get(index).getCode();
                tvSyqk.setText(syqkOptions.get(index).getValue());
                tvSyqk.setTag(code);
            }
        });
		pickerXlts.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                String code = xltsOptions.get(index).getCode();
                tvXlts.setText(xltsOptions.get(index).getValue());
                tvXlts.setTag(code);
            }
        });
		pickerZyxw.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                String code = zyxwOptions.get(index).getCode();
                tvZyxw.setText(zyxwOptions.get(index).getValue());
                tvZyxw.setTag(code);
            }
        });
		// Codes "1" and "2" are made mutually exclusive inside this multi-select group. For
		// example, checking "2" while "1" is checked unchecks "1". Other codes are left alone.
		rgCcsffl.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if ("1".equals(code)) {
                        rgCcsffl.setItemChecked("2", false);
                    } else if ("2".equals(code)) {
                        rgCcsffl.setItemChecked("1", false);
                    }
                }
            }
        });
		bindMqzzListeners();
	}

	@Override
	protected void initConfig() {
		super.initConfig();
		Bundle bundle = getIntent().getExtras();
		chronicItem = (ChronicItem) bundle.getSerializable(EXTRA_PERSON_INFO);
		// getBoolean returns false when the key is missing, which selects the shorter page flow.
		isLastFollowUp = bundle.getBoolean(EXTRA_IS_LAST_FLW);
	}

	/**
	 * Looks up the basic-info widgets and fills their pickers and radio groups from
	 * DictionaryRepository. dictionaryRepository has to be assigned first, which initViews does.
	 */
	private void initBasicInfoViews() {
		scrollBasicInfo = (ScrollView) findViewById(R.id.sv_basic_info);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvGender = (TextView) findViewById(R.id.tv_gender);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		etSsy = (WarnEditText) findViewById(R.id.et_ssy);
		etSzy = (WarnEditText) findViewById(R.id.et_szy);
		etSg = (WarnEditText) findViewById(R.id.et_sg);
		etTz = (WarnEditText) findViewById(R.id.et_tz);
		llSffs = (LinearLayout) findViewById(R.id.ll_sffs);
		tvSffs = (TextView) findViewById(R.id.tv_sffs);
		llSffsQt = (LinearLayout) findViewById(R.id.ll_sffs_qt);
		etSffsQt = (EditText) findViewById(R.id.et_sffs_qt);
		etXl = (WarnEditText) findViewById(R.id.et_xl);
		etRxyl = (WarnEditText) findViewById(R.id.et_rxyl);
		etRyjl = (WarnEditText) findViewById(R.id.et_ryjl);
		llSyqk = (LinearLayout) findViewById(R.id.ll_syqk);
		tvSyqk = (TextView) findViewById(R.id.tv_syqk);
		llXlts = (LinearLayout) findViewById(R.id.ll_xlts);
		tvXlts = (TextView) findViewById(R.id.tv_xlts);
		llZyxw = (LinearLayout) findViewById(R.id.ll_zyxw);
		tvZyxw = (TextView) findViewById(R.id.tv_zyxw);
		etYdpc = (WarnEditText) findViewById(R.id.et_ydpc);
		etMcydsj = (WarnEditText) findViewById(R.id.et_mcydsj);
		rgCcsffl = (CodeValueRadioGroup) findViewById(R.id.rg_ccsffl);
		pickerSffs = new OptionPicker<>(this);
		pickerSyqk = new OptionPicker<>(this);
		pickerXlts = new OptionPicker<>(this);
		pickerZyxw = new OptionPicker<>(this);

		sffsOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_SFFS);
		syqkOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_SYQK);
		xltsOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_XLTS);
		zyxwOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_ZYXW);
		ccsffOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_CCSFFL);
		// The raw cast only works if getOptionsById returns an ArrayList instance. Any other List
		// type throws ClassCastException here.
		pickerSffs.setOptions((ArrayList) sffsOptions);
		pickerSyqk.setOptions((ArrayList) syqkOptions);
		pickerXlts.setOptions((ArrayList) xltsOptions);
		pickerZyxw.setOptions((ArrayList) zyxwOptions);
		pickerSffs.setCyclic(false);
		pickerSyqk.setCyclic(false);
		pickerXlts.setCyclic(false);
		pickerZyxw.setCyclic(false);
		// ccsffl uses a CodeValueRadioGroup rather than a picker. Its value is read with
		// getCheckedCode, not from a tag.
		rgCcsffl.setItems(ccsffOptions);

		btnNextBasicInfo = (Button) findViewById(R.id.btn_next_basic_info);

		// The mqzz and mqfywzlcs groups sit on the basic-info page, so they are set up here, and
		// fillMqzz runs from the same next button.
		initMqzzViews();
	}

	/**
	 * Copies raw field text into arg0 without checking it, so empty fields become "". Picker
	 * values come from tags, which are null until an option is picked. validateBasicInfo treats
	 * both as missing.
	 */
	private void fillBasicInfo() {
		GxySfkServiceModel item = report.getArg0();
		item.setSsy(etSsy.getText().toString());
		item.setSzy(etSzy.getText().toString());
		item.setSg(etSg.getText().toString());
		item.setTz(etTz.getText().toString());
		item.setSffs((String) tvSffs.getTag());
		// sffsqt is copied only for sffs code "9". For any other code the field keeps whatever an
		// earlier call stored.
		if ("9".equals(item.getSffs())) {
			item.setSffsqt(etSffsQt.getText().toString());
		}
		item.setXl(etXl.getText().toString());
		item.setRxyl(etRxyl.getText().toString());
		item.setRyjl(etRyjl.getText().toString());
		item.setSyqk((String) tvSyqk.getTag());
		item.setXlts((String) tvXlts.getTag());
		item.setZyxw((String) tvZyxw.getTag());
		item.setYdpc(etYdpc.getText().toString());
		item.setMcydsj(etMcydsj.getText().toString());
		// getCheckedCode returns the group's combined checked-code string, which validation only
		// checks for emptiness.
		item.setCcsffl(rgCcsffl.getCheckedCode());
		// xysjcjfs is set to "1" on every call, whatever the user entered.
		item.setXysjcjfs("1");
	}

	/**
	 * Reads only what fillBasicInfo stored, so it has to run after it. The else-if chain stops at
	 * the first failure, shows one toast, and returns false.
	 */
	private boolean validateBasicInfo() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getSsy())) {
			errorMessage = "请填写收缩压";
		} else if (TextUtils.isEmpty(item.getSzy())) {
			errorMessage = "请填写舒张压";
		} else if (Integer.parseInt(item.getSsy()) <= Integer.parseInt(item.getSzy())) {
			errorMessage = "收缩压必须大于舒张压";
		} else if (TextUtils.isEmpty(item.getSg())) {
			errorMessage = "请填写身高";
		} else if (TextUtils.isEmpty(item.getTz())) {
			errorMessage = "请填写体重";
		} else if (TextUtils.isEmpty(item.getSffs())) {
			errorMessage = "请选择随访方式";
		} else if ("9".equals(item.getSffs()) && TextUtils.isEmpty(item.getSffsqt())) {
			errorMessage = "请填写其他随访方式";
		} else if ("9".equals(item.getSffs()) && EmojiUtils.containsEmoji(item.getSffsqt())) {
			errorMessage = "不可输入表情文字";
		} else if (TextUtils.isEmpty(item.getXl())) {
			errorMessage = "请填写心率";
		} else if (TextUtils.isEmpty(item.getRxyl())) {
			errorMessage = "请填写日吸烟量";
		} else if (TextUtils.isEmpty(item.getRyjl())) {
			errorMessage = "请填写日饮酒量";
		} else if (TextUtils.isEmpty(item.getSyqk())) {
			errorMessage = "请选择摄盐情况";
		} else if (TextUtils.isEmpty(item.getXlts())) {
			errorMessage = "请选择心理调适";
		} else if (TextUtils.isEmpty(item.getZyxw())) {
			errorMessage = "请选择遵医行为";
		} else if (TextUtils.isEmpty(item.getYdpc())) {
			errorMessage = "请填写运动频次";
		} else if (TextUtils.isEmpty(item.getMcydsj())) {
			errorMessage = "请填写每次运动时间";
		} else if (TextUtils.isEmpty(item.getCcsffl())) {
			errorMessage = "请选择此次随访分类";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Stores the checked bclcqk codes. The none-code listener guarantees the none option never
	 * appears together with other codes.
	 */
	private void fillBclcqk() {
		GxySfkServiceModel item = report.getArg0();
		item.setBclcqk(rgBclcqk.getCheckedCode());
	}

	/**
	 * Fails only when nothing is checked.
	 */
	private boolean validateBclcqk() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getBclcqk())) {
			errorMessage = "请选择并存的临床情况";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Stores the checked bqgsh codes from the page that appears only when isLastFollowUp is true.
	 */
	private void fillBqgsh() {
		GxySfkServiceModel item = report.getArg0();
		item.setBqgsh(rgBqgsh.getCheckedCode());
	}

	private boolean validateBqgsh() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getBqgsh())) {
			errorMessage = "请选择靶器官损害";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Stores the checked hzwxys codes from the first extra page of the isLastFollowUp flow.
	 */
	private void fillHzwxys() {
		GxySfkServiceModel item = report.getArg0();
		item.setHzwxys(rgHzwxys.getCheckedCode());
	}

	private boolean validateHzwxys() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getHzwxys())) {
			errorMessage = "请选择患者危险因素";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Reads picker codes from view tags. initJkcfjyViews gives two of them defaults, so they are
	 * never null unless the user changes them.
	 */
	private void fillJkcfjy() {
		GxySfkServiceModel item = report.getArg0();
		item.setJkcfhzjscd((String) tvJkcfhzjscd.getTag());
		item.setSfjsgjkjy((String) tvSfjsgjkjy.getTag());
		item.setJkcfjy(rgJkcfjy.getCheckedCode());
		// jsjkjyxs is kept only when sfjsgjkjy is YES_VALUE. Otherwise it is set to null, so a
		// form pick made earlier and then hidden is not submitted.
		item.setJsjkjyxs(YES_VALUE.equals(tvSfjsgjkjy.getTag()) ? (String) tvJsjkjyxs.getTag() : null);
	}

	/**
	 * jsjkjyxs is required only when sfjsgjkjy is YES_VALUE, which matches the rule fillJkcfjy
	 * used when it stored the value.
	 */
	private boolean validateJkcfjy() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getJkcfhzjscd())) {
			errorMessage = "请选择患者接受程度";
		} else if (TextUtils.isEmpty(item.getSfjsgjkjy())) {
			errorMessage = "请选择是否接受过健康教育";
		} else if (YES_VALUE.equals(item.getSfjsgjkjy()) && TextUtils.isEmpty(item.getJsjkjyxs())) {
			errorMessage = "请选择接受健康教育形式";
		} else if (TextUtils.isEmpty(item.getJkcfjy())) {
			errorMessage = "请选择随访建议";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Pre-fills widgets from the previous record. Every field is written only when the record has
	 * a value, so the form defaults stay for anything missing.
	 */
	private void fillLatestPressure(LatestPressureItem latestItem) {
		// A zero sg or tz counts as absent and leaves the field empty.
		if (latestItem.sg != 0) {
			etSg.setText(String.valueOf(latestItem.sg));
		}
		if (latestItem.tz != 0) {
			etTz.setText(String.valueOf(latestItem.tz));
		}
		if (!TextUtils.isEmpty(latestItem.bclcqk)) {
			// bclcqk comes as a comma-separated code list, and checkCodes checks each code in
			// turn.
			checkCodes(rgBclcqk, latestItem.bclcqk);
		}
		if (!TextUtils.isEmpty(latestItem.sffy)) {
			rgSffyFlag.checkItem(latestItem.sffy);
			// YES_VALUE shows the medicine block and records hasMedicine. Any other non-empty sffy
			// value goes to the else branch, which shows the not-taking block instead.
			if (YES_VALUE.equals(latestItem.sffy)) {
				hasMedicine = true;
				llSffyYes.setVisibility(View.VISIBLE);
				llSffyNo.setVisibility(View.GONE);
				// For each previous medicine, the ywcd and ywtj codes are turned into display text
				// through the dictionary before the entries join medicineList.
				if (latestItem.tbSffyxxList != null && latestItem.tbSffyxxList.size() > 0) {
					for (int i = 0; i < latestItem.tbSffyxxList.size(); i++) {
						if (!TextUtils.isEmpty(latestItem.tbSffyxxList.get(i).getYwcd())) {
							latestItem.tbSffyxxList.get(i).setYwmcDisplay(dictionaryRepository.getTypeOneItem(latestItem
									.tbSffyxxList.get(i).getYwcd()).getYwName());
						}
						if (!TextUtils.isEmpty(latestItem.tbSffyxxList.get(i).getYwtj())) {
							latestItem.tbSffyxxList.get(i).setYwtjDisplay(dictionaryRepository.getValue(DictionaryRepository
									.TYPE_YWTJ, latestItem.tbSffyxxList.get(i).getYwtj()));
						}
					}
					// Entries are appended, so anything already in medicineList stays, and the
					// adapter is then told the whole data set changed.
					medicineList.addAll(latestItem.tbSffyxxList);
					medicineAdapter.notifyDataSetChanged();
				}
				rgSfglfy.checkItem(latestItem.sfglfy);
				// Any sfglfy other than YES_VALUE, null included, shows the irregular-medication
				// reason block.
				if (YES_VALUE.equals(latestItem.sfglfy)) {
					llSfglfyNo.setVisibility(View.GONE);
				} else {
					llSfglfyNo.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(latestItem.bglfyyy)) {
						rgBglfyyy.checkItem(latestItem.bglfyyy);
						// For the bglfyyy other code, the stored text is restored and its field is
						// shown. Any other reason hides the field.
						if (bglfyyyOtherCode.equals(latestItem.bglfyyy)) {
							if (!TextUtils.isEmpty(latestItem.bglfyyyqt)) {
								etBglfyyyQt.setText(latestItem.bglfyyyqt);
							}
							etBglfyyyQt.setVisibility(View.VISIBLE);
						} else {
							etBglfyyyQt.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// Not taking medicine: the reason group and its text field are restored in the
				// same way, using the bfyyy codes.
				hasMedicine = false;
				llSffyYes.setVisibility(View.GONE);
				llSffyNo.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(latestItem.bfyyy)) {
					rgBfyyy.checkItem(latestItem.bfyyy);
					if (bfyyyOtherCode.equals(latestItem.bfyyy)) {
						if (!TextUtils.isEmpty(latestItem.bfyyyqt)) {
							etBfyyyQt.setText(latestItem.bfyyyqt);
						}
						etBfyyyQt.setVisibility(View.VISIBLE);
					} else {
						etBfyyyQt.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// Checks every code of a comma-separated list
	public void checkCodes(CodeValueRadioGroup group, String codes) {
		// A null list checks nothing. Otherwise the list is split on commas, so "1,3" checks "1"
		// and then "3". The caller skips empty strings.
		if (codes == null) {
			return;
		}
		String[] codeArray = codes.split(",");
		for (int i = 0; i < codeArray.length; i++) {
			group.checkItem(codeArray[i]);
		}
	}

	/**
	 * Both groups sit on the basic-info page, so the basic-info button fills and validates them
	 * together with the other basic fields.
	 */
	private void fillMqzz() {
		GxySfkServiceModel item = report.getArg0();
		item.setMqzz(rgMqzz.getCheckedCode());
		item.setMqfywzlcs(rgMqfywzlcs.getCheckedCode());
	}

	/**
	 * Reports the first empty group of the two.
	 */
	private boolean validateMqzz() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getMqzz())) {
			errorMessage = "请选择目前症状";
		} else if (TextUtils.isEmpty(item.getMqfywzlcs())) {
			errorMessage = "请选择目前的非药物治疗措施";
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Stores sffy, then only the fields of the chosen branch. With sffy YES_VALUE, report arg1 is
	 * set to medicineList, which validateSffy then requires to be non-empty.
	 */
	private void fillSffy() {
		GxySfkServiceModel item = report.getArg0();
		String sffyFlag = rgSffyFlag.getCheckedCode();
		item.setSffy(sffyFlag);
		if (YES_VALUE.equals(sffyFlag)) {
			String sfglfy = rgSfglfy.getCheckedCode();
			item.setSfglfy(sfglfy);
			if (NO_VALUE.equals(sfglfy)) {
				String bglfy = rgBglfyyy.getCheckedCode();
				item.setBglfyyy(bglfy);
				// The single etBglfyyyQt field feeds one of two model fields. The other code
				// writes bglfyyyqt and code "3" writes bglfyblfy. For example, checking code "3"
				// with text typed stores that text in bglfyblfy.
				if (bglfyyyOtherCode.equals(bglfy)) {
					item.setBglfyyyqt(etBglfyyyQt.getText().toString());
				} else if (bglfyyyBlfyCode.equals(bglfy)) {
					item.setBglfyblfy(etBglfyyyQt.getText().toString());
				}
			}
			report.setArg1(medicineList);
		} else if (NO_VALUE.equals(sffyFlag)) {
			// The not-taking branch repeats the same split for etBfyyyQt: the other code writes
			// bfyyyqt and bfyyyBlfyCode writes bfyyyblfy.
			item.setBfyyy(rgBfyyy.getCheckedCode());
			if (bfyyyOtherCode.equals(rgBfyyy.getCheckedCode())) {
				item.setBfyyyqt(etBfyyyQt.getText().toString());
			} else if (bfyyyBlfyCode.equals(rgBfyyy.getCheckedCode())) {
				item.setBfyyyblfy(etBfyyyQt.getText().toString());
			}
		}
	}

	/**
	 * Checks the fields in the order they depend on each other. For example, sffy YES_VALUE with
	 * sfglfy YES_VALUE skips the reason checks and goes straight to requiring at least one
	 * medicine in report arg1.
	 */
	private boolean validateSffy() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getSffy())) {
			errorMessage = "请选择是否服药";
		} else {
			if (YES_VALUE.equals(item.getSffy())) {
				if (TextUtils.isEmpty(item.getSfglfy())) {
					errorMessage = "请选择是否规律服药";
				} else {
					if (NO_VALUE.equals(item.getSfglfy())) {
						if (TextUtils.isEmpty(item.getBglfyyy())) {
							errorMessage = "请选择不规律服药原因";
						} else {
							if (bglfyyyOtherCode.equals(item.getBglfyyy())) {
								if (TextUtils.isEmpty(item.getBglfyyyqt())) {
									errorMessage = "请输入其他不规律服药原因";
								}
							} else if (bglfyyyBlfyCode.equals(item.getBglfyyy())) {
								if (TextUtils.isEmpty(item.getBglfyblfy())) {
									errorMessage = "请输入不良反应";
								}
							}
						}
					}
					// The medicine list is checked only after any reason check has passed, so only
					// one toast is shown.
					if (errorMessage == null) {
						if (report.getArg1() == null || report.getArg1().size() == 0) {
							errorMessage = "请添加服药信息";
						}
					}
				}
			} else if (NO_VALUE.equals(item.getSffy())) {
				if (TextUtils.isEmpty(item.getBfyyy())) {
					errorMessage = "请选择不服药原因";
				} else {
					if (bfyyyOtherCode.equals(item.getBfyyy())) {
						if (TextUtils.isEmpty(item.getBfyyyqt())) {
							errorMessage = "请输入其他不服药原因";
						}
					} else if (bfyyyBlfyCode.equals(item.getBfyyy())) {
						if (TextUtils.isEmpty(item.getBfyyyblfy())) {
							errorMessage = "请输入不良反应";
						}
					}
				}
			}
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * The zyts fields are stored only when sfzygy is YES_VALUE. zytsQttsgyqt is kept when the
	 * checked-code string contains the other code.
	 */
	private void fillSfzygy() {
		GxySfkServiceModel item = report.getArg0();
		String sfzygyFlag = rgSfzygyFlag.getCheckedCode();
		item.setSfzygy(sfzygyFlag);
		if (YES_VALUE.equals(sfzygyFlag)) {
			item.setZytsZx(rgZytsZx.getCheckedCode());
			item.setZytsGyzdcs(rgZytsGyzdcs.getCheckedCode());
			String sfQttsgy = rgZytsQttsgy.getCheckedCode();
			item.setZytsQttsgy(sfQttsgy);
			if (sfQttsgy.contains(zytsQttsgyOtherCode)) {
				item.setZytsQttsgyqt(etZytsQttsgyQt.getText().toString());
			}
		}
	}

	/**
	 * The zyts groups are required only for YES_VALUE. The other-text is required when the checked
	 * zytsQttsgy string contains the other code, the same test fillSfzygy used.
	 */
	private boolean validateSfzygy() {
		GxySfkServiceModel item = report.getArg0();
		String errorMessage = null;
		if (TextUtils.isEmpty(item.getSfzygy())) {
			errorMessage = "请选择是否中医干预";
		} else if (YES_VALUE.equals(item.getSfzygy())) {
			if (TextUtils.isEmpty(item.getZytsZx())) {
				errorMessage = "请选择证型";
			} else if (TextUtils.isEmpty(item.getZytsGyzdcs())) {
				errorMessage = "请选择干预指导措施";
			} else if (TextUtils.isEmpty(item.getZytsQttsgy())) {
				errorMessage = "请选择其他特色干预";
			} else {
				if (item.getZytsQttsgy().contains(zytsQttsgyOtherCode)) {
					if (TextUtils.isEmpty(item.getZytsQttsgyqt())) {
						errorMessage = "请输入其他特色干预";
					}
				}
			}
		}
		if (errorMessage != null) {
			showToast(errorMessage);
			return false;
		}
		return true;
	}

	/**
	 * Only ssy, szy, sg and tz are checked. When any of them reports isAbnormal, onClick asks for
	 * confirmation before leaving the basic page.
	 */
	private boolean hasNoWarnings() {
		if (etSsy.isAbnormal() || etSzy.isAbnormal() || etSg.isAbnormal() || etTz.isAbnormal()) {
			return false;
		}
		return true;
	}

	/**
	 * Sends the whole report. onStart shows a loading dialog and onFinish dismisses it. On
	 * success, a FollowUpChangeEvent is posted on the default EventBus before the activity
	 * finishes, so subscribers hear of the new record.
	 */
	private void submitFollowUp() {
		chronicRepository.submitHypertensionFollowUp(report, new ToastCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                EventBus.getDefault().post(new FollowUpChangeEvent());
                HypertensionFollowUpActivity.this.finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogToastUtils.showLoadingDialog(HypertensionFollowUpActivity.this, "正在提交");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DialogToastUtils.dismissLoadingDialog(HypertensionFollowUpActivity.this);
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both fill calls run before validation, because the validate methods read from report
			// rather than from the widgets. The || short-circuits, so mqzz is checked only after
			// basic info passes.
			case R.id.btn_next_basic_info:
				fillBasicInfo();
				fillMqzz();
				if (!validateBasicInfo() || !validateMqzz()) {
					return;
				}
				// With no warnings the page changes at once. Otherwise the confirm dialog's
				// listener repeats the same page change, including stopping Bluetooth scanning
				// once the pressure page is left.
				if (hasNoWarnings()) {
					scrollBasicInfo.setVisibility(View.GONE);
					// The isLastFollowUp flow inserts hzwxys here. Its next button then leads on
					// to bclcqk.
					if (isLastFollowUp) {
						scrollHzwxys.setVisibility(View.VISIBLE);
						scrollHzwxys.fullScroll(ScrollView.FOCUS_UP);
					} else {
						scrollBclcqk.setVisibility(View.VISIBLE);
						scrollBclcqk.fullScroll(ScrollView.FOCUS_UP);
					}
					if (bleManager != null) {
						bleManager.stop();
					}
				} else {
					DialogToastUtils.showConfirmDialog2(HypertensionFollowUpActivity.this, "您输入的数值有非正常情况，是否继续下一步？",
							new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    scrollBasicInfo.setVisibility(View.GONE);
                                    if (isLastFollowUp) {
                                        scrollHzwxys.setVisibility(View.VISIBLE);
                                        scrollHzwxys.fullScroll(ScrollView.FOCUS_UP);
                                    } else {
                                        scrollBclcqk.setVisibility(View.VISIBLE);
                                        scrollBclcqk.fullScroll(ScrollView.FOCUS_UP);
                                    }
                                    if (bleManager != null) {
                                        bleManager.stop();
                                    }
                                }
                            });
				}
				break;
			case R.id.btn_next_hzwxys:
				fillHzwxys();
				if (validateHzwxys()) {
					scrollHzwxys.setVisibility(View.GONE);
					scrollBclcqk.setVisibility(View.VISIBLE);
					scrollBclcqk.fullScroll(ScrollView.FOCUS_UP);
				}
				break;
			case R.id.btn_next_bclcqk:
				fillBclcqk();
				if (validateBclcqk()) {
					scrollBclcqk.setVisibility(View.GONE);
					// After bclcqk, the isLastFollowUp flow shows bqgsh. Otherwise it goes
					// straight to the medicine page.
					if (isLastFollowUp) {
						scrollBqgsh.setVisibility(View.VISIBLE);
						scrollBqgsh.fullScroll(ScrollView.FOCUS_UP);
					} else {
						recyclerSffy.setVisibility(View.VISIBLE);
						// The add-medicine action is added here only for a previous record that
						// took medicine. Otherwise the sffy listener adds it when YES_VALUE is
						// checked.
						if (hasMedicine) {
							titleBar.addAction(new TitleBar.TitleBarAction("添加药品") {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(HypertensionFollowUpActivity.this,
                                            AddMedicineActivity.class);
                                    intent.putExtra(AddMedicineActivity.EXTRA_TYPE, AddMedicineActivity.TYPE_ONE);
                                    startActivityForResult(intent, REQUEST_ADD_MEDICINE);
                                }
                            });
						}
					}
				}
				break;
			// bqgsh opens the medicine page in the same way bclcqk does on the normal flow.
			case R.id.btn_next_bqgsh:
				fillBqgsh();
				if (validateBqgsh()) {
					scrollBqgsh.setVisibility(View.GONE);
					recyclerSffy.setVisibility(View.VISIBLE);
					if (hasMedicine) {
						titleBar.addAction(new TitleBar.TitleBarAction("添加药品") {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(HypertensionFollowUpActivity.this, AddMedicineActivity
                                        .class);
                                intent.putExtra(AddMedicineActivity.EXTRA_TYPE, AddMedicineActivity.TYPE_ONE);
                                startActivityForResult(intent, REQUEST_ADD_MEDICINE);
                            }
                        });
					}
				}
				break;
			case R.id.btn_next_sffy:
				fillSffy();
				if (validateSffy()) {
					// All title actions are removed when leaving the medicine page, so the
					// add-medicine action does not show on later pages.
					titleBar.removeAllActions();
					recyclerSffy.setVisibility(View.GONE);
					scrollSfzygy.setVisibility(View.VISIBLE);
					scrollSfzygy.fullScroll(ScrollView.FOCUS_UP);
				}
				break;

			case R.id.btn_next_sfzygy:
				fillSfzygy();
				if (validateSfzygy()) {
					scrollSfzygy.setVisibility(View.GONE);
					scrollJkcfjy.setVisibility(View.VISIBLE);
					scrollJkcfjy.fullScroll(ScrollView.FOCUS_UP);
				}
				break;
			case R.id.btn_complete:
				fillJkcfjy();
				if (validateJkcfjy()) {
					// Saving needs a second confirmation. submitFollowUp runs only from the
					// dialog's click listener.
					DialogToastUtils.showConfirmDialog2(this, "是否要保存？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitFollowUp();
                        }
                    });
				}
				break;
			case R.id.ll_sffs:
				// The soft keyboard is hidden before each picker is shown, so an open keyboard
				// from a text field does not cover the picker.
				DialogToastUtils.hideSoftInput(this);
				pickerSffs.show();
				break;
			case R.id.ll_syqk:
				DialogToastUtils.hideSoftInput(this);
				pickerSyqk.show();
				break;
			case R.id.ll_xlts:
				DialogToastUtils.hideSoftInput(this);
				pickerXlts.show();
				break;
			case R.id.ll_zyxw:
				DialogToastUtils.hideSoftInput(this);
				pickerZyxw.show();
				break;
			case R.id.ll_jkcfhzjscd:
				DialogToastUtils.hideSoftInput(this);
				pickerJkcfhzjscd.show();
				break;
			case R.id.ll_sfjsgjkjy:
				DialogToastUtils.hideSoftInput(this);
				pickerSfjsgjkjy.show();
				break;
			case R.id.ll_jsjkjyxs:
				DialogToastUtils.hideSoftInput(this);
				pickerJsjkjyxs.show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			SfkServiceFyModel item = (SfkServiceFyModel) data.getSerializableExtra(AddMedicineActivity.EXTRA_MEDICINE);
			medicineList.add(item);
			medicineAdapter.notifyItemInserted(medicineList.size());
		}
	}

	private void showToast(String message) {
		DialogToastUtils.showToast(this, message);
	}

	/**
	 * Sets the title and makes the back arrow stop Bluetooth scanning before finishing.
	 */
	@Override
	protected void createTitleBar() {
		super.createTitleBar();
		titleBar.setTitle("高血压随访");
		titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bleManager != null) {
                    bleManager.stop();
                }
                finish();
            }
        });
	}

	/**
	 * Binds the bclcqk next button and makes the none code exclusive. For example, with codes A, B
	 * and none, checking none clears A and B and re-checks none, while checking A afterwards
	 * unchecks none.
	 */
	private void bindBclcqkListeners() {
		btnNextBclcqk.setOnClickListener(this);
		rgBclcqk.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if (bclcqkNoneCode.equals(code)) {
                        rgBclcqk.clearChecked();
                        rgBclcqk.setItemChecked(bclcqkNoneCode, true);
                    } else {
                        rgBclcqk.setItemChecked(bclcqkNoneCode, false);
                    }
                }
            }
        });
	}

	/**
	 * Takes the last dictionary option as the exclusive none code before the group is given its
	 * items.
	 */
	private void initBclcqkViews() {
		scrollBclcqk = (ScrollView) findViewById(R.id.sv_bclcqk);
		btnNextBclcqk = (Button) findViewById(R.id.btn_next_bclcqk);
		bclcqkOptions = dictionaryRepository.getBclcqkItems();
		if (bclcqkOptions.size() > 0) {
			bclcqkNoneCode = bclcqkOptions.get(bclcqkOptions.size() - 1).getCode();
		}
		rgBclcqk = (CodeValueRadioGroup) findViewById(R.id.rg_bclcqk);
		rgBclcqk.setItems(bclcqkOptions);
	}

	/**
	 * Applies the same none-code exclusivity to bqgsh as bindBclcqkListeners does.
	 */
	private void bindBqgshListeners() {
		btnNextBqgsh.setOnClickListener(this);
		rgBqgsh.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if (bqgshNoneCode.equals(code)) {
                        rgBqgsh.clearChecked();
                        rgBqgsh.setItemChecked(bqgshNoneCode, true);
                    } else {
                        rgBqgsh.setItemChecked(bqgshNoneCode, false);
                    }
                }
            }
        });
	}

	/**
	 * Loads the bqgsh options and takes the last one as the exclusive none code.
	 */
	private void initBqgshViews() {
		scrollBqgsh = (ScrollView) findViewById(R.id.sv_bqgsh);
		btnNextBqgsh = (Button) findViewById(R.id.btn_next_bqgsh);
		bqgshOptions = dictionaryRepository.getBqgshItems();
		if (bqgshOptions.size() > 0) {
			bqgshNoneCode = bqgshOptions.get(bqgshOptions.size() - 1).getCode();
		}
		rgBqgsh = (CodeValueRadioGroup) findViewById(R.id.rg_bqgsh);
		rgBqgsh.setItems(bqgshOptions);
	}

	/**
	 * Applies the same none-code exclusivity to hzwxys.
	 */
	private void bindHzwxysListeners() {
		btnNextHzwxys.setOnClickListener(this);
		rgHzwxys.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if (hzwxysNoneCode.equals(code)) {
                        rgHzwxys.clearChecked();
                        rgHzwxys.setItemChecked(hzwxysNoneCode, true);
                    } else {
                        rgHzwxys.setItemChecked(hzwxysNoneCode, false);
                    }
                }
            }
        });
	}

	/**
	 * Loads the hzwxys options and takes the last one as the exclusive none code.
	 */
	private void initHzwxysViews() {
		scrollHzwxys = (ScrollView) findViewById(R.id.sv_hzwxys);
		btnNextHzwxys = (Button) findViewById(R.id.btn_next_hzwxys);
		hzwxysOptions = dictionaryRepository.getHzwxysItems();
		if (hzwxysOptions.size() > 0) {
			hzwxysNoneCode = hzwxysOptions.get(hzwxysOptions.size() - 1).getCode();
		}
		rgHzwxys = (CodeValueRadioGroup) findViewById(R.id.rg_hzwxys);
		rgHzwxys.setItems(hzwxysOptions);
	}

	/**
	 * The pickers write their chosen code into the matching TextView tag. A sfjsgjkjy pick of
	 * YES_VALUE also reveals the jsjkjyxs row.
	 */
	private void bindJkcfjyListeners() {
		btnComplete.setOnClickListener(this);
		llJkcfhzjscd.setOnClickListener(this);
		llSfjsgjkjy.setOnClickListener(this);
		llJsjkjyxs.setOnClickListener(this);
		pickerJkcfhzjscd.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                tvJkcfhzjscd.setText(jkcfhzjscdOptions.get(index).getValue());
                tvJkcfhzjscd.setTag(jkcfhzjscdOptions.get(index).getCode());
            }
        });
		pickerSfjsgjkjy.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                String code = sfjsgjkjyOptions.get(index).getCode();
                tvSfjsgjkjy.setText(sfjsgjkjyOptions.get(index).getValue());
                tvSfjsgjkjy.setTag(code);
                llJsjkjyxs.setVisibility(YES_VALUE.equals(code) ? View.VISIBLE : View.GONE);
            }
        });
		pickerJsjkjyxs.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int index, int secondIndex, int thirdIndex) {
                String code = jsjkjyxsOptions.get(index).getCode();
                tvJsjkjyxs.setText(jsjkjyxsOptions.get(index).getValue());
                tvJsjkjyxs.setTag(code);
            }
        });
	}

	/**
	 * Creates the last page's pickers. Two of them are preselected, so the page can be completed
	 * without touching them.
	 */
	private void initJkcfjyViews() {
		scrollJkcfjy = (ScrollView) findViewById(R.id.sv_jkcfjy);
		btnComplete = (Button) findViewById(R.id.btn_complete);
		llJkcfhzjscd = (LinearLayout) findViewById(R.id.ll_jkcfhzjscd);
		llSfjsgjkjy = (LinearLayout) findViewById(R.id.ll_sfjsgjkjy);
		tvJkcfhzjscd = (TextView) findViewById(R.id.tv_jkcfhzjscd);
		tvSfjsgjkjy = (TextView) findViewById(R.id.tv_sfjsgjkjy);
		rgJkcfjy = (CodeValueRadioGroup) findViewById(R.id.rg_jkcfjy);
		llJsjkjyxs = (LinearLayout) findViewById(R.id.ll_jsjkjyxs);
		tvJsjkjyxs = (TextView) findViewById(R.id.tv_jsjkjyxs);
		pickerJkcfhzjscd = new OptionPicker<>(this);
		pickerSfjsgjkjy = new OptionPicker<>(this);
		pickerJsjkjyxs = new OptionPicker<>(this);

		jkcfhzjscdOptions = dictionaryRepository.getJkcfhzjscdItems();
		sfjsgjkjyOptions = dictionaryRepository.getSfjsgjkjyItems();
		jkcfjyOptions = dictionaryRepository.getJkcfjyItems();
		jsjkjyxsOptions = dictionaryRepository.getOptionsById(DictionaryRepository.TYPE_JSJKJYXS);
		pickerJkcfhzjscd.setOptions((ArrayList) jkcfhzjscdOptions);
		pickerSfjsgjkjy.setOptions((ArrayList) sfjsgjkjyOptions);
		pickerJsjkjyxs.setOptions((ArrayList) jsjkjyxsOptions);
		pickerJkcfhzjscd.setCyclic(false);
		pickerSfjsgjkjy.setCyclic(false);
		pickerJsjkjyxs.setCyclic(false);
		rgJkcfjy.setItems(jkcfjyOptions);
		// Defaults: jkcfhzjscd starts at code "1" and sfjsgjkjy at NO_VALUE "2", so jsjkjyxs is
		// not required unless the user changes the second one.
		tvJkcfhzjscd.setText(dictionaryRepository.getValue(DictionaryRepository.TYPE_JKCFHZJSCD, "1"));
		tvJkcfhzjscd.setTag("1");
		tvSfjsgjkjy.setText(dictionaryRepository.getValue(DictionaryRepository.TYPE_SFJSGJKJY, "2"));
		tvSfjsgjkjy.setTag("2");
	}

	/**
	 * Loads both option lists and takes the last entry of each as its exclusive none code.
	 */
	private void initMqzzViews() {
		mqzzOptions = dictionaryRepository.getMqzzItems();
		mqfywzlcsOptions = dictionaryRepository.getMqfywzlcsItems();
		if (mqzzOptions.size() > 0) {
			mqzzNoneCode = mqzzOptions.get(mqzzOptions.size() - 1).getCode();
		}
		if (mqfywzlcsOptions.size() > 0) {
			mqfywzlcsNoneCode = mqfywzlcsOptions.get(mqfywzlcsOptions.size() - 1).getCode();
		}
		rgMqzz = (CodeValueRadioGroup) findViewById(R.id.rg_mqzz);
		rgMqfywzlcs = (CodeValueRadioGroup) findViewById(R.id.rg_mqfywzlcs);
		rgMqzz.setItems(mqzzOptions);
		rgMqfywzlcs.setItems(mqfywzlcsOptions);
	}

	/**
	 * Applies the same none-code exclusivity as bindBclcqkListeners to both groups on the basic
	 * page.
	 */
	private void bindMqzzListeners() {
		rgMqzz.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if (mqzzNoneCode.equals(code)) {
                        rgMqzz.clearChecked();
                        rgMqzz.setItemChecked(mqzzNoneCode, true);
                    } else {
                        rgMqzz.setItemChecked(mqzzNoneCode, false);
                    }
                }
            }
        });
		rgMqfywzlcs.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked) {
                    if (mqfywzlcsNoneCode.equals(code)) {
                        rgMqfywzlcs.clearChecked();
                        rgMqfywzlcs.setItemChecked(mqfywzlcsNoneCode, true);
                    } else {
                        rgMqfywzlcs.setItemChecked(mqfywzlcsNoneCode, false);
                    }
                }
            }
        });
	}

	/**
	 * Binds the medicine-page controls. Switching sffy moves entries between medicineList and
	 * savedMedicines. For example, with two medicines listed, checking NO_VALUE moves both to
	 * savedMedicines and clears the list, and checking YES_VALUE again moves them back.
	 */
	private void bindSffyListeners() {
		btnNextSffy.setOnClickListener(this);
		rgSffyFlag.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked && YES_VALUE.equals(code)) {
                    llSffyYes.setVisibility(View.VISIBLE);
                    llSffyNo.setVisibility(View.GONE);
                    medicineList.clear();
                    medicineList.addAll(savedMedicines);
                    savedMedicines.clear();
                    medicineAdapter.notifyDataSetChanged();
                    // A new add-medicine action is added every time YES_VALUE is checked, and
                    // NO_VALUE removes all title actions.
                    titleBar.addAction(new TitleBar.TitleBarAction("添加药品") {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(HypertensionFollowUpActivity.this, AddMedicineActivity.class);
                            intent.putExtra(AddMedicineActivity.EXTRA_TYPE, AddMedicineActivity.TYPE_ONE);
                            startActivityForResult(intent, REQUEST_ADD_MEDICINE);
                        }
                    });
                } else if (checked && NO_VALUE.equals(code)) {
                    llSffyYes.setVisibility(View.GONE);
                    llSffyNo.setVisibility(View.VISIBLE);
                    savedMedicines.clear();
                    savedMedicines.addAll(medicineList);
                    medicineList.clear();
                    medicineAdapter.notifyDataSetChanged();
                    titleBar.removeAllActions();
                }
            }
        });
		// sfglfy NO_VALUE shows the irregular-medication reasons, and YES_VALUE hides them.
		rgSfglfy.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked && NO_VALUE.equals(code)) {
                    llSfglfyNo.setVisibility(View.VISIBLE);
                } else if (checked && YES_VALUE.equals(code)) {
                    llSfglfyNo.setVisibility(View.GONE);
                }
            }
        });
		// The text field shows for the other code or bfyyyBlfyCode. Every check change, unchecks
		// included, clears the text, so text typed for one reason never carries over to another.
		rgBfyyy.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                EditText etPre = etBfyyyQt;
                if (checked && (bfyyyOtherCode.equals(code) || bfyyyBlfyCode.equals(code))) {
                    etPre.setVisibility(View.VISIBLE);
                } else {
                    etPre.setVisibility(View.GONE);
                }
                etPre.setText(null);
            }
        });
		// Same rule for bglfyyy, using etBglfyyyQt and bglfyyyBlfyCode.
		rgBglfyyy.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                EditText etPre = etBglfyyyQt;
                if (checked && (bglfyyyOtherCode.equals(code) || bglfyyyBlfyCode.equals(code))) {
                    etPre.setVisibility(View.VISIBLE);
                } else {
                    etPre.setVisibility(View.GONE);
                }
                etPre.setText(null);
            }
        });
	}

	/**
	 * The medicine page's controls are inflated into the RecyclerView's header and footer, so they
	 * are found through those views rather than the activity.
	 */
	private void initSffyViews() {
		recyclerSffy = (BaseRecyclerView) findViewById(R.id.rv_sffy);
		LayoutInflater inflater = LayoutInflater.from(this);
		View headView = inflater.inflate(R.layout.head_chronic_hypertension_sffy, null, false);
		View footView = inflater.inflate(R.layout.foot_chronic_hypertension_sffy, null, false);
		recyclerSffy.setHeaderView(headView);
		recyclerSffy.setFooterView(footView);
		rgSffyFlag = (CodeValueRadioGroup) headView.findViewById(R.id.rg_sffy_flag);
		llSffyYes = (LinearLayout) headView.findViewById(R.id.ll_sffy_yes);
		rgSfglfy = (CodeValueRadioGroup) headView.findViewById(R.id.rg_sfglfy);
		llSfglfyNo = (LinearLayout) headView.findViewById(R.id.ll_sfglfy_no);
		rgBglfyyy = (CodeValueRadioGroup) headView.findViewById(R.id.rg_bglfyyy);
		etBglfyyyQt = (EditText) headView.findViewById(R.id.et_bglfyyyqt);
		llSffyNo = (LinearLayout) headView.findViewById(R.id.ll_sffy_no);
		rgBfyyy = (CodeValueRadioGroup) headView.findViewById(R.id.rg_bfyyy);
		etBfyyyQt = (EditText) headView.findViewById(R.id.et_bfyyyqt);
		btnNextSffy = (Button) footView.findViewById(R.id.btn_next_sffy);

		rgSffyFlag.setItems(yesNoItems);
		// Both yes/no groups start at NO_VALUE. Their listeners are bound later in initViews, so
		// this preselection does not run the visibility logic.
		rgSffyFlag.checkItem(NO_VALUE);
		rgSfglfy.setItems(yesNoItems);
		rgSfglfy.checkItem(NO_VALUE);
		bglfyyyOptions = dictionaryRepository.getBglfyyyItems();
		bfyyyOptions = dictionaryRepository.getBfyyyItems();
		if (bglfyyyOptions.size() > 0) {
			bglfyyyOtherCode = bglfyyyOptions.get(bglfyyyOptions.size() - 1).getCode();
		}
		if (bfyyyOptions.size() > 0) {
			bfyyyOtherCode = bfyyyOptions.get(bfyyyOptions.size() - 1).getCode();
		}
		rgBglfyyy.setItems(bglfyyyOptions);
		rgBfyyy.setItems(bfyyyOptions);

		// The list is created here and given to the adapter. Other code changes it in place and
		// never replaces it.
		medicineList = new ArrayList<>();
		medicineAdapter = new TakeMedicineAdapter(this, medicineList);
		recyclerSffy.setAdapter(medicineAdapter);
	}

	/**
	 * The sfzygy flag shows or hides the zyts block. The other-text field follows the check state
	 * of the other code alone.
	 */
	private void bindSfzygyListeners() {
		btnNextSfzygy.setOnClickListener(this);
		rgSfzygyFlag.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (checked && YES_VALUE.equals(code)) {
                    llSfzygy.setVisibility(View.VISIBLE);
                } else if (checked && NO_VALUE.equals(code)) {
                    llSfzygy.setVisibility(View.GONE);
                }
            }
        });
		rgZytsQttsgy.setOnCheckedChangeListener(new CodeValueRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CodeValueRadioGroup group, String code, boolean checked) {
                if (zytsQttsgyOtherCode.equals(code)) {
                    etZytsQttsgyQt.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            }
        });
	}

	/**
	 * Looks up the sfzygy widgets. The flag starts at NO_VALUE, and the last zytsQttsgy option
	 * becomes the other code.
	 */
	private void initSfzygyViews() {
		scrollSfzygy = (ScrollView) findViewById(R.id.sv_sfzygy);

		rgSfzygyFlag = (CodeValueRadioGroup) findViewById(R.id.rg_sfzygy_flag);
		llSfzygy = (LinearLayout) findViewById(R.id.ll_sfzygy);
		rgZytsZx = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_zx);
		rgZytsGyzdcs = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_gyzdcs);
		rgZytsQttsgy = (CodeValueRadioGroup) findViewById(R.id.rg_zyts_qttsgy);
		etZytsQttsgyQt = (EditText) findViewById(R.id.et_zyts_qttsgyqt);
		btnNextSfzygy = (Button) findViewById(R.id.btn_next_sfzygy);

		rgSfzygyFlag.setItems(yesNoItems);
		rgSfzygyFlag.checkItem(NO_VALUE);
		zytsZxOptions = dictionaryRepository.getZytsZxItems();
		zytsGyzdcsOptions = dictionaryRepository.getZytsGyzdcsItems();
		zytsQttsgyOptions = dictionaryRepository.getZytsQttsgyItems();
		if (zytsQttsgyOptions.size() > 0) {
			zytsQttsgyOtherCode = zytsQttsgyOptions.get(zytsQttsgyOptions.size() - 1).getCode();
		}
		rgZytsZx.setItems(zytsZxOptions);
		rgZytsGyzdcs.setItems(zytsGyzdcsOptions);
		rgZytsQttsgy.setItems(zytsQttsgyOptions);
	}

	/**
	 * Inflates the layout and fills yesNoItems. Every init method runs before every bind method,
	 * because binding uses fields the init methods set, such as rgMqzz for bindMqzzListeners.
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chronic_hypertension_follow_up);
		yesNoItems.add(new SimpleCodeValueItem(YES_VALUE, "是"));
		yesNoItems.add(new SimpleCodeValueItem(NO_VALUE, "否"));
		dictionaryRepository = DictionaryRepository.getInstance();
		initBasicInfoViews();
		initHzwxysViews();
		initBclcqkViews();
		initBqgshViews();
		initSffyViews();
		initSfzygyViews();
		initJkcfjyViews();
		bindBasicInfoListeners();
		bindHzwxysListeners();
		bindBclcqkListeners();
		bindBqgshListeners();
		bindSffyListeners();
		bindSfzygyListeners();
		bindJkcfjyListeners();
		// The condition short-circuits. Before Marshmallow, or with location already granted,
		// initBleManager runs at once. Otherwise the request is made, and initBleManager runs
		// either when request returns true or later from onGranted.
		if (!DeviceUtil.isMarshmallowOrLater()
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| PermissionRequester.with(this).request(Permission.ACCESS_FINE_LOCATION, new PermissionRequester
						.PermissionCallback() {
					@Override
					public void onDenied() {
					}

					@Override
					public void onGranted() {
						initBleManager();
					}
				})) {
			initBleManager();
		}
	}

	/**
	 * Registers the two device handlers and writes each measurement into the diastolic and
	 * systolic fields before scanning starts.
	 */
	private void initBleManager() {
		// A manager that already exists is reused rather than replaced.
		if (bleManager == null) {
			bleManager = new BleManager(this);
		}
		bleManager.addHandler(new Hem9200Handler());
		bleManager.addHandler(new Ua651BloodPressureHandler());
		bleManager.setListener(new MeasurementListener() {
			@Override
            public void onMeasured(Integer systolic, Integer diastolic, Integer pulse) {
				etSzy.setText(String.valueOf(diastolic));
				etSsy.setText(String.valueOf(systolic));
			}
		});
		bleManager.scheduleScan();
	}

	/**
	 * Stops Bluetooth scanning before the base class tears the activity down.
	 */
	@Override
	protected void onDestroy() {
		if (bleManager != null) {
			bleManager.stop();
		}
		super.onDestroy();
	}

	/**
	 * Fetches the latest record for the card. A non-null result pre-fills the form, and onFinish
	 * scrolls the basic page back to the top after any pre-fill, whether the request succeeded or
	 * not.
	 */
	private void loadLatestPressure(int page) {
		chronicRepository.getLatestPressure(chronicItem.getPressureCardId(), new ToastCallback<LatestPressureItem>() {
            @Override
            public void onSuccess(LatestPressureItem item) {
                super.onSuccess(item);
                if (item != null) {
                    fillLatestPressure(item);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                scrollBasicInfo.fullScroll(ScrollView.FOCUS_UP);
            }

            @Override
            public boolean showsSuccessMessage() {
                return false;
            }
        });
	}
}
