/*
 * Robolectric tests of SmartCardActivity, each of which signs a user in and saves the card config
 * as preferences before opening the screen through the TestData rule. Preferences persist between
 * opens within one test, so a test clears the config before opening a second screen without a
 * card. The QR image is read back with ZXing and compared with content rebuilt from the same KEY
 * and TOTP routine. The avatar is served by a local HttpServer held back by a latch, and the menu
 * and usage-link tests check icons, dialogs, toasts and started intents on the shadows.
 */
package com.taltevo.android.card;

import static com.taltevo.android.TestData.app;
import static com.taltevo.android.TestData.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.R;
import com.taltevo.android.TestData;
import com.taltevo.android.preferences.LocalPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SmartCardActivityTest {
    /**
     * Hex key saved as smartCardKey and also passed straight to TOTP.generateTOTP, so expected
     * codes come from the same string the activity reads.
     */
    private static final String KEY = "3132333435363738393031323334353637383930";
    @Rule
    public final TestData screens = new TestData();

    /**
     * Signs in uid 12345 with token "t" first, because the card content depends on the uid. Of the
     * three handlers, only 'A' and 'B' carry data, and expectedContent appends exactly "AB", so
     * the handler with only moduleId is expected to add nothing.
     */
    private ActivityController<SmartCardActivity> open(boolean withCard) {
        TestData.signIn(12345, "t");
        if (withCard) {
            TestData.savePreference(LocalPreferences.PREF_KEY_USER_CONFIG, "{smartCardInfo:{smartCardId:1,smartCardKey:'" + KEY
                    + "',smartCardDescLink:'https://card.example/desc',smartCardHandlers:[{data:'A'},{moduleId:2},{data:'B'}]}}");
        }
        return screens.open(SmartCardActivity.class, null);
    }

    /**
     * The QR is drawn asynchronously, so this polls until the ImageView has a drawable. Its ARGB
     * pixels are then fed through RGBLuminanceSource, HybridBinarizer and QRCodeReader, whose
     * decode throws if no code is found.
     */
    private static String qrContent(SmartCardActivity card) throws Exception {
        final ImageView img = card.findViewById(R.id.img_qr);
        await(() -> img.getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) card.<ImageView>findViewById(R.id.img_qr).getDrawable()).getBitmap();
        // The pixel buffer and luminance source below assume a 400x400 bitmap.
        assertEquals(400, qr.getWidth());
        int[] pixels = new int[400 * 400];
        qr.getPixels(pixels, 0, 400, 0, 0, 400, 400);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, pixels)))).getText();
    }

    /**
     * Builds "1", then the uid XORed with the 8-digit code read as a number and zero-padded to 9
     * digits, then the code, then the handler data. For a code of "00000000" this gives "1" +
     * "000012345" + "00000000" + "AB".
     */
    private static String expectedContent(long time) {
        // The time is in milliseconds, as the RFC vector test shows by multiplying seconds by
        // 1000, and the code uses a 30 second step.
        String totp = TOTP.generateTOTP(KEY, time, 30, "8", "HmacSHA1");
        return "1" + String.format("%09d", 12345 ^ Long.parseLong(totp)) + totp + "AB";
    }

    @Test
    public void showsUserAndAvatar() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when building
        // avatarUrl.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-xhdpi/card_navigaticon_back.png"));
        // Holds the avatar response until the test has seen the default icon. Otherwise the
        // download could finish before the check and make it flaky.
        final CountDownLatch defaultShown = new CountDownLatch(1);
        images.createContext("/a.png", exchange -> {
            try {
                defaultShown.await();
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interrupt is wrapped.
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        TestData.savePreference(LocalPreferences.PREF_KEY_USER_INFO,
                "{nickName:'小明',avatarUrl:'http://localhost:" + images.getAddress().getPort() + "/a.png'}");
        SmartCardActivity card = open(false).get();
        final ImageView avatar = card.findViewById(R.id.img_avatar);
        assertEquals("小明", card.<TextView>findViewById(R.id.tv_name).getText().toString());
        // Before the image arrives, the avatar shows the drawable created from the default avatar
        // resource.
        assertEquals(R.drawable.card_mine_avatar_defaut_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        defaultShown.countDown();
        // -1 means the drawable no longer comes from a resource, that is, the downloaded bitmap
        // has replaced the default.
        await(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() == -1);
        images.stop(0);
    }

    @Test
    public void qrCodeOfUidTotpAndBusiness() throws Exception {
        // Taken before opening so that, if a 30 second step boundary passes while the screen
        // draws, one of the two expected contents still matches.
        long before = System.currentTimeMillis();
        String content = qrContent(open(true).get());
        assertTrue(content, content.equals(expectedContent(before)) || content.equals(expectedContent(System.currentTimeMillis())));
        // no user config: no code is drawn
        LocalPreferences.saveString(app(), LocalPreferences.PREF_KEY_USER_CONFIG, null);
        // With the config cleared just above, this screen has no card info.
        ImageView empty = open(false).get().findViewById(R.id.img_qr);
        // A missing drawable can't be awaited, so this waits a fixed time and runs the main
        // looper's posted tasks before asserting the absence.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(empty.getDrawable());
    }

    @Test
    public void qrCodeIsDrawnAgainAfterPauseAndResume() throws Exception {
        ActivityController<SmartCardActivity> card = open(true);
        final ImageView qr = card.get().findViewById(R.id.img_qr);
        await(() -> qr.getDrawable() != null);
        card.pause();
        // Clearing the drawable while paused shows that resume draws the code again, instead of
        // relying on the image from onCreate.
        qr.setImageDrawable(null);
        card.resume();
        await(() -> qr.getDrawable() != null);
    }

    @Test
    public void totpGivesTheRfc6238Sha1Vectors() {
        long[] times = {59L, 1111111109L};
        String[] codes = {"94287082", "07081804"};
        for (int i = 0; i < times.length; i++) {
            // The vectors are given in seconds and generateTOTP takes milliseconds, hence the
            // factor of 1000.
            assertEquals(codes[i], TOTP.generateTOTP(KEY, times[i] * 1000, 30, "8", "HmacSHA1"));
        }
    }

    private static void tapBottomDialog(String expectedTitle) {
        // The bottom dialog's content view holds the list as its first child, and each option is a
        // TextView.
        ViewGroup list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView item = (TextView) list.getChildAt(0);
        // Only one option is offered at a time: the opposite of the current auto-open setting.
        assertEquals(1, list.getChildCount());
        assertEquals(expectedTitle, item.getText().toString());
        item.performClick();
        // Runs the work the click posts, such as the toast and the dismiss, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int moreIcon(SmartCardActivity card) {
        // Idles first so a menu invalidation, such as the icon change after the first click, has
        // been applied.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(card.<Toolbar>findViewById(R.id.tool_bar).getMenu().findItem(R.id.menu_more).getIcon()).getCreatedFromResId();
    }

    @Test
    public void moreMenuTogglesAutoOpen() throws Exception {
        SmartCardActivity card = open(true).get();
        // The more icon stays highlighted until the menu has been opened once for this user.
        assertEquals(R.drawable.card_navigaticon_more_highlight_btn, moreIcon(card));
        shadowOf(card).clickMenuItem(R.id.menu_more);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CardPreferences.isClickedMore(card));
        assertEquals(R.drawable.card_navigaticon_more, moreIcon(card));
        tapBottomDialog("启动 App 后默认打开一卡通");
        assertTrue(CardPreferences.isAutoOpen(card));
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second menu click comes 250 ms after the first.
        Thread.sleep(250);
        shadowOf(card).clickMenuItem(R.id.menu_more);
        tapBottomDialog("启动 App 后不打开一卡通");
        assertFalse(CardPreferences.isAutoOpen(card));
        assertEquals("已设置", ShadowToast.getTextOfLatestToast());

        // Both flags were set for uid 12345. After signing in as uid 2 they read false, so they
        // don't carry over to another user.
        CardPreferences.saveAutoOpen(card, true);
        TestData.signIn(2, "t");
        assertFalse(CardPreferences.isClickedMore(card));
        assertFalse(CardPreferences.isAutoOpen(card));
    }

    @Test
    public void usageLinkOpensTheDescriptionOnce() {
        SmartCardActivity card = open(true).get();
        // Two clicks start only one activity: getNextStartedActivity consumes that one, and the
        // following call returns null.
        card.findViewById(R.id.tv_available_rang).performClick();
        card.findViewById(R.id.tv_available_rang).performClick();
        Intent view = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://card.example/desc", view.getDataString());
        assertNull(shadowOf(card).getNextStartedActivity());

        // The config is cleared, so the screen opened below has no description link.
        LocalPreferences.saveString(app(), LocalPreferences.PREF_KEY_USER_CONFIG, null);
        open(false).get().findViewById(R.id.tv_available_rang).performClick();
        assertNull(shadowOf(card).getNextStartedActivity());
    }
}
