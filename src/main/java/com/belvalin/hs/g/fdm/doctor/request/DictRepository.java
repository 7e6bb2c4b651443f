/*
 * Reads dictionary entries from the local xUtils database as SickbedDic rows, filtered by the id
 * column that marks which dictionary a row belongs to. findDictName maps one code to its display
 * name. getDictList turns a whole dictionary, ordered by its sort column, into SimpleCodeValueItem
 * code/name pairs. One shared instance, created lazily by getInstance, holds the DbManager.
 */
package com.belvalin.hs.g.fdm.doctor.request;

import android.text.TextUtils;

import com.belvalin.hs.g.fdm.doctor.dictionary.SickbedDic;
import com.belvalin.hs.fdm.doctor.BaseApp;
import com.belvalin.hs.checkable.fdm.common.view.radiogroup.SimpleCodeValueItem;

import app.base.BaseApplication;

import org.xutils.DbManager;
import org.xutils.x;
import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public class DictRepository {

    /**
     * Dictionary id used by getDefaultDictList; it is public and not final, so reassigning it
     * changes what later default lookups return.
     */
    public static String defaultDictCode = "00001";

    private static DictRepository instance;

    public static DictRepository getInstance() {
        if (instance == null) {
            synchronized (DictRepository.class) {
                if (instance == null) {
                    instance = new DictRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Opened when the single instance is constructed; the cast requires the running application
     * object to be a BaseApp, otherwise construction throws ClassCastException.
     */
    DbManager database = x.getDb(((BaseApp) BaseApplication.getInstance()).dbHelper);
    public String findDictName(String dictCode, String code) {
        // An empty or null code returns "" without touching the database.
        if (TextUtils.isEmpty(code)){
            return "";
        }
        SickbedDic sickbedDic = null;
        // Matches on both dictionary id and code. A thrown DbException is only printed, so a failed lookup
        // and a missing entry both return "".
        try {
            Selector selector = database.selector(SickbedDic.class);
            selector.where("id","=", dictCode);
            selector.and("code", "=", code);
            sickbedDic = (SickbedDic) selector.findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (sickbedDic != null) {
            return sickbedDic.getName();
        }
        return "";
    }

    /**
     * 默认字典列表
     */
    public List<SimpleCodeValueItem> getDefaultDictList() {
        return getDictList(defaultDictCode);
    }

    /**
     * 获取字典列表
     */
    public List<SimpleCodeValueItem> getDictList(String id) {
        List<SickbedDic> dicList = null;
        // Never returns null: no rows or a thrown DbException both leave this list empty.
        List<SimpleCodeValueItem> codeValues = new ArrayList<>();
        try {
            Selector selector = database.selector(SickbedDic.class);
            selector.where("id","=", id);
            // Rows come back in ascending sort-column order, and the pairs built below keep that
            // order.
            selector.orderBy("sort");
            dicList = selector.findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (dicList != null) {
            for (SickbedDic sickbedDic : dicList) {
                codeValues.add(new SimpleCodeValueItem(sickbedDic.getCode(), sickbedDic.getName()));
            }
        }

        return codeValues;
    }
}
