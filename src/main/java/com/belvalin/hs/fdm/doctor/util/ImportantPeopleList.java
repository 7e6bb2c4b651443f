/*
 * Supplies a fixed set of people categories, each with a two-digit code, a display name and a
 * #rrggbb colour string. They are built on first request into one shared static list, and every
 * call returns that same instance.
 */
package com.belvalin.hs.fdm.doctor.util;

import com.belvalin.hs.fdm.common.util.StoragePaths;
import com.belvalin.hs.g.fdm.doctor.entity.ImportantPeopleItem;

import java.util.ArrayList;
import java.util.List;

public class ImportantPeopleList extends StoragePaths {

    /**
     * Public and mutable: whatever a caller adds or removes changes what every later caller sees.
     */
    public static final List<ImportantPeopleItem> importantPeopleList = new ArrayList<>();

    public static List<ImportantPeopleItem> getImportantPeople() {
        // Filling happens only while the list is empty, so repeat calls return the same nine items
        // instead of appending copies; a list emptied by a caller is rebuilt on the next call.
        if(importantPeopleList.size() == 0) {
            final ImportantPeopleItem item1 = new ImportantPeopleItem();
            item1.code = "01";
            item1.name = "65岁以上老年人";
            item1.color = "#aaa7bb";
            importantPeopleList.add(item1);

            final ImportantPeopleItem item5 = new ImportantPeopleItem();
            item5.code = "05";
            item5.name = "高血压";
            item5.color = "#ebaf6d";
            importantPeopleList.add(item5);

            final ImportantPeopleItem item6 = new ImportantPeopleItem();
            item6.code = "06";
            item6.name = "糖尿病";
            item6.color = "#f0b0ab";
            importantPeopleList.add(item6);

            final ImportantPeopleItem item2 = new ImportantPeopleItem();
            item2.code = "02";
            item2.name = "孕产妇";
            item2.color = "#98bde7";
            importantPeopleList.add(item2);

            final ImportantPeopleItem item3 = new ImportantPeopleItem();
            item3.code = "03";
            item3.name = "儿童";
            item3.color = "#93a6e2";
            importantPeopleList.add(item3);

            final ImportantPeopleItem item4 = new ImportantPeopleItem();
            item4.code = "04";
            item4.name = "残疾人";
            item4.color = "#b9bfa6";
            importantPeopleList.add(item4);

            final ImportantPeopleItem item7 = new ImportantPeopleItem();
            item7.code = "07";
            item7.name = "结核病";
            item7.color = "#fd9a82";
            importantPeopleList.add(item7);

            // Code 10 is added before 08 and there is no 09, so callers iterating the list get
            // this insertion order rather than code order.
            final ImportantPeopleItem item10 = new ImportantPeopleItem();
            item10.code = "10";
            item10.name = "计划生育特殊家庭";
            item10.color = "#a3c5b3";
            importantPeopleList.add(item10);

            final ImportantPeopleItem item8 = new ImportantPeopleItem();
            item8.code = "08";
            item8.name = "严重精神障碍";
            item8.color = "#7eb5ab";
            importantPeopleList.add(item8);

        }
        return importantPeopleList;
    }
}
