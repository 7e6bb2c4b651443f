package app.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.belvalin.hs.fdm.common.util.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide instance. getInstance returns null until onCreate has run.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private boolean initialized;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        initCrashHandler();
    }

    private void initCrashHandler() {
        // The crash file writer is installed only in the process named after the package. Other
        // processes keep the handler they already had.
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
            String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            try {
                PrintStream ps = new PrintStream(path.getAbsolutePath() + "/" + dateString);
                ps.println(e.getMessage());
                e.printStackTrace(ps);
                ps.close();
            } catch (IOException e1) {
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

    /**
     * The flag makes onInitialized run once across many calls. After release, the next call runs
     * it again.
     */
    public final void initialize() {
        if (!initialized) {
            initialized = true;
            onInitialized();
        }
    }

    /**
     * onDestroyed runs on every call, even if initialize never ran.
     */
    public final void release() {
        initialized = false;
        onDestroyed();
    }

}
