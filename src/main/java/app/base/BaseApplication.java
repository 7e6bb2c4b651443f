/*
 * Keeps a static reference to the running application and installs a crash logger in the main
 * process. Activity lifecycles are followed so that exit can finish every open activity and so the
 * app can report moving to the front or back. initialize and release form a gate around
 * onInitialized and onDestroyed, which BaseActivity.init reopens after an exit.
 */
package app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.belvalin.hs.fdm.common.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static BaseApplication instance;

    private boolean initialized;

    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance already works inside init and the lifecycle
        // callbacks.
        instance = this;

        initCrashHandler();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        init();
    }

    /**
     * App-wide start-up work, run once from onCreate. Subclasses extend it.
     */
    public void init() {
    }

    /**
     * The app came to the front: the first of its activities started.
     */
    public void onAppResumed() {
    }

    /**
     * The app went to the back: its last started activity stopped.
     */
    public void onAppPaused() {
    }

    /**
     * Finishes every open activity and releases the app.
     */
    public void exit() {
        // Iterates a copy, so removals by onActivityDestroyed cannot disturb the loop. release
        // then lets the next initialize call onInitialized again.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        release();
    }

    /**
     * Keeps the open activities for exit and counts the started ones to tell front from back.
     */
    private class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A starts (0 to 1, onAppResumed), B starts (1 to 2), A stops (2 to 1), B stops (1 to
            // 0, onAppPaused). Moving between the app's own activities therefore never reports a
            // pause.
            if (startedActivities++ == 0) onAppResumed();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps a stop without a matching start from driving the count
            // below zero.
            if (startedActivities > 0 && --startedActivities == 0) onAppPaused();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }

    private void initCrashHandler() {
        // Secondary processes get no crash handler and no onCreateHandlerReady-style callback,
        // since onCrashHandlerReady is called only here.
        if (isMainProcess()) {
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            CrashHandler handler = new CrashHandler(defaultHandler);
            Thread.setDefaultUncaughtExceptionHandler(handler);
            onCrashHandlerReady();
        }
    }

    /**
     * check main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A process matches only by its own pid and a name equal to the package name, so
            // processes named with a suffix after the package return false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void onCrashHandlerReady() {
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler defaultHandler;

        private CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // 保存异常信息到文件目录.
            File path = new File(StoragePaths.logPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // One file per crash, named by local time down to the second, so two crashes in the
            // same second write to the same name.
            String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            try {
                PrintStream ps = new PrintStream(path.getAbsolutePath() + "/" + dateString);
                ps.println(e.getMessage());
                e.printStackTrace(ps);
                ps.close();
            } catch (IOException e1) {
                // A failed write is only printed, and the crash still reaches the previous
                // handler.
                e1.printStackTrace();
            }
            // 把错误交给默认异常处理器.
            defaultHandler.uncaughtException(t, e);
        }
    }

    public void onInitialized() {

    }

    public void onDestroyed() {

    }

    public final void initialize() {
        // Repeated calls do nothing until release clears the flag.
        if (!initialized) {
            initialized = true;
            onInitialized();
        }
    }

    public final void release() {
        initialized = false;
        onDestroyed();
    }

}
