/*
 * Keeps one dictionary text in a local SQLite table: saveDic replaces all rows with a single new
 * one and getDic reads it back. Both open the file named in DictionaryDbHelper and close it before
 * returning. The table must already exist, because openOrCreateDatabase creates no tables.
 */
package com.belvalin.hs.fdm.doctor.util.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvalin.hs.fdm.common.util.LogUtils;

public class DictionaryDao {

    private Context context;

    /**
     * Construction goes only through getInstance, which returns a new object on each call.
     */
    private DictionaryDao(Context context){
        this.context = context;
    }


    public static DictionaryDao getInstance(Context context){

        return new DictionaryDao(context);
    }

    /**
     * 查数据库，dic
     * @return 最后一条记录的字典数据，无记录时为空串
     */
    public String getDic(String ver) {
        SQLiteDatabase db = context.openOrCreateDatabase(DictionaryDbHelper.databaseName, Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT * FROM " + DictionaryDbHelper.tableName, null);
        String dic = "";
        // Each row overwrites dic, so the last row read wins; with no rows the empty string is
        // returned.
        while (cursor.moveToNext()) {
            String version = cursor.getString(cursor.getColumnIndex("ver"));
            dic = cursor.getString(cursor.getColumnIndex("dic"));
            LogUtils.log("sqlite字典数据：version=" + version + "\n dic="+dic);
        }
        cursor.close();
        db.close();

        return dic;

    }

    /**
     * 保存字典数据，先清空表中已有记录
     */
    public void saveDic(String key, String ver, String dic){

        SQLiteDatabase db = context.openOrCreateDatabase(DictionaryDbHelper.databaseName, Context.MODE_PRIVATE, null);

        db.execSQL("delete  from " + DictionaryDbHelper.tableName);
        // Clearing sqlite_sequence resets the AUTOINCREMENT counter, so the new row gets id 1
        // again.
        db.execSQL("DELETE FROM  sqlite_sequence");
        db.execSQL("INSERT INTO " + DictionaryDbHelper.tableName +"( ver,dic) VALUES ( ?, ? )", new Object[]{ver, dic});
        db.close();
    }
}
