/*
 * Application class that sets up the app at startup. It turns logging off and copies a bundled
 * dictionary database into the database directory on a background thread. It builds an xUtils
 * DaoConfig for that database, initialises MMKV and JPush, and starts the MKey SDK when a user is
 * logged in. Each time the app resumes, it refetches app config, reloads the account, initialises
 * the SDK and opens the dictionary helper. The resumed flag tracks the resume/pause state.
 */
package com.belvalin.hs.fdm.doctor;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.garlator.ksmkey.MKeyApi;
import com.tencent.mmkv.MMKV;
import com.belvalin.hs.fdm.common.util.FileUtils;
import com.belvalin.hs.fdm.common.util.LogUtils;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.AppConfigManager;
import com.belvalin.hs.fdm.doctor.util.XposedGuard;
import com.belvalin.hs.fdm.doctor.util.dictionary.DictionaryDbHelper;

import app.base.BaseApplication;

import app.sdk.SdkInitializer;

import org.xutils.DbManager;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class BaseApp extends BaseApplication {
    public boolean running;
    public boolean ready;
    public boolean paused;
    public boolean foreground;
    public boolean resumed;
    public static boolean enabled = true;
    /**
     * When true, BaseActivity.shouldInit skips the root check.
     */
    public static boolean rootCheckIgnored = false;
    /**
     * Set by isMainProcess during init.
     */
    public DbManager.DaoConfig dbHelper;
    public String cacheKey;
    /**
     * Static, so copy threads from any instance are serialised on the same lock.
     */
    private static Object dictLock = new Object();

    // Builds the configuration of the dictionary database
    private void isMainProcess() {
        // Points at the same file that copyDictIfMissing writes; its directory comes from the
        // app's database path.
        File dictCurrentDb = BaseApplication.getInstance().getDatabasePath("fdad_dict16.db");
        DbManager.DaoConfig dict = new DbManager.DaoConfig();
        dict.setDbName("fdad_dict16.db");
        dict.setDbDir(dictCurrentDb.getParentFile());
        dict.setDbVersion(1);
        dict.setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                // Write-ahead logging is turned on at every open, letting reads run alongside a
                // write.
                db.getDatabase().enableWriteAheadLogging();
            }
        });
        // The listener is empty, so a version change leaves the existing data untouched.
        dict.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

            }
        });
        dbHelper = dict;
    }

    private void copyDictIfMissing() {
        // Runs on a new thread so init does not wait for file I/O. If fdad_dict16.db is absent, it
        // deletes every file in that directory whose name starts with "fdad_dict", then copies the
        // "fdad_dict.db" asset in its place.
        new Thread() {
            @Override
            public void run() {
                synchronized (dictLock) {
                    File dictCurrentDb = BaseApplication.getInstance().getDatabasePath("fdad_dict16.db");
                    if (!dictCurrentDb.exists()) {
                        FileUtils.deleteFiles(dictCurrentDb.getParent(), new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return pathname.getName().startsWith("fdad_dict");
                            }
                        });
                        dictCurrentDb.getParentFile().mkdirs();
                        try {
                            FileUtils.copyAssetFile(BaseApplication.getInstance(), "fdad_dict.db", dictCurrentDb.getAbsolutePath());
                        } catch (IOException e) {
                            // A failed copy only prints a stack trace, which leaves the database
                            // file missing.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }


    @Override
    public void init() {
        super.init();
        LogUtils.showLog = false;
        LogUtils.saveLog = false;
        copyDictIfMissing();
        // This only builds configuration; it does not wait for the copy started just above.
        isMainProcess();
        if (XposedGuard.isXposedDetected())
            XposedGuard.disableXposedHooks();
        // MMKV.initialize returns its storage root directory and is run before the account check
        // below.
        String mmkvRootDir = MMKV.initialize(this);
        LogUtils.debug("mmkv lakeside dir: " + mmkvRootDir);
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        if (AccountManager.getInstance().isLoggedIn()) {
            // The MKey id is hospitalId and registerId joined by a dash; for example, 12 and 345
            // give "12-345".
            String mobile = String.format("%s-%s", AccountManager.getInstance().getUser().hospitalId, AccountManager.getInstance().getUser().getRegisterId());
            MKeyApi.initSDK("https://203.0.113.1:18285/sdk/v1", mobile);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed in attachBaseContext so secondary dex files are loaded before
        // other app code runs.
        MultiDex.install(this);
    }

    @Override
    public void onAppResumed() {
        super.onAppResumed();
        resumed = true;
        AppConfigManager.getInstance().fetchConfig(null);
        AccountManager.getInstance().load();
        SdkInitializer.init(this);
        // Opening a writable database and closing it straight away makes any setup the helper does
        // on open happen here rather than at first use.
        DictionaryDbHelper helper = new DictionaryDbHelper(this);
        helper.getWritableDatabase();
        helper.close();
    }

    @Override
    public void onAppPaused() {
        super.onAppPaused();
        resumed = false;
    }

}
