/*
 * Defines the app's folder names under one root path and resolves each through FileUtils.getDir.
 * It also creates the base folders and clears cached data. createRootFile makes the root and files
 * folders on mounted external storage. ClearCache empties the named subfolders, resets the JS
 * cache version, and deletes entries in the app's internal files, cache and external cache
 * directories. It then overwrites the disclaimer preference and reports whether every step
 * finished.
 */
package com.taltevo.android.manager;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.taltevo.android.browser.BrowserPerferences;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.FileUtils;

import java.io.File;

/**
 * app path:
 * mnt/sdcard/taltevo/ANDROID_ZHIHUIYINGXING/
 * |-- avatar 头像缓存 （userid_avatar）
 * |-- temp 临时文件
 * |-- files 下载文件
 * |-- cache_pictures 图片缓存
 * |-- crash 日志文件
 * |-- developer 开发者调试用到的文件 或 便于定位问题的相关日志文件
 */
public class FileManager {

    private static final String TAG = FileManager.class.getSimpleName();

    /**
     * app根目录
     */
    public static final String PATH_ROOT = "taltevo/ANDROID_ZHIHUIYINGXING/";
    /**
     * 头像缓存
     */
    private static final String PATH_AVATAR = PATH_ROOT + "avatar/";
    /**
     * 临时文件夹
     */
    private static final String PATH_TEMP_FILE = PATH_ROOT + "temp/";
    /**
     * 下载文件
     */
    public static final String PATH_FILES = PATH_ROOT + "files";
    /**
     * 图片缓存文件夹
     */
    private static final String PATH_CACHE_PICTURE = PATH_ROOT + "cache_pictures/";
    /**
     * 日志文件夹
     */
    private static final String PATH_LOG = PATH_ROOT + "log/";
    public static final String PATH_CRASH_FILE = PATH_ROOT + "crash/";
    private static final String PATH_VOICE_FILE = PATH_ROOT + "voice/";
    private static final String PATH_DEVELOPER_FILE = PATH_ROOT + "developer/";
    private static final String PATH_WEB_FILE = PATH_ROOT + "web/";
    private static final String PATH_RESOURCES = PATH_ROOT + "resources/";

    /**
     * 创建 App 根目录和 Files 文件夹
     */
    public static void createRootFile() {
        // When external storage is not mounted, nothing is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            FileUtils.mkdirs(externalStorageDirectory, PATH_ROOT);
            FileUtils.mkdirs(externalStorageDirectory, PATH_FILES);
        }
    }

    /**
     * 头像名称fileName 如 userid_avatar
     */
    public static File getAvatarFile(Context context, String fileName) {
        return new File(FileUtils.getDir(context, PATH_AVATAR), fileName);
    }

    public static File getCachePicFile(Context context, String imageUrl) {
        // The name is the URL's String hashCode, which may be negative, giving a name that starts
        // with '-'. Two URLs with equal hashes map to the same file.
        String fileName = String.valueOf(imageUrl.hashCode());
        return new File(FileUtils.getDir(context, PATH_CACHE_PICTURE), fileName);
    }

    public static File getTempFile(Context context, String tempFileName) {
        return new File(getTempFileDir(context), tempFileName);
    }

    public static File getTempFileDir(Context context) {
        return FileUtils.getDir(context, PATH_TEMP_FILE);
    }

    public static File getCrashFileDir(Context context) {
        return FileUtils.getDir(context, PATH_CRASH_FILE);
    }
    public static File getVoiceFileDir(Context context) {
        return FileUtils.getDir(context, PATH_VOICE_FILE);
    }

    public static File getFilesDir(Context context) {
        return FileUtils.getDir(context, PATH_FILES);
    }

    public static File getDeveloperFileDir(Context context) {
        return FileUtils.getDir(context, PATH_DEVELOPER_FILE);
    }

    public static File getWebFileDir(Context context) {
        return FileUtils.getDir(context, PATH_WEB_FILE);
    }

    public static File getResourceFile(Context context, String fileName) {
        return new File(getResourceFileDir(context), fileName);
    }

    public static File getResourceFileDir(Context context) {
        return FileUtils.getDir(context, PATH_RESOURCES);
    }

    /**
     * 获取log存放位置
     */
    public static String getLogFolder(Context context) {
        return FileUtils.getDir(context, PATH_LOG).getAbsolutePath();
    }

    private static void clearAppCache(Context context) {
        // cutoffTime is compared with lastModified, so passing the current time makes every entry
        // modified before this call eligible.
        clearCacheFolder(context.getFilesDir(), System.currentTimeMillis());
        clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
        // getExternalCacheDir exists from API 8 (FROYO), so that folder is only cleared on API 8
        // or later.
        if (isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            clearCacheFolder(context.getExternalCacheDir(), System.currentTimeMillis());
        }
    }

    /**
     * 递归删除文件夹
     */
    private static int clearCacheFolder(File dir, long cutoffTime) {
        // Subdirectories are emptied first so that the directory itself can then be deleted. Its
        // time is read before that, as emptying it changes it. The count includes deleted
        // directories.
        int deletedFiles = 0;
        // A null or non-directory argument returns 0. If listFiles returns null, the resulting
        // exception is caught and the count so far is returned. For example, two old files plus an
        // old subfolder holding one file gives 1 + 1 + 2 = 4.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    long modified = child.lastModified();
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, cutoffTime);
                    }
                    if (modified < cutoffTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    private static boolean isMethodsCompat(int versionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // True when the running API level is at least versionCode.
        return currentVersion >= versionCode;
    }

    public static String createImagePath(Context context) {
        // Builds the path directly from the external storage root, as
        // cache_pictures/picture_<millis>.jpg. Only the parent folders are created, not the file,
        // and the result of mkdirs is not checked.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + PATH_CACHE_PICTURE + "picture_" + (System.currentTimeMillis()) + ".jpg";
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        ELog.i(TAG, "createImagePath() -- picture path = " + path);
        return path;
    }

    /**
     * 清除缓存
     *
     * @param context 上下文
     * @return true - 成功！, false - 失败！
     */
    public static boolean ClearCache(Context context) {
    	// Stays false unless every step below completes. The first exception skips all later steps
    	// and the method returns false.
    	boolean flag = false;
        try {
            // The log and web folders are not in this list, so their contents are kept.
            FileUtils.clearChildFile(PATH_AVATAR);
            FileUtils.clearChildFile(PATH_TEMP_FILE);
            FileUtils.clearChildFile(PATH_CACHE_PICTURE);
            FileUtils.clearChildFile(PATH_CRASH_FILE);
            FileUtils.clearChildFile(PATH_VOICE_FILE);
            FileUtils.clearChildFile(PATH_DEVELOPER_FILE);
            FileUtils.clearChildFile(PATH_RESOURCES);
            FileUtils.clearChildFile(PATH_FILES); // 清空下载文件
            
            // 重置JS缓存版本
            SharedPreferenceManager.saveJsCacheVersion(context,"");
            // 清除应用缓存目录
            FileManager.clearAppCache(context);
            // Runs after clearAppCache has already cleared entries in the same external cache
            // directory.
            FileUtils.delFiles(context.getExternalCacheDir());
            // Stores an empty string under the disclaimer key, replacing whatever acceptance value
            // was saved.
            LocalPreferences.saveString(context, BrowserPerferences.KEY_DISCLAIMER_ACCEPTED, "");
            flag = true;
        } catch (Exception e) {
            ELog.e(TAG, "ClearCache() -- " + e);
        }
        return flag;
    }
}
