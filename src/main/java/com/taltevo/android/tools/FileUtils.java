package com.taltevo.android.tools;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    public static File mkdirs(File parent, String path) {
        File dir = new File(parent, path);
        dir.mkdirs();
        return dir;
    }

    /**
     * The folder under external storage when it is mounted, else under the app's files folder;
     * created if missing.
     */
    public static File getDir(Context context, String path) {
        File parent = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return mkdirs(parent, path);
    }

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static String getMimeType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Deletes what lies under external storage/path; the folder itself stays.
     */
    public static void clearChildFile(String path) {
        delFiles(new File(Environment.getExternalStorageDirectory(), path));
    }

    /**
     * Deletes a file, or everything inside a folder.
     */
    public static void delFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    delFiles(child);
                }
                child.delete();
            }
        }
    }
}
