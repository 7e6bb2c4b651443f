/*
 * Checks the dictionary readers HealthEducation, DictionaryRepository, DictionaryManager and
 * CategoryRepository against the database that BaseApp copies from its assets. setUp measures the
 * asset by reading it to the end and waits until the copied file has the same length, so no test
 * reads a half-written database. codes() reduces option lists to their codes, which the tests use
 * to check that each default or flag code is among the choices of its list. Other checks follow a
 * medicine from its category to its item and match newborn guidance text to its titles.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.g.fdm.doctor.dictionary.GxyYwItem;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The readers of the bundled dictionary database, as BaseApp copies and opens it: the lists the
 * follow-up forms fill their choices from, and the codes the forms check by default.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryReadersTest {

    @Before
    public void waitForTheCopy() throws Exception {
        // BaseApp.init copies the asset on a worker thread; wait until the whole file is there.
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        long size = 0;
        try (InputStream in = app.getAssets().open("fdad_dict.db")) {
            byte[] buf = new byte[8192];
            // Reading to the end counts the asset's real byte length, which the copied file must
            // reach.
            for (int n; (n = in.read(buf)) > 0; ) size += n;
        }
        File db = app.getDatabasePath("fdad_dict16.db");
        // Polls every 20 ms and fails with an AssertionError once ten seconds pass without the
        // lengths matching.
        for (long end = System.currentTimeMillis() + 10000; db.length() != size; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("dictionary not copied");
        }
    }

    private static List<String> codes(List<SimpleCodeValueItem> items) {
        List<String> codes = new ArrayList<>();
        for (SimpleCodeValueItem item : items) codes.add(item.getCode());
        return codes;
    }

    @Test
    public void formDefaultsAreChoicesOfTheirLists() {
        HealthEducation he = HealthEducation.getInstance();
        // Each pair is a dictionary key and the code a puerpera form checks by default; that code
        // must be among the undeleted options of its list.
        String[][] puerpera = {
                {HealthEducation.KEY_SPIRIT, HealthEducation.SPIRIT_DEFAULT},
                {HealthEducation.KEY_EXAM_RESULT, HealthEducation.EXAM_NORMAL},
                {HealthEducation.RUZHI_CATEGORY, HealthEducation.RUZHI_DEFAULT},
                {HealthEducation.RUTOU_CATEGORY, HealthEducation.RUTOU_DEFAULT},
                {HealthEducation.FILED_COMMON, HealthEducation.DEFAULT_RUFANG},
                {HealthEducation.DICT_ZIGONG_ELOU, HealthEducation.CODE_ZIGONG_ABNORMAL},
                {HealthEducation.DICT_GONGDI, HealthEducation.DEFAULT_GONGDI},
                {HealthEducation.DICT_ELOU_LIANG, HealthEducation.DEFAULT_ELOU_LIANG},
                {HealthEducation.FILED_ELOUWEI, HealthEducation.DEFAULT_ELOUWEI},
                {HealthEducation.DICT_WOUND, HealthEducation.CODE_WOUND_EXCLUSIVE},
                {HealthEducation.DICT_FEEDING, HealthEducation.CODE_MIXED_FEEDING},
                {HealthEducation.DICT_STOOL_TYPE, HealthEducation.CODE_STOOL_OTHER},
                {HealthEducation.DICT_TAIXU, HealthEducation.DEFAULT_TAIXU_CODE},
        };
        for (String[] pair : puerpera) {
            // The message names the failing key and code.
            assertTrue(pair[0] + "/" + pair[1], codes(he.getUndeletedOptionsById(pair[0])).contains(pair[1]));
        }
        // This flag is looked up among all options, not only undeleted ones.
        assertTrue(codes(he.getOptionsById(HealthEducation.ZYBJZD_CATEGORY)).contains(HealthEducation.FLAG_SYMPTOM));

        DictionaryRepository chronic = DictionaryRepository.getInstance();
        assertEquals("1", chronic.getZbdmbdItems().get(0).getCode());
        assertFalse(chronic.getValue(DictionaryRepository.CODE_CLFS, DictionaryRepository.CLFS_DEFAULT).isEmpty());
        assertFalse(chronic.getValue(DictionaryRepository.TYPE_SFJSGJKJY, "2").isEmpty());
        // An empty code reads as an empty string.
        assertEquals("", chronic.getValue(DictionaryRepository.CODE_00015, ""));
        // the last follow-up manner opens the free-text box
        List<SimpleCodeValueItem> manners = chronic.getOptionsById(DictionaryRepository.TYPE_SFFS);
        assertEquals("9", manners.get(manners.size() - 1).getCode());
    }

    @Test
    public void medicinesByKindWithTheirRoute() {
        DictionaryRepository chronic = DictionaryRepository.getInstance();
        // Walks from the first category to its first medicine and on to the full item: the item's
        // name must equal the picker's value and its route code must resolve in the route list.
        String kind = chronic.getTypeOneCategories().get(0).getCode();
        SimpleCodeValueItem first = chronic.getTypeOneNames(kind).get(0);
        GxyYwItem medicine = chronic.getTypeOneItem(first.getCode());
        assertEquals(first.getValue(), medicine.getYwName());
        assertFalse(chronic.getValue(DictionaryRepository.TYPE_YWTJ, medicine.getYwTj()).isEmpty());

        // The fifth type-two category must list medicines.
        String insulin = chronic.getTypeTwoCategories().get(4).getCode();
        assertFalse(chronic.getTypeTwoNames(insulin).isEmpty());
        // An unknown kind gives an empty list and an empty code gives null.
        assertTrue(chronic.getTypeOneNames("no such kind").isEmpty());
        assertNull(chronic.getTypeTwoItem(""));
    }

    @Test
    public void newbornGuidanceTitlesNameTheirMassage() {
        // PuerperaZxFragment titles each chosen code from CATEGORY_01010 and explains it with
        // getMassageGuide: both must speak of the same symptom.
        HealthEducation he = HealthEducation.getInstance();
        for (String code : codes(he.getOptionsById(HealthEducation.ZX_CATEGORY))) {
            String title = he.getNameByIdAndCode(HealthEducation.CATEGORY_01010, code);
            // The guide must begin with the title and a full-width colon.
            assertTrue(code + " " + title, he.getMassageGuide(code).startsWith(title + "："));
        }
        // Exactly four codes in ZX_CATEGORY, so the loop above checked four pairs.
        assertEquals(4, he.getOptionsById(HealthEducation.ZX_CATEGORY).size());
    }

    @Test
    public void residentRecordLists() {
        DictionaryManager dm = DictionaryManager.getInstance();
        List<SimpleCodeValueItem> diseases = dm.getHistoryDiseaseOptions();
        // The first history-disease option's code is DictionaryManager.serviceTypeCode and the
        // last one is labelled 其他.
        assertEquals(DictionaryManager.serviceTypeCode, diseases.get(0).getCode());
        assertEquals("其他", diseases.get(diseases.size() - 1).getValue());
        assertTrue(codes(dm.getLevelOneCategories()).contains(DictionaryManager.provinceCode));
        // Code 3 of the the_green_yellow_red list reads 红灯.
        assertEquals("红灯", dm.getValueFromList(dm.getOptionsByKey("the_green_yellow_red"), "3"));

        CategoryRepository categories = CategoryRepository.getInstance();
        // Each CategoryRepository list must hold rows from the database.
        assertFalse(categories.getOptionsG().isEmpty());
        assertFalse(categories.getLeadingOptions().isEmpty());
        assertFalse(categories.getOptionsY().isEmpty());
    }
}
