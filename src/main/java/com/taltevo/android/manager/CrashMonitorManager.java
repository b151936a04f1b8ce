/*
 * Sets up Bugly crash reporting, tags the user scene by build type, and lets a local preference
 * switch reporting off in non-release builds. init builds a UserStrategy, allows uploading only
 * from the main process, and initializes the report with a debug flag. It then sets the scene tag
 * through resetBuglySceneTag and checks the developer preference last. resetBuglySceneTag and
 * isChangeSceneTag share the three tag constants: one writes them, the other reports whether the
 * current tag is outside them.
 */
package com.taltevo.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taltevo.android.BuildConfig;
import com.taltevo.android.R;
import com.taltevo.android.preferences.LocalPreferences;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 异常监控
 */
public class CrashMonitorManager {
    private static final String TAG = "CrashMonitorManager";

    /**
     * bugly用户Tag:正式环境
     */
    private static final int BUGLY_USER_SCENE_TAG_RELEASE = 71751;
    /**
     * bugly用户Tag:测试环境
     */
    private static final int BUGLY_USER_SCENE_TAG_BETA = 71753;
    /**
     * bugly用户Tag:开发环境
     */
    private static final int BUGLY_USER_SCENE_TAG_DEBUG = 71752;

    /**
     * 初始化bugly异常监控
     * @param context 上下文
     */
    public static void init(Context context) {
        // With a null context nothing is initialized.
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        String appKey = appContext.getString(R.string.bugly_appid);

        String packageName = appContext.getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        // Upload is allowed when the process name equals the package name, or when it cannot be
        // read. A secondary process named like "<package>:remote" differs from the package name
        // and gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));

        // True only for the build type "debug", ignoring case. It is passed to initCrashReport as
        // its debug flag.
        boolean debug = "debug".equalsIgnoreCase(BuildConfig.BUILD_TYPE);

        // The version and package name sent to Bugly are fixed strings here, not read from
        // BuildConfig or appContext.
        strategy.setAppVersion("5.10.0");
        strategy.setAppPackageName("com.taltevo.android.zhihuiyinxing");

        // bugly延迟3秒上报
        strategy.setAppReportDelay(3 * 1000);

        // Every strategy setting above is applied before this call, which receives the strategy
        // object.
        CrashReport.initCrashReport(appContext, appKey, debug, strategy);

        // 非正式版根据开发者选项决定是否关闭bugly
        String buildType = BuildConfig.BUILD_TYPE;
        // The scene tag is set after initialization, for every build type.
        resetBuglySceneTag(context);
        // Release builds never close Bugly. Beta builds default the preference to true, so they
        // stay on unless the preference is set to false. Other build types default to
        // BuildConfig.DEBUG, so a build with DEBUG false closes Bugly unless the preference is set
        // to true.
        if (! "release".equalsIgnoreCase(buildType)) {
            if ("beta".equalsIgnoreCase(buildType)) {
                boolean onBugly = LocalPreferences.getBoolean(appContext, "developer_options_bugly", true);
                if (! onBugly) {
                    closeBugly();
                }
            } else {
                boolean onBugly = LocalPreferences.getBoolean(appContext, "developer_options_bugly", BuildConfig.DEBUG);
                if (! onBugly) {
                    closeBugly();
                }
            }
        }
    }

    /**
     * 关闭bugly异常监控
     */
    public static void closeBugly() {
        CrashReport.closeBugly();
    }

    public static void setUserSceneTag(Context context, int tagId) {
        CrashReport.setUserSceneTag(context.getApplicationContext(), tagId);
    }

    /**
     * 重置bugly用户Tag
     * @param context 上下文
     */
    public static void resetBuglySceneTag(Context context) {
        // Release and beta get their own tags; every other build type, including "debug", gets the
        // debug tag.
        String buildType = BuildConfig.BUILD_TYPE;
        if ("release".equalsIgnoreCase(buildType)) {
            CrashMonitorManager.setUserSceneTag(context.getApplicationContext(), CrashMonitorManager.BUGLY_USER_SCENE_TAG_RELEASE);
        } else if ("beta".equalsIgnoreCase(buildType)) {
            CrashMonitorManager.setUserSceneTag(context.getApplicationContext(), CrashMonitorManager.BUGLY_USER_SCENE_TAG_BETA);
        } else {
            CrashMonitorManager.setUserSceneTag(context.getApplicationContext(), CrashMonitorManager.BUGLY_USER_SCENE_TAG_DEBUG);
        }
    }

    public static boolean isChangeSceneTag(Context context) {
        // Returns false only when the current tag is one of the three constants. Any other id, for
        // example one set through setUserSceneTag with a different value, gives true.
        int tag = CrashReport.getUserSceneTagId(context.getApplicationContext());
        if (tag == BUGLY_USER_SCENE_TAG_BETA || tag == BUGLY_USER_SCENE_TAG_RELEASE
                || tag == BUGLY_USER_SCENE_TAG_DEBUG) {
            return false;
        }
        return true;
    }

    /**
     * 获取进程号对应的进程名
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
