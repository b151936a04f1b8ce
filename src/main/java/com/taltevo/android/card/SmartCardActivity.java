/*
 * Shows the signed-in user's avatar and name, and a QR code built from a time-based code, the uid
 * masked with that code, and business strings taken from the stored smart card info. onCreate
 * binds the views and loads the card info once. onResume starts a timer that rebuilds the QR code
 * at once and then every 30000 ms on the UI thread, and onPause stops it. The overflow menu opens
 * a bottom dialog that toggles the per-user auto-open flag in CardPreferences, and the menu icon
 * stays highlighted until the user first taps it.
 */
package com.taltevo.android.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.card.module.SmartCardBusinessController;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.imageview.CircleImageView;
import com.taltevo.android.support.qrcode.Encoder;
import com.taltevo.android.vendor.main.StatusBarCompat;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.rest.user.GetUserConfigAfterStartupResponse;
import com.taltevo.rest.user.SmartCardHandler;
import com.taltevo.rest.user.SmartCardInfo;
import com.taltevo.rest.user.UserInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 二维码界面
 */
public class SmartCardActivity extends BaseFragmentActivity {

    private static final String TAG = SmartCardActivity.class.getSimpleName();
    /**
     * These serve both as dialog item ids and as item indexes, and the dialog click listener
     * switches on them.
     */
    private static final int OPEN_AUTO_INDEX = 0;
    private static final int CLOSE_AUTO_INDEX = 1;

    private Toolbar toolbar;
    private CircleImageView imgAvatar;
    private TextView tvName;
    private SmartCardInfo mSmartCardInfo;
    private ImageView imgQr;

    private Timer timer;
    private boolean checkedMore;


    /**
     * Only the available-range label uses this listener, and it opens the card's description link
     * once card info has loaded.
     */
    private MildClickListener mildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_available_rang:
                    if(mSmartCardInfo != null) {
                        UrlHandler.redirect(SmartCardActivity.this, mSmartCardInfo.getSmartCardDescLink());
                    }
                    break;
            }
        }
    };


    /**
     * start SmartCardActivity
     * @param context
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, SmartCardActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_card);

        // Paired with the call in onDestroy that passes false.
        StatusBarCompat.setStatusTextColor(this, true);

        initViews();

        initToolbar();

        // createQrCode reads mSmartCardInfo, so it must be loaded here, before onResume's first
        // timer tick.
        initData();

    }

    @Override
    protected void onDestroy() {
        StatusBarCompat.setStatusTextColor(this, false);
        super.onDestroy();
    }

    private void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        imgAvatar = findViewById(R.id.img_avatar);
        tvName = findViewById(R.id.tv_name);
        imgQr = findViewById(R.id.img_qr);
        findViewById(R.id.tv_available_rang).setOnClickListener(mildClickListener);
        UserInfo userInfo = UserCacheSupport.get(this);
        if(userInfo != null) {
            RequestManager.applyPortrait(imgAvatar, R.drawable.card_mine_avatar_defaut_icon,
                    userInfo.getAvatarUrl());
            tvName.setText(userInfo.getNickName());
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setTitle("我的一卡通");
        toolbar.setNavigationIcon(R.drawable.card_navigaticon_back);
    }

    private void initData() {
        GetUserConfigAfterStartupResponse userConfigBean = LocalPreferences.getUserConfig(this);
        if(userConfigBean != null){
            // If no config is stored, mSmartCardInfo stays null, createQrCode builds empty
            // content, and it sets no image.
            mSmartCardInfo = userConfigBean.getSmartCardInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new Timer is made on each resume because a cancelled Timer cannot schedule tasks
        // again.
        timer = new Timer();
        // A delay of 0 draws the code right away, and the 30000 ms period matches the 30 passed to
        // TOTP.generateTOTP.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on the timer's own thread, so the ImageView update is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createQrCode();
                    }
                });
            }
        }, 0, 30000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timer != null){
            // Stopping here keeps the code from refreshing while the screen is hidden. purge drops
            // the cancelled tasks, and nulling the field lets repeated pauses skip this block.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    // actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from doubling when invalidateOptionsMenu makes this method
        // run again.
        menu.clear();
        checkedMore = CardPreferences.isClickedMore(this);
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_more);
        // The highlighted icon shows until the clicked-more flag is saved for this user.
        menuItem.setIcon(checkedMore ? R.drawable.card_navigaticon_more : R.drawable.card_navigaticon_more_highlight_btn);
        return true;
    }
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_more:
                // Saving the flag and invalidating the menu makes onCreateOptionsMenu reread it,
                // refresh checkedMore, and swap to the plain icon.
                if(!checkedMore){
                    CardPreferences.saveClickedMore(this, true);
                    invalidateOptionsMenu();
                }
                showMoreDialog();
                break;
            default:
                result = super.onOptionsItemMildSelected(item);
                break;
        }

        return result;
    }

    /** 更多选项 */
    private void showMoreDialog(){
        ArrayList<BottomDialogItem> list = new ArrayList<>();

        // The dialog holds one item, the opposite of the current setting, so choosing it flips the
        // flag.
        if(CardPreferences.isAutoOpen(this)){
            list.add(new BottomDialogItem(CLOSE_AUTO_INDEX, "启动 App 后不打开一卡通", CLOSE_AUTO_INDEX));
        }else{
            list.add(new BottomDialogItem(OPEN_AUTO_INDEX, "启动 App 后默认打开一卡通", OPEN_AUTO_INDEX));
        }

        BottomDialog dialog = new BottomDialog(this, list);
        dialog.setOnBottomDialogClickListener(new BottomDialog.OnBottomDialogClickListener() {
            @Override
            public void onClick(BottomDialogItem item) {
                switch (item.getId()){
                    case OPEN_AUTO_INDEX:
                        CardPreferences.saveAutoOpen(SmartCardActivity.this, true);
                        ToastManager.show(SmartCardActivity.this, "已开启");
                        break;
                    case CLOSE_AUTO_INDEX:
                        CardPreferences.saveAutoOpen(SmartCardActivity.this, false);
                        ToastManager.show(SmartCardActivity.this, "已设置");
                        break;
                }
            }
        });
        dialog.show();
    }

    /** generate QrCode */
    private void createQrCode(){
        String keyTOTP = createKeyTOTP();
        String randomUid = createRandomUID(keyTOTP);
        // The content is the masked uid, then the TOTP, then the business strings, and a null uid
        // part adds nothing.
        String content = (randomUid != null ? randomUid : "") + keyTOTP;
        String business = "";
        if(mSmartCardInfo != null && CollectionUtils.isNotEmpty(mSmartCardInfo.getSmartCardHandlers())){
            for(SmartCardHandler handler : mSmartCardInfo.getSmartCardHandlers()){
                // getBusiness is called twice per handler, once to test for an empty result and
                // once to append it, so handlers that give empty strings add nothing.
                if(!TextUtils.isEmpty(SmartCardBusinessController.getBusiness(
                        handler.getModuleId(), handler.getAppOriginId(), handler.getData()))){
                    business += SmartCardBusinessController.getBusiness(
                            handler.getModuleId(), handler.getAppOriginId(), handler.getData());
                }
            }
        }
        content += business;
        // With empty content no bitmap is set, and the view keeps its earlier image.
        if(!TextUtils.isEmpty(content)){
            int size = 400;
            Bitmap result = Encoder.createQRCodeBitmap(content, size, 0, false, null, 0, false);
            imgQr.setImageBitmap(result);
        }
    }

    /** 生成TOTP算法验证码 */
    private String createKeyTOTP(){
        String keyTOTP = "";
        // Without card info or a card key, the TOTP part is the empty string.
        if(mSmartCardInfo != null && mSmartCardInfo.getSmartCardKey() != null){
            ELog.d(TAG, "smartCardId = " + mSmartCardInfo.getSmartCardId());
            long currentTime = System.currentTimeMillis();
            ELog.d(TAG, "curTime = " + currentTime);
            // Passes the current time in milliseconds with 30, "8" and HmacSHA1 to
            // TOTP.generateTOTP.
            keyTOTP = TOTP.generateTOTP(mSmartCardInfo.getSmartCardKey(), currentTime, 30, "8", "HmacSHA1");
        }
        ELog.d(TAG, "keyTOTP = " + keyTOTP);
        return keyTOTP;
    }

    /** 生成随机UID */
    private String createRandomUID(String totp){
        String randomUIDStr = null;
        try {
            long uid = LocalPreferences.getUid(this);
            // XORs the uid with the TOTP read as a number. An empty or non-numeric TOTP makes
            // parseLong throw NumberFormatException, which is caught below, so the method returns
            // null.
            long randomUID = uid ^ Long.parseLong(totp);
            String uidRandom = String.valueOf(randomUID);
            // Left-pads to nine digits and then prefixes "1". For example, uid 5 with TOTP
            // "00000003" gives 5 ^ 3 = 6, padded to "000000006", and the result is "1000000006".
            // Values of nine digits or more are neither padded nor cut.
            if(uidRandom.length() < 9){
                uidRandom = "000000000".substring(0, 9-uidRandom.length()) + randomUID;
            }
            randomUIDStr = "1" + uidRandom;
            ELog.d(TAG, "uid = " + uid);
            ELog.d(TAG, "randomUIDStr = " + randomUIDStr);
        } catch (Exception exception) {
            ELog.d(TAG, "createRandomUID  " +  exception.toString());
            randomUIDStr = null;
        }
        return randomUIDStr;
    }
}
