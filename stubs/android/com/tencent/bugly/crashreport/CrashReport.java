package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * STAND-IN for the Bugly crash-report SDK (com.tencent.bugly:crashreport), whose real init reaches
 * for its servers and whose crash handler ends the process. It reports nothing: it keeps what it is
 * given in memory. While it is not running (before init, after closeBugly) it keeps no scene tag,
 * and getUserSceneTagId gives 0.
 */
public class CrashReport {
    private static boolean sRunning;
    private static String sAppId;
    private static boolean sDebug;
    private static UserStrategy sStrategy;
    private static int sUserSceneTag;

    public static class UserStrategy {
        private final Context context;
        private boolean uploadProcess;
        private String appVersion;
        private String appPackageName;
        private long appReportDelay;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppReportDelay(long appReportDelay) {
            this.appReportDelay = appReportDelay;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sDebug = debug;
        sStrategy = strategy;
        sRunning = true;
    }

    public static void closeBugly() {
        sRunning = false;
        sUserSceneTag = 0;
    }

    public static void setUserSceneTag(Context context, int tagId) {
        if (sRunning) {
            sUserSceneTag = tagId;
        }
    }

    public static int getUserSceneTagId(Context context) {
        return sUserSceneTag;
    }
}
