/*
 * Robolectric tests of helpers in the manager package, using app() and the Android shadows
 * directly, without the TestData rule. They cover FileManager folders under external storage and
 * ClearCache, which empties folders and resets two preferences to "". FileDownloadManager is
 * checked for destinations, toasts and broadcasts through the shadow DownloadManager, and for
 * availability through the shadow PackageManager. The remaining tests cover CrashMonitorManager
 * scene tags and how Scheme.fromScheme maps a URI to a strategy class.
 */
package com.taltevo.android.manager;

import static com.taltevo.android.TestData.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.taltevo.android.app.scheme.Scheme;
import com.taltevo.android.app.scheme.impl.ActivityScheme;
import com.taltevo.android.app.scheme.impl.BrowserScheme;
import com.taltevo.android.app.scheme.impl.MessageScheme;
import com.taltevo.android.app.scheme.impl.RouterScheme;
import com.taltevo.android.app.scheme.impl.UnsupportScheme;
import com.taltevo.android.browser.BrowserPerferences;
import com.taltevo.android.preferences.LocalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Built once when the class loads, from the external storage directory the shadow environment
     * reports.
     */
    private static final File ROOT = new File(Environment.getExternalStorageDirectory(), FileManager.PATH_ROOT);

    @Test
    public void fileManagerFoldersAndClearCache() throws Exception {
        // Storage hasn't been marked mounted yet, so this creates nothing.
        FileManager.createRootFile();
        assertFalse(ROOT.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManager.createRootFile();
        assertTrue(new File(Environment.getExternalStorageDirectory(), FileManager.PATH_FILES).isDirectory());
        File temp = FileManager.getTempFileDir(app());
        assertEquals(new File(ROOT, "temp"), temp);
        String image = FileManager.createImagePath(app());
        // Image paths are ROOT/cache_pictures/picture_<digits>.jpg, and the call also creates the
        // parent folder.
        assertTrue(image, image.matches(ROOT + "/cache_pictures/picture_\\d+\\.jpg"));
        assertTrue(new File(image).getParentFile().isDirectory());

        // A nested file in each folder makes clearing recurse, not just delete top-level files.
        for (File dir : new File[]{temp, FileManager.getFilesDir(app()), FileManager.getCrashFileDir(app()), app().getCacheDir()}) {
            new File(dir, "sub").mkdirs();
            assertTrue(new File(dir, "sub/f").createNewFile());
        }
        // Both preferences get non-empty values so the test can tell that ClearCache resets them.
        SharedPreferenceManager.saveJsCacheVersion(app(), "v1");
        LocalPreferences.saveString(app(), BrowserPerferences.KEY_DISCLAIMER_ACCEPTED, "yes");
        assertTrue(FileManager.ClearCache(app()));
        for (File dir : new File[]{temp, FileManager.getFilesDir(app()), FileManager.getCrashFileDir(app()), app().getCacheDir()}) {
            // "[]" means the folder still exists but is empty. A deleted folder would list null
            // and print "null".
            assertEquals(dir + "", "[]", Arrays.toString(dir.list()));
        }
        // The default here is null, so "" shows the key was overwritten with an empty string
        // rather than removed.
        assertEquals("", app().getSharedPreferences(SharedPreferenceManager.SANDBOX, Context.MODE_PRIVATE)
                .getString(SharedPreferenceManager.PREF_KEY_JS_CACHE_VERSION, null));
        assertEquals("", LocalPreferences.getString(app(), BrowserPerferences.KEY_DISCLAIMER_ACCEPTED, null));
    }

    private static DownloadManager.Request request(long n) {
        // n counts downloads from 1 in the order of download calls, while the shadow keeps its
        // requests in a list from 0.
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(n - 1);
    }

    private static void complete(long n, int status) {
        shadowOf(request(n)).setStatus(status);
        // Sets the shadow request's status, then sends the completion broadcast, which carries no
        // download id extra. Idling runs the manager's receiver on the main looper.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsAreNamedPlacedAndReported() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileDownloadManager manager = new FileDownloadManager(app());
        // A video URL is placed in the public DCIM folder and a document under PATH_FILES. A URL
        // with no file name is still queued, with a description of "正在下载" plus digits.
        manager.download("http://files.example/v/clip.mp4", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        manager.download("http://files.example/d/report.pdf", null);
        manager.download("http://files.example", null);
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        assertEquals("file://" + dcim + "/clip.mp4", shadowOf(request(1)).getDestination().toString());
        assertTrue(shadowOf(request(2)).getDestination().getPath().endsWith(FileManager.PATH_FILES + "/report.pdf"));
        assertTrue(shadowOf(request(3)).getDescription().toString().matches("正在下载\\d+"));

        complete(1, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("视频下载完成，已保存至" + dcim, ShadowToast.getTextOfLatestToast());
        // Index 0 is the first completion broadcast sent by complete. Index 1 is the media scan
        // the manager sent in answer to it.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + dcim + "/clip.mp4", scan.getDataString());
        complete(3, DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        complete(2, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals("文件report.pdf下载完成", ShadowToast.getTextOfLatestToast());
        // each ended download is told and scanned once: 3 starts + 3 ends; 3 broadcasts + 2 scans
        assertEquals(6, ShadowToast.shownToastCount());
        assertEquals(5, shadowOf(app()).getBroadcastIntents().size());
        manager.onDestroy();

        // "x3gp" has no dot but still counts as video, and "a.MP4" passes in upper case, so
        // matching is on the name's ending regardless of case.
        assertTrue(FileDownloadManager.isVideoFile("a.MP4") && FileDownloadManager.isVideoFile("x3gp"));
        assertTrue(FileDownloadManager.isPhotoFile("a.Jpeg") && !FileDownloadManager.isPhotoFile("a.mp4"));
    }

    @Test
    public void downloadManagerAvailability() {
        PackageManager pm = app().getPackageManager();
        // The shadow PackageManager has no downloads provider installed until the next lines add
        // one.
        assertFalse(FileDownloadManager.hasDownloadManager(app()));
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(pm).installPackage(downloads);
        assertTrue(FileDownloadManager.hasDownloadManager(app()));
        assertTrue(FileDownloadManager.isDownloadManagerAvailable(app()));
        // Once the provider is disabled by the user, it is reported unavailable and an alert
        // dialog is shown as a side effect.
        pm.setApplicationEnabledSetting(downloads.packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        assertFalse(FileDownloadManager.isDownloadManagerAvailable(app()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void crashMonitorSceneTags() {
        // TaltevoApp has initialised it
        assertFalse(CrashMonitorManager.isChangeSceneTag(app()));
        // Setting user scene tag 5 marks the tag as changed, and resetBuglySceneTag clears that
        // mark again.
        CrashMonitorManager.setUserSceneTag(app(), 5);
        assertTrue(CrashMonitorManager.isChangeSceneTag(app()));
        CrashMonitorManager.resetBuglySceneTag(app());
        assertFalse(CrashMonitorManager.isChangeSceneTag(app()));
        // developer option off: closed
        app().getSharedPreferences(LocalPreferences.SANDBOX, Context.MODE_PRIVATE).edit().putBoolean("developer_options_bugly", false).commit();
        CrashMonitorManager.init(app());
        assertTrue(ShadowLog.getLogsForTag("CrashReport").toString().contains("close java monitor"));
    }

    @Test
    public void schemesMapToStrategies() {
        // With the zl scheme the host is "browser". With zl-999950 the host selects activity,
        // message or a router path such as enterprise-bulletin.
        assertEquals(BrowserScheme.class, Scheme.fromScheme("zl://browser/i?url=x"));
        assertEquals(ActivityScheme.class, Scheme.fromScheme("zl-999950://activity/1"));
        assertEquals(MessageScheme.class, Scheme.fromScheme("zl-999950://message/1"));
        assertEquals(RouterScheme.class, Scheme.fromScheme("zl-999950://enterprise-bulletin/1"));
        // null, empty and other schemes all map to UnsupportScheme.
        for (String other : new String[]{null, "", "http://x"}) {
            assertEquals(UnsupportScheme.class, Scheme.fromScheme(other));
        }
    }
}
