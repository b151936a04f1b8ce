/*
 * Wraps the system DownloadManager. download enqueues a request and remembers the returned id. A
 * receiver, registered in the constructor for download-complete broadcasts, checks every
 * remembered id. Each id that ended in success or failure gets a toast and is dropped, and
 * successes are also sent to the media scanner. The owner must call onDestroy to unregister the
 * receiver. Static helpers check that the download provider package exists and is enabled, and
 * sort file names by their ending, which decides the destination folder.
 */
package com.taltevo.android.manager;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltevo.android.tools.FileUtils;
import com.taltevo.android.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class FileDownloadManager {

    private Context context;
    private DownloadManager downloadManager;
    /**
     * Ids enqueued by this instance that have not yet been seen to finish. Only these are queried,
     * so other downloads are ignored.
     */
    private List<Long> downloadIds = new ArrayList<>();

    /**
     * Registering here means each instance must be matched by one onDestroy call.
     */
    public FileDownloadManager(Context context) {
        this.context = context;
        context.registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void download(String url, String fileName) {

        List<String> pathSegments = Uri.parse(url).getPathSegments();
        if (Utils.isNullString(fileName)) {

            if (!CollectionUtils.isEmpty(pathSegments)) {
                fileName = pathSegments.get(pathSegments.size() - 1);
            } else {
                fileName = System.currentTimeMillis() + "";
            }
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("文件下载");
        request.setDescription("正在下载" + fileName);
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();

        // 设置文件存放目录
        request.setMimeType(FileUtils.getMimeType(fileName));
        // A destination is set only when external storage is mounted. Otherwise the request keeps
        // the download manager's default location.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Images and videos go to the public DCIM folder; everything else goes to
            // FileManager.PATH_FILES, which is no standard public folder, so it is given as a file.
            if (isPhotoFile(fileName) || isVideoFile(fileName)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, fileName);
            } else {
                request.setDestinationUri(Uri.fromFile(new File(FileManager.getFilesDir(context), fileName)));
            }
        }
        // Assigned before the first id is added, so the receiver only queries once downloadManager
        // is set.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadIds.add(downloadManager.enqueue(request));
        ToastManager.show(context, "开始下载");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Loops over a copy because ids are removed from downloadIds inside the loop. Removing
            // while iterating the list itself would throw ConcurrentModificationException.
            for (Long id : new ArrayList<>(downloadIds)) {
                // Each ended id is removed, so it is reported once; still-running ids stay.
                Long removeId = id != null ? checkStatus(id) : null;
                if (removeId != null) {
                    downloadIds.remove(removeId);
                }
            }
        }
    };

    /**
     * Returns the id once the download has ended, whether it succeeded or failed. It returns null
     * while the download is pending, running or paused, and also when the query finds no row, so
     * that id stays in the list.
     */
    private Long checkStatus(long id) {
        Long result = null;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    String path = null;

                    // From API 24 on, the path comes from the local URI column; on older versions
                    // it comes from the "local_filename" column.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (uri != null) {
                            path = new File(Uri.parse(uri).getPath()).getAbsolutePath();
                        }
                    } else {
                        path = cursor.getString(cursor.getColumnIndex("local_filename"));
                    }

                    downloadComplete(path);
                    result = id;
                    break;
                // A failed download is also removed, so its toast shows once.
                case DownloadManager.STATUS_FAILED:
                    ToastManager.show(context, "下载失败");
                    result = id;
                    break;
                default:
                    break;
            }
        }
        // Closed on every branch, including the empty-cursor case.
        cursor.close();
        return result;
    }

    /**
     * A null or empty path does nothing. For a video, the folder is the path up to its last
     * separator, so "/sdcard/DCIM/clip.mp4" gives "/sdcard/DCIM". A path with no separator makes
     * substring(0, -1) throw, and the generic toast is shown instead.
     */
    private void downloadComplete(String path) {
        if (!TextUtils.isEmpty(path)) {

            String fileName = FileUtils.getFileName(path);
            if (isVideoFile(path)) {
                try {
                    String folder = path.substring(0, path.lastIndexOf(File.separator));
                    ToastManager.showToastLong(context, "视频下载完成，已保存至" + folder);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastManager.show(context, "文件" + fileName + "下载完成");
                }
            } else {
                ToastManager.show(context, "文件" + fileName + "下载完成");
            }

            // 通知scanner扫描文件
            Uri uri = Uri.parse("file://" + path);
            // Asks the media scanner to index the file so it shows up in media listings.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        }
    }

    /**
     * Must be called once. Unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    public void onDestroy() {
        context.unregisterReceiver(receiver);
    }

    /**
	 * 检查手机系统下载管理器是否可用
	 */
	public static boolean isDownloadManagerAvailable(final Context context) {

		// Any of the three disabled states shows the dialog and returns false at once, before the
		// user answers. The default and enabled states return true.
		int state = context.getPackageManager()
				.getApplicationEnabledSetting("com.android.providers.downloads");

		if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {

			AlertDialog alertDialog = new AlertDialog.Builder(context)
					.setTitle("温馨提示")
					.setMessage("系统下载管理器被禁止，需手动打开").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    try {
                                        // Opens the provider's app details page. If no activity
                                        // handles that page, it falls back to the general
                                        // application list.
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                        context.startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                        context.startActivity(intent);
                                    }
                                }

                            }).
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).
                            create();
			alertDialog.show();
            return false;
		}
		return true;
	}

    public static boolean hasDownloadManager(Context context) {
        // True only on API 9 or later, and only when package info for the provider is found. A
        // missing package is caught and gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(
                        "com.android.providers.downloads", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches case-insensitively on the ending alone, with no dot, so "x.MP4" and "xmp4" both
     * count.
     */
    public static boolean isVideoFile(String path) {
        String lowerPath = path.toLowerCase();
        return lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4") || lowerPath.endsWith("3gp");
    }

    /**
     * Uses the same ending-only, case-insensitive match as isVideoFile, so "x.JPEG" and "xpng"
     * both count.
     */
    public static boolean isPhotoFile(String path) {
        String lowerPath = path.toLowerCase();
        return lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png") || lowerPath.endsWith("gif");
    }
}
