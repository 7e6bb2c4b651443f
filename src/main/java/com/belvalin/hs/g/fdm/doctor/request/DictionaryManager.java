/*
 * Gives screens code constants, fixed option lists and lookups against a local xUtils database
 * that holds area, person-info and hospital dictionary tables. Table lookups build a Selector,
 * read rows and map each row to a SimpleCodeValueItem or a display string. On any DbException they
 * print the stack trace and return an empty list or "" instead of throwing. A separate static part
 * groups fixed status codes so that isSameGroup can tell whether a new code falls in the same
 * group as a code already held. The database handle is taken when the single instance is first
 * created.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.g.fdm.doctor.entity.api.NetWorkSearchFilterItem;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.g.fdm.doctor.dictionary.AreaDic;
import com.belvalin.hs.g.fdm.doctor.dictionary.HospitalInfoDic;
import com.belvalin.hs.g.fdm.doctor.dictionary.PersonInfoDic;
import app.base.BaseApplication;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典管理器
 */
public class DictionaryManager {

    /**
     * districtRootCode and cityCode are the two upper_code parents accepted by
     * getCategoryListUnderRoot.
     */
    public static String districtRootCode = "310200000000";
    /**
     * "0" is the shared "all" option in getOptionsByKey and getPopulationTypes.
     */
    public static String allCode = "0";
    /**
     * Several codes here share values across groups, for example femaleCode and checkCode are both
     * "3". A code only has meaning inside the one option list it was taken from.
     */
    public static String diabetesCode = "11";
    public static String hypertensionCode = "21";
    public static String checkCode = "3";
    public static String transferInCode = "4";
    public static String perfectCode = "5";
    public static String elderlyCode = "1";
    public static String maleCode = "2";
    public static String femaleCode = "3";
    public static String pregnantCode = "4";
    public static String childCode = "5";
    public static String disabledCode = "6";
    public static String otherCode = "7";
    public static String referralCode = "1";
    public static String inOutHospitalCode = "2";

    /**
     * volatile makes a fully built instance visible to other threads after the locked creation in
     * getInstance.
     */
    private static volatile DictionaryManager instance;
    /**
     * Runs when the single instance is built, so the application object must already exist. The
     * cast fails if the running application is not a BaseApp.
     */
    DbManager database = x.getDb(((BaseApp) BaseApplication.getInstance()).dbHelper);

    /**
     * These IDs are matched against the "id" column of PersonInfoDic by getDictListById and
     * getDictNameByIdAndCode.
     */
    public static String insuranceDictId = "00003";
    public static String followUpDictId = "00066";
    public static String sexDictId = "00002";
    public static String sourceDictId = "00013";
    public static String occupationDictId = "00012";
    public static String riskLevelDictId = "00011";
    public static String ageGroupDictId = "00135";
    public static String serviceTypeDictId = "00015";
    public static String diseaseDictId = "00006";
    public static String historyDiseaseDictId = "00010";
    public static String educationDictId = "00009";
    public static String visitTypeDictId = "00007";
    public static String maritalDictId = "00008";
    public static String patientStatusDictId = "00004";
    public static String regionDictId = "00005";
    public static String ethnicityDictId = "00016";
    public static String incomeDictId = "00017";
    public static String payTypeDictId = "00018";

    public static String defaultStatusCode = "1";
    public static String defaultLevelCode = "3";
    public static String defaultCategoryCode = "1";
    public static String defaultGroupCode = "1";
    public static String serviceTypeCode = "01";
    public static String statusCode = "80";
    public static String provinceCode = "310000000000";
    public static String cityCode = "310100000000";

    /**
     * Each group getter builds a new list on every call, so a caller can change the returned list
     * without affecting later calls. isSameGroup calls these getters again on each loop pass.
     */
    private static List<String> getPrimaryCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030075658");
        list.add("X00395400030030");
        list.add("X00395400010010");
        return list;
    }

    private static List<String> getChronicCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030093195");
        list.add("XN0000030087485");
        list.add("XN0000030091918");
        list.add("XN0000030093532");
        list.add("X01561400010020");
        list.add("XN0000030072419");
        list.add("X00858400010040");
        // This code also appears in the hypertension group, so it matches members of either group.
        list.add("XN0000030047216");
        return list;
    }

    private static List<String> getDiabetesCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030078540");
        list.add("XN0000030068410");
        list.add("XN0000030073087");
        return list;
    }

    private static List<String> getHypertensionCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030089320");
        list.add("X00849400010010");
        list.add("XN0000030059344");
        list.add("X00852400030010");
        list.add("XN0000030047216");
        return list;
    }

    private static List<String> getTodoCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030087558");
        list.add("X01483400030030");
        list.add("X00866400010020");
        list.add("XN0000030083984");
        list.add("XN0000030093905");
        list.add("X01486250010010");
        list.add("X01486400050040");
        list.add("XN0000030078518");
        list.add("X03831250010010");
        list.add("X01484400020020");
        list.add("XN0000030091920");
        return list;
    }

    /**
     * Walks status in order and stops at the first element that decides the result. An element
     * equal to new_st returns false at once; an element sharing any group with new_st returns
     * true. Example: new_st "XN0000030078540" and status ["XN0000030068410"] give true, since both
     * are diabetes codes. ["XN0000030078540","XN0000030068410"] gives false, because the equal
     * element comes first.
     */
    public static boolean isSameGroup(String new_st, List<String> status){
        List<String> all = getAllCodes();
        // Null or empty input on either side never counts as a match.
        if(TextUtils.isEmpty(new_st) || status == null || status.size() == 0) {
            return false;
        }else if(!all.contains(new_st)){
            return false;
        }else {
            for (String old_st : status) {
                if(new_st.equals(old_st)){
                    return false;
                }else if(getBaseCodes().contains(new_st) && getBaseCodes().contains(old_st)){
                    return true;
                }else if(getPrimaryCodes().contains(new_st) && getPrimaryCodes().contains(old_st)){
                    return true;
                }else if(getChronicCodes().contains(new_st) && getChronicCodes().contains(old_st)){
                    return true;
                }else if(getDiabetesCodes().contains(new_st) && getDiabetesCodes().contains(old_st)){
                    return true;
                }else if(getHypertensionCodes().contains(new_st) && getHypertensionCodes().contains(old_st)){
                    return true;
                }else if(getTodoCodes().contains(new_st) && getTodoCodes().contains(old_st)){
                    return true;
                }
            }
            // Reached when no element of status is equal to new_st or shares a group with it.
            return false;
        }
    }

    public static boolean isNotEmpty(String str){
        return !TextUtils.isEmpty(str);
    }

    /**
     * Concatenates the six groups in order. The code shared by the chronic and hypertension groups
     * appears twice, which does not change contains().
     */
    private static List<String> getAllCodes(){
        List<String> list = new ArrayList<>();
        list.addAll(getBaseCodes());
        list.addAll(getPrimaryCodes());
        list.addAll(getChronicCodes());
        list.addAll(getDiabetesCodes());
        list.addAll(getHypertensionCodes());
        list.addAll(getTodoCodes());
        return list;
    }

    public static DictionaryManager getInstance() {
        if (instance == null) {
            synchronized (DictionaryManager.class) {
                if (instance == null) {
                    instance = new DictionaryManager();
                }
            }
        }
        return instance;
    }

    private static List<String> getBaseCodes(){
        List<String> list = new ArrayList<>();
        list.add("XN0000030088645");
        list.add("X00397220010020");
        list.add("XN0000030093909");
        list.add("X01435220030010");
        list.add("X00399670010010");
        list.add("X00398400060010");
        return list;
    }

    /**
     * 根据编码获取区域字典名称
     */
    public String getDictNameByCode(String areaId) {

        // Null or empty input returns "" without querying the database.
        if(TextUtils.isEmpty(areaId)){
            return "";
        }

        AreaDic item = null;
        try {
            Selector selector = database.selector(AreaDic.class);

            selector.where("code", "=", areaId);
            item = (AreaDic) selector.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (item != null)
            return item.getExplainMemo();
        return "";
    }

    /**
     * Only code is checked for emptiness; dictId goes into the query as given, and both columns
     * must match.
     */
    public String getDictNameByIdAndCode(String dictId, String code) {
        if(TextUtils.isEmpty(code)){
            return "";
        }

        PersonInfoDic item = null;
        try {
            Selector selector = database.selector(PersonInfoDic.class);

            selector.where("id", "=", dictId);
            selector.and("code", "=", code);
            item = (PersonInfoDic) selector.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (item != null)
            return item.getName();
        return "";
    }

    /**
     * A linear scan that returns the value of the first item whose code matches. Example: with
     * getReferralTypes' list and code "2", it returns "出入院". No match, a null or empty list, or an
     * empty code all give "".
     */
    public String getValueFromList(List<SimpleCodeValueItem> list, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (list == null || list.size() == 0) {
            return "";
        }
        for (SimpleCodeValueItem item : list) {
            if (code.equals(item.getCode())) {
                return item.getValue();
            }
        }
        return "";
    }

    /**
     * 患者最新状态，字典ID：00004
     */
    public List<SimpleCodeValueItem> getPatientStatusOptions() {
        return getDictListById(patientStatusDictId);

    }


    /**
     * 危险筛查，字典ID：00011
     */
    public List<SimpleCodeValueItem> getRiskLevelOptions() {
        return getDictListById(riskLevelDictId);
    }

    /**
     * Recognises three keys; any other key, including null, returns an empty list. The
     * traffic-light list keeps insertion order red ("3"), green ("1"), yellow ("2") rather than
     * code order.
     */
    public List<SimpleCodeValueItem> getOptionsByKey(String key) {
        List<SimpleCodeValueItem> list = new ArrayList<>();
        if ("chronic_disease_management".equals(key)) {
            list.add(new SimpleCodeValueItem(allCode, "全部"));
            list.add(new SimpleCodeValueItem(hypertensionCode, "高血压"));
            list.add(new SimpleCodeValueItem(diabetesCode, "糖尿病"));
        } else if ("the_to_do_list".equals(key)) {
            list.add(new SimpleCodeValueItem(allCode, "全部"));
            list.add(new SimpleCodeValueItem(checkCode, "核对"));
            list.add(new SimpleCodeValueItem(transferInCode, "迁入"));
            list.add(new SimpleCodeValueItem(perfectCode, "完善"));
        } else if ("the_green_yellow_red".equals(key)) {
            list.add(new SimpleCodeValueItem("3", "红灯"));
            list.add(new SimpleCodeValueItem("1", "绿灯"));
            list.add(new SimpleCodeValueItem("2", "黄灯"));
        }
        return list;
    }


    /**
     * 下次随访时间，字典ID：00066
     */
    public List<SimpleCodeValueItem> getFollowUpOptions() {
        return getDictListById(followUpDictId);
    }


    /**
     * Returns non-deleted areas (del_flag "0") whose upper_code equals the argument, sorted by
     * code, as code-to-explain-memo pairs. A failed query gives an empty list.
     */
    public List<SimpleCodeValueItem> getUnitsByUpperCode(String upperCode) {
        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<AreaDic> areaList = null;
        try {
            Selector selector = database.selector(AreaDic.class);

            selector.where("upper_code", "=", upperCode);
            selector.and("del_flag", "=", "0");
            selector.orderBy("code");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (AreaDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
            }
        return list;
    }


    /**
     * Returns task-range filter items (today, week, all), not sex values; getSexOptionsList reads
     * the sex dictionary. Only the first item passes the trailing true flag that the inline
     * comment marks as preselected.
     */
    public List<NetWorkSearchFilterItem> getSexOptions() {
        List<NetWorkSearchFilterItem> list = new ArrayList<>();

        list.add(new NetWorkSearchFilterItem("today", "1", "当日任务", "", true));// 默认选中
        list.add(new NetWorkSearchFilterItem("week", "2", "本周任务", ""));
        list.add(new NetWorkSearchFilterItem("all", "3", "全部", ""));

        return list;
    }

    /**
     * 性别，字典ID：00002
     */
    public List<SimpleCodeValueItem> getSexOptionsList() {
        return getDictListById(sexDictId);
    }


    /**
     * Core of most option getters: reads every PersonInfoDic row with this dictionary ID, sorted
     * by the code column, and maps code to name. Unknown IDs and query failures both give an empty
     * list.
     */
    public List<SimpleCodeValueItem> getDictListById(String dictId) {
        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<PersonInfoDic> areaList = null;
        try {
            Selector selector = database.selector(PersonInfoDic.class);

            selector.where("id", "=", dictId);
            selector.orderBy("code");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (PersonInfoDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getCode(), item.getName()));
            }
        return list;
    }

    public String getHospitalNameById(String hospitalId) {

        if(TextUtils.isEmpty(hospitalId)){
            return "";
        }

        HospitalInfoDic item = null;
        try {
            Selector selector = database.selector(HospitalInfoDic.class);

            // Matches on hospital_id and returns the short name of the first row, or "" when none
            // is found or the query fails.
            selector.where("hospital_id", "=", hospitalId);
            item = (HospitalInfoDic) selector.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (item != null)
            return item.getHospitalShort();
        return "";
    }


    /**
     * Collects non-deleted areas whose parent is either cityCode or districtRootCode, sorted by
     * code.
     */
    public List<SimpleCodeValueItem> getCategoryListUnderRoot() {

        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<AreaDic> areaList = null;
        try {
            Selector selector = database.selector(AreaDic.class);

            selector.where("del_flag", "=", "0");

            // upper_code 为 cityCode 或 districtRootCode
            org.xutils.db.sqlite.WhereBuilder tempWhere = org.xutils.db.sqlite.WhereBuilder.b("upper_code", "=", cityCode);

            // The OR pair is built as a separate WhereBuilder and added with and(), so the
            // del_flag filter applies to both parents.
            tempWhere.or("upper_code", "=", districtRootCode);

            selector.and(tempWhere);

            selector.orderBy("code");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (AreaDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
            }

        return list;
    }


    public List<SimpleCodeValueItem> getLevelOneCategories() {

        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<AreaDic> areaList = null;
        try {
            Selector selector = database.selector(AreaDic.class);

            // Only rows with level "1" that are not deleted are returned.
            selector.where("level", "=", "1");
            selector.and("del_flag", "=", "0");

            selector.orderBy("code");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (AreaDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getCode(), item.getExplainMemo()));
            }

        return list;
    }

    /**
     * Filters hospitals by hospital_level "02" and the given county, sorted by hospital_id, and
     * maps hospital ID to short name. districtId is not checked before the query.
     */
    public List<SimpleCodeValueItem> getCountyHospitalList(String districtId) {
        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<HospitalInfoDic> areaList = null;
        try {
            Selector selector = database.selector(HospitalInfoDic.class);

            selector.where("hospital_level", "=", "02");
            selector.and("address_county", "=", districtId);
            selector.orderBy("hospital_id");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (HospitalInfoDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getHospitalId(), item.getHospitalShort()));
            }
        return list;
    }

    /**
     * 服务对象类型，字典ID：00015
     */
    public List<SimpleCodeValueItem> getServiceTypeOptions() {
        return getDictListById(serviceTypeDictId);
    }


    /**
     * 来源，字典ID：00013
     */
    public List<SimpleCodeValueItem> getSourceOptions() {
        return getDictListById(sourceDictId);
    }


    /**
     * 支付方式，字典ID：00018
     */
    public List<SimpleCodeValueItem> getPayTypeOptions() {
        return getDictListById(payTypeDictId);
    }


    /**
     * 既往史（疾病），字典ID：00006
     */
    public List<SimpleCodeValueItem> getDiseaseOptions() {
        return getDictListById(diseaseDictId);
    }


    /**
     * 既往史、家族史疾病，字典ID：00010；最后一项为“其他”
     */
    public List<SimpleCodeValueItem> getHistoryDiseaseOptions() {
        return getDictListById(historyDiseaseDictId);
    }


    /**
     * 婚配，字典ID：00008
     */
    public List<SimpleCodeValueItem> getMaritalOptions() {
        return getDictListById(maritalDictId);
    }


    /**
     * 职业，字典ID：00012
     */
    public List<SimpleCodeValueItem> getOccupationOptions() {
        return getDictListById(occupationDictId);
    }


    /**
     * 年收入，字典ID：00017
     */
    public List<SimpleCodeValueItem> getIncomeOptions() {
        return getDictListById(incomeDictId);
    }


    /**
     * 字典ID：00016
     */
    public List<SimpleCodeValueItem> getEthnicityOptions() {
        return getDictListById(ethnicityDictId);
    }


    /**
     * 文化程度（教育），字典ID：00009
     */
    public List<SimpleCodeValueItem> getEducationOptions() {
        return getDictListById(educationDictId);
    }


    /**
     * 转诊、出入院（本地固定两项）
     */
    public List<SimpleCodeValueItem> getReferralTypes() {
        // Fixed local pair that does not read the database. Its codes "1" and "2" reuse values
        // also used by other constant groups.
        List<SimpleCodeValueItem> list = new ArrayList<SimpleCodeValueItem>();
        list.add(new SimpleCodeValueItem(referralCode, "转诊"));
        list.add(new SimpleCodeValueItem(inOutHospitalCode, "出入院"));
        return list;
    }


    /**
     * 保险，字典ID：00003
     */
    public List<SimpleCodeValueItem> getInsuranceOptions() {
        return getDictListById(insuranceDictId);
    }

    /**
     * 人群分类（本地固定列表）
     */
    public List<SimpleCodeValueItem> getPopulationTypes() {
        // Fixed local list: "0" for everyone, then codes "1" to "7" in constant order. The values
        // overlap those of the to-do and referral codes.
        List<SimpleCodeValueItem> populationTypes = new ArrayList<SimpleCodeValueItem>();
        populationTypes.add(new SimpleCodeValueItem(allCode, "全人群"));
        populationTypes.add(new SimpleCodeValueItem(elderlyCode, "老年人"));
        populationTypes.add(new SimpleCodeValueItem(maleCode, "男性"));
        populationTypes.add(new SimpleCodeValueItem(femaleCode, "女性"));
        populationTypes.add(new SimpleCodeValueItem(pregnantCode, "孕妇"));
        populationTypes.add(new SimpleCodeValueItem(childCode, "儿童"));
        populationTypes.add(new SimpleCodeValueItem(disabledCode, "残疾人"));
        populationTypes.add(new SimpleCodeValueItem(otherCode, "其他"));

        return populationTypes;
    }

    /**
     * 就诊类型，字典ID：00007
     */
    public List<SimpleCodeValueItem> getVisitTypeOptions() {
        return getDictListById(visitTypeDictId);
    }

    /**
     * 年龄分组，字典ID：00135
     */
    public List<SimpleCodeValueItem> getAgeGroupOptions() {
        return getDictListById(ageGroupDictId);
    }

    /**
     * 区域，字典ID：00005
     */
    public List<SimpleCodeValueItem> getRegionOptions() {
        return getDictListById(regionDictId);
    }

    /**
     * hospital_level 为 03 的医院列表
     */
    public List<SimpleCodeValueItem> getTier3HospitalList() {
        // Same mapping as getCountyHospitalList, but for hospital_level "03" and with no county
        // filter.
        List<SimpleCodeValueItem> list = new ArrayList<>();
        List<HospitalInfoDic> areaList = null;
        try {
            Selector selector = database.selector(HospitalInfoDic.class);

            selector.where("hospital_level", "=", "03");
            selector.orderBy("hospital_id");
            areaList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (areaList != null)
            for (HospitalInfoDic item : areaList) {
                list.add(new SimpleCodeValueItem(item.getHospitalId(), item.getHospitalShort()));
            }
        return list;
    }
}
