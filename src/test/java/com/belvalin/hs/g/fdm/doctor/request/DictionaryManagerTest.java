/*
 * Runs under BaseApp so its startup copy of the dictionary database happens, waits in setUp for
 * the copied file to stop growing, then reads DictionaryManager's picker lists and lookups and
 * compares their display values with rows of the shipped database.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;
import com.belvalin.hs.fdm.doctor.BaseApp;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pickers read the dictionary database the app ships in its assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class DictionaryManagerTest {

    @Before
    public void waitForTheCopy() throws InterruptedException {
        // BaseApp copies assets/fdad_dict.db on a worker thread when it starts
        File db = RuntimeEnvironment.getApplication().getDatabasePath("fdad_dict16.db");
        long last = -1;
        // Polls every 100 ms, at most 100 times, until the file is non-empty and its size matches
        // the previous read; last starts at -1, so at least two reads are taken.
        for (int i = 0; i < 100 && (db.length() == 0 || db.length() != last); i++) {
            last = db.length();
            Thread.sleep(100);
        }
    }

    private static List<String> names(List<SimpleCodeValueItem> items) {
        List<String> out = new ArrayList<>();
        for (SimpleCodeValueItem item : items) {
            out.add(item.getValue());
        }
        return out;
    }

    @Test
    public void areaAndOptionPickersOfferTheBundledRows() {
        DictionaryManager dictionary = DictionaryManager.getInstance();

        assertTrue(names(dictionary.getCategoryListUnderRoot()).contains("静安区"));
        // Order matters: the towns under this district code must come back in exactly this order.
        assertEquals("[江宁路街道, 石门二路街道, 南京西路街道]",
                names(dictionary.getUnitsByUpperCode("310106000000")).toString());
        assertEquals("静安区", dictionary.getDictNameByCode("310106000000"));
        assertEquals("[男, 女]", names(dictionary.getSexOptionsList()).toString());
        assertEquals("示例社区卫生服务中心", dictionary.getHospitalNameById("H310106001"));
        assertEquals("[静安区中心医院, 静安区中医医院]", names(dictionary.getCountyHospitalList("310106000000")).toString());
    }
}
