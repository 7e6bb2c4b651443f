/*
 * Defines the dictionary database file, table name and schema; DictionaryDao reads the public
 * static names to open the same file and table.
 */
package com.belvalin.hs.fdm.doctor.util.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DictionaryDbHelper extends SQLiteOpenHelper {

    static int version = 1;
    public static String databaseName = "dictionary.db";
    public static String tableName = "rehabilitation_dictionary_info";

    public DictionaryDbHelper(Context context) {

        super(context, databaseName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the helper first opens a database file that does not exist yet; id
        // numbers the rows automatically.
        db.execSQL("create table " + tableName + "(id INTEGER PRIMARY KEY AUTOINCREMENT,ver String, dic String)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
