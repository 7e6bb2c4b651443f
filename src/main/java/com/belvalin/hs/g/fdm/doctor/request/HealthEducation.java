/*
 * Provides option codes and guidance text for visit forms, as public string constants, fixed
 * Chinese texts chosen by code, and lists of code/label pairs. The fixed option lists are built in
 * memory on each call. The dictionary-backed lists and name lookups query the PuerperaDic table
 * through the xUtils DbManager that the constructor opens from the application's dbHelper. Callers
 * that go through getInstance share one lazily created object and so one database handle. Every
 * lookup returns an empty string or an empty list, never null, when the input is empty, nothing
 * matches or the query throws.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.CodeValueItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.g.fdm.doctor.dictionary.PuerperaDic;

import app.base.BaseApplication;

import org.xutils.DbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is public, so code can still build extra instances, and each one opens its own
 * DbManager. Only getInstance gives a shared object.
 */
public class HealthEducation {

	/**
	 * Set once, on the first getInstance call, and read without locking after that.
	 */
	private static HealthEducation instance;

	/**
	 * Double-checked creation: the outer null test skips the lock once the object exists. The
	 * inner test under the class lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static HealthEducation getInstance() {
		if (instance == null) {
			synchronized (HealthEducation.class) {
				if (instance == null)
					instance = new HealthEducation();
			}
		}
		return instance;
	}

	/**
	 * These fields are static but not final, so any code can reassign them. An alias such as
	 * ZX_CATEGORY copies the value when the class initialises, so reassigning CATEGORY_01010 later
	 * leaves ZX_CATEGORY at "01010".
	 */
	public static String DICT_GUIDANCE = "01002";
	public static String DICT_FACE_COLOR = "01003";
	public static String DICT_FONTANELLE = "01004";

	public static String DICT_HAIR = "01005";
	public static String DICT_BODY_STATE = "01006";
	public static String DICT_TONGUE = "01007";
	public static String DICT_STOOL = "01008";
	public static String ZYBJZD_CATEGORY = "01009";
	public static String CATEGORY_01010 = "01010";
	public static String ZX_CATEGORY = CATEGORY_01010;

	/**
	 * Most codes below are one-character strings, and "1" or "2" mean different things in each
	 * field. Compare a stored value only with the constants for its own field key.
	 */
	public static String KEY_EXAM_RESULT = "zcyc";
	public static String EXAM_NORMAL = "1";
	public static String EXAM_ABNORMAL = "2";
	public static String FILED_RUZHI = "rz";
	public static String RUZHI_CATEGORY = FILED_RUZHI;
	public static String DEFAULT_RUZHI = "1";
	public static String RUZHI_DEFAULT = DEFAULT_RUZHI;
	public static String FILED_RUTOU = "fsrt";
	public static String RUTOU_CATEGORY = FILED_RUTOU;
	public static String DEFAULT_RUTOU = "1";
	public static String RUTOU_DEFAULT = DEFAULT_RUTOU;
	public static String FILED_COMMON = "rfelfl";
	// 乳房、子宫、恶露共用的正常/异常选项
	public static String RUFANG_CATEGORY = FILED_COMMON;
	public static String DICT_ZIGONG_ELOU = FILED_COMMON;
	public static String DEFAULT_RUFANG = "1";
	public static String RUFANG_DEFAULT = DEFAULT_RUFANG;
	public static String DEFAULT_ELOU = DEFAULT_RUFANG;
	public static String DEFAULT_ZIGONG = DEFAULT_RUFANG;
	public static String CODE_ZIGONG_ABNORMAL = "2";
	public static String FILED_GONGDI = "gdgd";
	public static String DICT_GONGDI = FILED_GONGDI;
	public static String DEFAULT_GONGDI = "1";// 未触及
	public static String FILED_YATONG = "yt";

	public static String DEFAULT_YATONG = "1";
	public static String DICT_YATONG = FILED_YATONG;
	public static String FILED_ZHIDI = "zd";
	public static String DEFAULT_ZHIDI = "1";
	public static String DICT_ZHIDI = FILED_ZHIDI;
	public static String FILED_ELOUSE = "els";
	public static String DEFAULT_ELOUSE = "1";
	public static String DICT_ELOU_SE = FILED_ELOUSE;
	public static String DEFAULT_ELOU_SE = DEFAULT_ELOUSE;
	public static String FILED_ELOULIANG = "ell";
	/**
	 * Unlike the neighbouring defaults, this one is "2", so DEFAULT_ELOU_LIANG preselects the
	 * second option rather than the first.
	 */
	public static String DEFAULT_ELOULIANG = "2";
	public static String DICT_ELOU_LIANG = FILED_ELOULIANG;
	public static String DEFAULT_ELOU_LIANG = DEFAULT_ELOULIANG;
	public static String FILED_ELOUWEI = "elw";
	public static String DICT_ELOU_WEI = FILED_ELOUWEI;
	public static String DEFAULT_ELOUWEI = "1";
	public static String DEFAULT_ELOU_WEI = DEFAULT_ELOUWEI;
	public static String FILED_SHANGKOUGANRAN = "hy";
	public static String DICT_WOUND = FILED_SHANGKOUGANRAN;
	// 无伤口，不能与其他选项同选
	public static String CODE_EXCLUSIVE = "1";
	public static String CODE_WOUND_EXCLUSIVE = CODE_EXCLUSIVE;
	public static String FLAG_K = "2";
	public static String FILED_CFJG = "chfjg";
	public static String DICT_DELIVERY_RESULT = FILED_CFJG;
	/**
	 * FLAG_L and FLAG_V, and FLAG_K and FLAG_M, hold the same values but belong to different
	 * fields, so they must not be swapped.
	 */
	public static String FLAG_L = "1";
	public static String FILED_ZHUANZHENYU = "fszzyy";
	public static String DICT_REFERRAL_REASON = FILED_ZHUANZHENYU;
	public static String FLAG_M = "2";
	public static String DICT_TAIXU = "tx";
	public static String DEFAULT_TAIXU_CODE = "1";
	public static String DICT_FEEDING = "wyfs";
	public static String DEFAULT_FEEDING_CODE = "1";
	public static String CODE_MIXED_FEEDING = "2";
	public static String DICT_CONDITION = "sysm";
	public static String DEFAULT_CONDITION_CODE = "1";
	public static String DICT_STOOL_TYPE = "dbxz";
	public static String DEFAULT_STOOL_TYPE_CODE = "1";
	public static String CODE_STOOL_OTHER = "9";
	public static String DICT_STOOL_COUNT = "dbcs";
	public static String DEFAULT_STOOL_COUNT_CODE = "1";
	public static String KEY_SPIRIT = "js";
	public static String SPIRIT_DEFAULT = "1";
	public static String KEY_COMPLEXION = "ms";
	public static String COMPLEXION_DEFAULT = "1";
	public static String KEY_SKIN = "pf";
	public static String SKIN_DEFAULT = "1";
	public static String KEY_GENDER = "gender";
	public static String FLAG_V = "1";
	public static String KEY_NEWBORN_RESULT = "xsejg";
	public static String FLAG_W = "1";
	public static String NEWBORN_RESULT_OTHER = "2";

	/**
	 * "0" is a filter value that stands for all statuses. It sits outside the "1"/"2" pair used
	 * for a record's own visit state, as getVisitStatusOptions shows.
	 */
	public static String FILTER_VISIT_STATUS = "0";// 全部
	public static String FANGSHI_DAIFANG = "1";// 待访
	public static String FANGSHI_YIFANG = "2";// 已访
	public static String FLAG_NOT_VISITED = FANGSHI_DAIFANG;
	public static String FLAG_VISITED = FANGSHI_YIFANG;

	public static String CODE_HAVE = "1";// 有
	public static String CODE_NONE = "2";// 无
	public static String CODE_YES = "1";// 是
	public static String CODE_NO = "2";// 否
	/**
	 * The same two codes show up under different names with opposite defaults. YES_NO_DEFAULT is
	 * CODE_NONE ("2"), while DEFAULT_YES_NO_CODE is CODE_YES ("1"). Check which default a field
	 * expects before using either one.
	 */
	public static String YES_CODE = CODE_HAVE;
	public static String NO_CODE = CODE_NONE;
	public static String YES_NO_DEFAULT = CODE_NONE;
	public static String DEFAULT_YES_NO_CODE = CODE_YES;
	public static String FLAG_LAST_VISIT = "1";
	public static String FLAG_NOT_LAST_VISIT = "2";
	public static String LEVEL_H0 = "0";
	public static String LEVEL_I0 = "4";
	public static String LEVEL_J0 = "6";

	// 康复建议文字
	public static String ADVICE_CODE_POSTPARTUM_DIET = "00";
	public static String ADVICE_CODE_ACUPRESSURE_DIET = "01";
	public static String ADVICE_CODE_EXTERNAL_TREATMENT = "02";
	public static String ADVICE_CODE_BREAST_CARE = "03";
	public static String ADVICE_CODE_CONSTIPATION_04 = "04";
	public static String ADVICE_CODE_MEDICINAL_TEA = "05";
	public static String ADVICE_CODE_ACUPRESSURE_EAR = "06";
	public static String ADVICE_CODE_BREAST_MILK = "07";
	public static String ADVICE_CODE_URINATION = "08";
	public static String ADVICE_CODE_EMOTION = "09";

	/**
	 * FLAG_SYMPTOM and FLAG_WARNING repeat FLAG_W0 and FLAG_X0 ("01", "02"), so a code is only unique within its
	 * own option set. Never compare it against constants from another set.
	 */
	public static String FLAG_SYMPTOM = "01";
	public static String FLAG_WARNING = "02";
	public static String FLAG_W0 = "01";// 食欲不振
	public static String FLAG_X0 = "02";// 腹胀
	public static String FLAG_Y0 = "03";// 大便干结
	public static String FLAG_Z0 = "04";// 腹泻

	/**
	 * Opened once in the constructor and used by every query method. It is package-private and not
	 * final.
	 */
	DbManager database;

	public HealthEducation() {
		// Casts the application singleton to BaseApp to reach its dbHelper. If the running
		// application is not a BaseApp, construction fails with a ClassCastException.
		database = org.xutils.x.getDb(((BaseApp) BaseApplication.getInstance()).dbHelper);
	}

	/**
	 * Checks the code against FLAG_W0 to FLAG_Z0 ("01" to "04") in order and returns the matching
	 * Chinese massage text. For example, "03" returns the constipation text. Any other code,
	 * including one with a different width such as "3", falls through to "".
	 */
	public String getMassageGuide(String code) {

		// A null or empty code returns "" straight away. The equals calls below are made on the
		// constants, so null could not throw there anyway.
		if (TextUtils.isEmpty(code)) {
			return "";
		}

		//食欲不振
		if (FLAG_W0.equals(code)) {
			return "食欲不振： 揉脾经、揉板门、捏脊。宜在清晨或饭前进行\n" +
					"\n" +
					"揉脾经位置：拇指末节螺纹面。操作：操作者一手握住小儿手掌，另一手的拇指螺纹面按住小儿拇指螺纹面，顺时针或逆时针方向揉100—300次。\n" +
					"\n" +
					"揉板门位置：手掌的大鱼际。操作：操作者一手握住小儿手掌，另一手的拇指端按揉小儿大鱼际100—300次。\n" +
					"\n" +
					"捏脊位置：背脊正中，大椎至尾骨末端处。操作：双手中指、无名指、小指握成空拳状，手心朝上，食指半屈，拇指伸直并对准食指的前半段，施术时应从儿童尾椎下开始，术者用双手的食、拇指合作，在食指向前轻推患儿皮肤的基础上与拇指一起将皮肤捏拿起来，按推、捏、捻、放的顺序，自尾椎下长强穴向上捏拿至脊背上端的大椎穴，连捏6遍。在捏第5遍时，用双手的拇指与食指合作分别将督脉两旁脏腑俞穴的皮肤，用较重的力量提拉一下。捏拿第6遍后，在患儿腰部的肾俞穴处揉动时，用拇指适当向下按压。\n";
		}

		//腹胀：推脾经、摩腹、捏脊
		if (FLAG_X0.equals(code)) {
			return "腹胀：推脾经、摩腹、捏脊。宜在清晨或饭前进行。\n" +
					"\n" +
					"揉脾经位置：拇指末节螺纹面。操作：操作者一手握住小儿手掌，另一手的拇指螺纹面按住小儿拇指螺纹面，顺时针或逆时针方向揉100—300次。\n" +
					"\n" +
					"摩腹：操作者用手掌掌面或食指、中指、无名指指面附着于小儿腹部，以腕关节连同前臂作环形有节律的移动的方法，称为摩法。摩3—5分钟。\n" +
					"\n" +
					"捏脊位置：背脊正中，大椎至尾骨末端处。操作：双手中指、无名指、小指握成空拳状，手心朝上，食指半屈，拇指伸直并对准食指的前半段，施术时应从儿童尾椎下开始，术者用双手的食、拇指合作，在食指向前轻推患儿皮肤的基础上与拇指一起将皮肤捏拿起来，按推、捏、捻、放的顺序，自尾椎下长强穴向上捏拿至脊背上端的大椎穴，连捏6遍。在捏第5遍时，用双手的拇指与食指合作分别将督脉两旁脏腑俞穴的皮肤，用较重的力量提拉一下。捏拿第6遍后，在患儿腰部的肾俞穴处揉动时，用拇指适当向下按压。\n";
		}

		//大便干结：揉脾经、摩腹、推下七节
		if (FLAG_Y0.equals(code)) {
			return "大便干结：揉脾经、摩腹、推下七节。宜在清晨或饭前进行。\n" +
					"\n" +
					"揉脾经位置：拇指末节螺纹面。操作：操作者一手握住小儿手掌，另一手的拇指螺纹面按住小儿拇指螺纹面，顺时针或逆时针方向揉100—300次。\n" +
					"\n" +
					"摩腹：操作者用手掌掌面或食指、中指、无名指指面附着于小儿腹部，以腕关节连同前臂作环形有节律的移动的方法，称为摩法。摩3—5分钟。\n" +
					"\n" +
					"推七节骨位置：腰骶部正中，第四腰椎至尾骨末端处。操作：操作者用拇指桡侧面或食指、中指指面自下而上或自上而下直推100—300次。向上推为推上七节骨；向下推为推下七节骨。\n";
		}

		//腹泻：揉脾经、摩腹、推上七节
		if (FLAG_Z0.equals(code)) {
			return "腹泻：揉脾经、摩腹、推上七节。宜在清晨或饭前进行。\n" +
					"\n" +
					"揉脾经位置：拇指末节螺纹面。操作：操作者一手握住小儿手掌，另一手的拇指螺纹面按住小儿拇指螺纹面，顺时针或逆时针方向揉100—300次。\n" +
					"\n" +
					"摩腹：操作者用手掌掌面或食指、中指、无名指指面附着于小儿腹部，以腕关节连同前臂作环形有节律的移动的方法，称为摩法。摩3—5分钟。\n" +
					"\n" +
					"推七节骨位置：腰骶部正中，第四腰椎至尾骨末端处。操作：操作者用拇指桡侧面或食指、中指指面自下而上或自上而下直推100—300次。向上推为推上七节骨；向下推为推下七节骨。\n";
		}

		return "";
	}

	//康复建议
	public String getAdviceByCode(String code) {

		// Null or empty returns "" before the if-else chain, because the chain calls equals on the
		// argument and would throw on null.
		if (TextUtils.isEmpty(code)) {
			return "";
		}

		// Keeps its empty initial value when no branch matches, so an unknown code such as "10"
		// returns "".
		String recoverySuggestion = "";

		if (code.equals(ADVICE_CODE_POSTPARTUM_DIET)) {
			recoverySuggestion = "产妇生产后身子较虚弱，在月子里补养身体很重要。中医认为，产妇在坐月子期间应根据环境的变化和自身体质特征，合理膳食。坐月子有三个阶段，要注意“一排、二调、三补”，具体是将产后一个月按周划分，每周根据需要吃不同的食品。\n"
					+ "\n"
					+ "第一周，主要是要把多余的水分和毒素以及恶露排出体外，可喝生化汤，吃麻油炒猪肝等。生化汤是一付很好的中药方剂，主要功能是使子宫尽快排出恶露，帮助它恢复正常的位置和形状。第二周，主要是增强体质和恢复脏腑的功能，恢复骨盆位置。可吃炒腰子和杜仲粉，有助于缓解尾椎骨等骨疼。产后不易猛补，因为产妇刚生产完身体比较虚弱，吃多了吸收不了，只会加重身体的负担。到了产后第三周，该排的已经排完，此时可以开始进补身体了。\n"
					+ "\n"
					+ "建议正在坐月子的新妈妈们要适当吃蔬菜。冬季盛产的菠菜是不错的选择，菠菜含有丰富的叶酸和锌。月子期间，每天如能保证吃上一大盘蔬菜沙拉，不但能促进食欲，更可以满足哺乳期母亲一天所需的大部分维生素、矿物质等营养素，有助于产妇温和补身，身体尽快康复。\n";
		} else if (code.equals(ADVICE_CODE_ACUPRESSURE_DIET)) {//饮食调理、穴位按摩
			recoverySuggestion = "饮食调理\n" +
					"山楂肉水煎服加红糖\n" +
					"益母草、生姜水煎服加红糖\n" +
					"红糖煮鸡蛋\n" +
					"穴位按摩\n" +
					"揉三阴交，位于在内踝尖直上3寸，胫骨后缘。操作：操作者用拇指指端按揉50-100次。\n" +
					"揉足三里，位于外膝眼下3寸，胫骨前嵴外1横指处。操作：操作者用拇指指端按揉50-100次。\n" +
					"揉关元，卧位位于下腹部，前正中线上，当脐下3寸。操作：操作者用中指指端按揉50-100次。\n" +
					"揉中极，卧位位于下腹部，前正中线上，当脐下4寸。操作：操作者用中指指端按揉50-100次。\n";
		} else if (code.equals(ADVICE_CODE_EXTERNAL_TREATMENT)) {//外敷疗法
			recoverySuggestion = "乳房按摩\n" +
					"外敷疗法\n" +
					"外敷芒硝\n" +
					"如意金黄散用米醋调开外敷，随干随换 \n";
		} else if (code.equals(ADVICE_CODE_BREAST_CARE)) {
			recoverySuggestion = "饮食调理\n" +
					"　猪蹄2只（或用鲫鱼），通草24克，同炖食用\n" +
					"\n" +
					"穴位按摩\n" +
					"　揉乳根，位置在乳头直下，乳房根部，当第5肋间隙，距前正中线4寸。操作：操作者用拇指指端按揉50-100次。\n" +
					"　揉膻中，在体前正中线，两乳头连线之中点，平第四肋间隙。操作：操作者用中指指端按揉50-100次。\n" +
					"　揉少泽，小指末节尺侧，距指甲角0.l寸。操作：操作者用拇指指端按揉50-100次。\n" +
					"　揉足三里，位于外膝眼下3寸，胫骨前嵴外1横指处。操作：操作者用拇指指端按揉50-100次。\n";
		} else if (code.equals(ADVICE_CODE_CONSTIPATION_04)) {
			recoverySuggestion = "清晨空腹顿服蜂蜜一匙，再饮温开水\n" +
					"黑芝麻、胡桃、松子仁等分研碎，加白糖或蜂蜜适量，分次服用\n" +
					"穴位按摩迎香穴：揉迎香，位于在鼻翼外缘中点旁开，当鼻唇沟中。操作：操作者用双手食指指端按揉50-100次。\n";
		} else if (code.equals(ADVICE_CODE_MEDICINAL_TEA)) {//药茶
			recoverySuggestion = "药茶：浮小麦30—50克，煎水代茶饮";
		} else if (code.equals(ADVICE_CODE_ACUPRESSURE_EAR)) {//穴位按摩、耳穴
			recoverySuggestion = "穴位按摩（针刺）\n" +
					"　揉气海，卧位位于下腹部，前正中线上，当脐下1.5寸。操作：操作者用中指指端按揉50-100次。\n" +
					"　揉关元，卧位位于下腹部，前正中线上，当脐下3寸。操作：操作者用中指指按揉端50-100次。\n" +
					"　揉足三里，位于外膝眼下3寸，胫骨前嵴外1横指处。操作：操作者用拇指端按揉50-100次。\n" +
					"耳穴\n" +
					"子宫、卵巢、内分泌、脾和肾，王不留行或磁珠压豆\n";
		} else if (code.equals(ADVICE_CODE_BREAST_MILK)) {//排空乳汁、外敷
			recoverySuggestion = "指导尽快排空乳汁\n" +
					"外敷疗法\n" +
					"如意金黄散热敷\n" +
					"鲜仙人掌（去皮刺）、蒲公英适量捣烂外敷\n";
		} else if (code.equals(ADVICE_CODE_URINATION)) {//小便异常
			recoverySuggestion = "鼓励多饮水  \n" +
					"听流水声诱导排尿\n" +
					"穴位针刺或点按疗法\n" +
					"　揉中极，卧位位于下腹部，前正中线上，当脐下4寸。操作：操作者用中指指端按揉50-100次。\n" +
					"　揉关元，卧位位于下腹部，前正中线上，当脐下3寸。操作：操作者用中指指按揉端50-100次。\n" +
					"　揉阴陵泉，在小腿内侧，当胫骨内侧髁后下方凹陷处（将大腿弯曲90度，膝盖内侧凹陷处）。操作：操作者用拇指端指按揉50-100次。\n" +
					"　揉足三里，位于外膝眼下3寸，胫骨前嵴外1横指处。操作：操作者用拇指指端按揉50-100次。\n" +
					"　揉三阴交，位于在内踝尖直上3寸，胫骨后缘。操作：操作者用拇指指端按揉50-100次。\n";
		} else if (code.equals(ADVICE_CODE_EMOTION)) {//心理异常
			recoverySuggestion = "避免精神刺激\n" +
					"情志调节，减轻心理负担\n" +
					"鼓励适当锻炼，产后保健操\n";
		}

		return recoverySuggestion;
	}

	public String getNameByIdAndCode(String id, String code) {
		// Only the code is checked here. An empty code skips the query and returns "", but the id
		// is passed to the query as given.
		if (TextUtils.isEmpty(code)) {
			return "";
		}

		org.xutils.db.Selector<PuerperaDic> query = null;
		PuerperaDic puerperaDic = null;
		try {
			query = database.selector(PuerperaDic.class);
			query.where("id", "=", id);
			query.and("code", "=", code);
			// findFirst runs with no orderBy, so if several rows share this id and code, the row
			// returned is not defined by this code.
			puerperaDic = query.findFirst();
		} catch (org.xutils.ex.DbException e) {
			// A DbException is printed and swallowed, leaving puerperaDic null. A failed query
			// therefore returns "", the same as a missing row.
			e.printStackTrace();
		}
		if (puerperaDic != null) {
			return puerperaDic.getName();
		}
		return "";
	}

	//黄疸
	public List<CodeValueItem> getJaundiceOptions() {
		// Returns a new mutable list on each call, with the "1" item before the "2" item. These
		// are the same values as getYesNoOptions but with different labels.
		List<CodeValueItem> list = new ArrayList<>();
		list.add(new SimpleCodeValueItem(CODE_YES, "有黄疸"));
		list.add(new SimpleCodeValueItem(CODE_NO, "无黄疸"));
		return list;
	}

	//有无 yesOrNo
	public List<CodeValueItem> getYesNoOptions() {
		// Same codes as getJaundiceOptions. The list order, "1" then "2", is the order in which
		// callers receive the options.
		List<CodeValueItem> list = new ArrayList<>();
		list.add(new SimpleCodeValueItem(CODE_HAVE, "有"));
		list.add(new SimpleCodeValueItem(CODE_NONE, "无"));
		return list;
	}

	//未删除的选项
	public List<SimpleCodeValueItem> getUndeletedOptionsById(String id) {
		// Filters on del_flag "0", so rows with any other flag are left out. The rows come back in
		// ascending sort order and are mapped one to one into code/name items.
		org.xutils.db.Selector<PuerperaDic> query = null;
		List<PuerperaDic> puerperaDicList = null;
		List<SimpleCodeValueItem> list = new ArrayList<>();
		try {
			query = database.selector(PuerperaDic.class);
			query.where("id", "=", id);
			query.and("del_flag", "=", "0");
			query.orderBy("sort");
			puerperaDicList = query.findAll();
		} catch (org.xutils.ex.DbException e) {
			// On failure the list stays empty rather than null, so callers can loop over the
			// result without checking it.
			e.printStackTrace();
		}
		if (puerperaDicList != null) {
			for (PuerperaDic puerperaDic : puerperaDicList) {
				list.add(new SimpleCodeValueItem(puerperaDic.getCode(), puerperaDic.getName()));
			}
		}
		return list;
	}

	//是/否
	public List<CodeValueItem> getYesNoAnswerOptions() {
		// Same "1"/"2" pair as getJaundiceOptions, with the plain yes/no labels, in yes-then-no
		// order.
		List<CodeValueItem> list = new ArrayList<>();
		list.add(new SimpleCodeValueItem(CODE_YES, "是"));
		list.add(new SimpleCodeValueItem(CODE_NO, "否"));
		return list;
	}

	//无/有
	public List<CodeValueItem> getReversedYesNoOptions() {
		// Same codes as getYesNoOptions but in reverse order, "2" first. The position of an item
		// changes, but its code does not.
		List<CodeValueItem> list = new ArrayList<>();
		list.add(new SimpleCodeValueItem(CODE_NONE, "无"));
		list.add(new SimpleCodeValueItem(CODE_HAVE, "有"));
		return list;
	}

	//访视状态选项
	public List<SimpleCodeValueItem> getVisitStatusOptions() {
		// Three entries, "0", "1" and "2", where "0" is the FILTER_VISIT_STATUS value for all
		// records.
		List<SimpleCodeValueItem> list = new ArrayList<>();
		list.add(new SimpleCodeValueItem(FILTER_VISIT_STATUS, "全部"));
		list.add(new SimpleCodeValueItem(FANGSHI_DAIFANG, "待访"));
		list.add(new SimpleCodeValueItem(FANGSHI_YIFANG, "已访"));
		return list;
	}

	//获取所有选项
	public List<SimpleCodeValueItem> getOptionsById(String id) {
		// Same query and mapping as getUndeletedOptionsById but without the del_flag filter, so
		// rows marked deleted are included, still sorted by sort.
		org.xutils.db.Selector<PuerperaDic> query = null;
		List<PuerperaDic> puerperaDicList = null;
		List<SimpleCodeValueItem> list = new ArrayList<>();
		try {
			query = database.selector(PuerperaDic.class);
			query.where("id", "=", id);
			query.orderBy("sort");
			puerperaDicList = query.findAll();
		} catch (org.xutils.ex.DbException e) {
			// An exception leaves puerperaDicList null, and the method returns the empty list
			// created above.
			e.printStackTrace();
		}
		if (puerperaDicList != null) {
			for (PuerperaDic puerperaDic : puerperaDicList) {
				list.add(new SimpleCodeValueItem(puerperaDic.getCode(), puerperaDic.getName()));
			}
		}
		return list;
	}

}
