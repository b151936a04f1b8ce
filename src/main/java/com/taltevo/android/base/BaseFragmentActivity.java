/*
 * Base activity that screens extend to share action-bar setup, a progress dialog, request
 * execution, menu-click debouncing and login-state handling. It registers with EventBus in
 * onCreate and unregisters in onDestroy. It connects the message client in onResume and
 * disconnects it in onPause unless a flag turns either step off. Login changes arrive as
 * AuthChangedEvent on the main thread and are delayed through mMainHandler into authStatusChanged,
 * which re-logs in with the stored token, shows a kick-off dialog or logs out. onDestroy removes
 * pending messages and cancels requests tagged with this activity.
 */
package com.taltevo.android.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.Constant;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.events.user.AuthChangedEvent;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.CrashMonitorManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.rest.user.LogonByTokenRequest;
import com.taltevo.android.tools.NotificationUtils;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.volley.AuthorizationState;
import com.android.volley.Request;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.LogonByTokenCommand;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends AppCompatActivity implements Constant {
    private static final String TAG = BaseFragmentActivity.class.getSimpleName();
    /**
     * Bundle keys that carry the auth state code and its description from onAuthStatusChangedEvent
     * to the handler.
     */
    private static final String KEY_AUTH_STATE = "state";
    private static final String KEY_AUTH_DESC = "desc";
    private static final int MSG_CODE_AUTH_STATUS_CHANGED = 0x1;

    /**
     * When true, the home/up item finishes the activity; when false, home clicks go through the
     * debounce path like any other item.
     */
    protected boolean mSupportHomeMenuFinish = true;
    protected String mActionBarTitle;
    protected ProgressDialog mProgressDialog;
    /**
     * Remembers the fragment that started an activity for result until onActivityResult hands the
     * result to it; a second start before a result overwrites it.
     */
    private Fragment mFragmentCaller;
    private boolean mConnectMessageClientOnResume = true;
    private boolean mDisconnectMessageClientOnPause = true;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, the main
     * thread, and handleMessage runs there.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTH_STATUS_CHANGED:
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        authStatusChanged(AuthorizationState.fromCode(bundle.getInt(KEY_AUTH_STATE)), bundle.getString(KEY_AUTH_DESC));
                    }
                    // Drops any other copy still queued, so one burst of events leads to a single
                    // dialog, re-login or logout.
                    mMainHandler.removeMessages(MSG_CODE_AUTH_STATUS_CHANGED);
                    break;
            }
        }
    };

    /**
     * Consumes the back key so the progress dialog cannot be dismissed by back; every other key is
     * passed on.
     */
    private DialogInterface.OnKeyListener mProgressDialogListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    };

    /**
     * Acts only while this activity's window has focus, so only the foreground screen reacts, not
     * each activity on the back stack. A pending message is replaced and re-sent 200 ms later, so
     * events at 0 and 100 ms lead to one handling, at about 300 ms, with the second event's data.
     * Any exception, for example from the code conversion, is printed and the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatusChangedEvent(AuthChangedEvent event) {
        if (null != event) {
            try {
                AuthorizationState stat = AuthorizationState.fromCode(event.status);
                String desc = event.desc;
                if (null != mMainHandler && hasWindowFocus()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(KEY_AUTH_STATE, stat.code);
                    bundle.putString(KEY_AUTH_DESC, desc);
                    Message msg = new Message();
                    msg.what = MSG_CODE_AUTH_STATUS_CHANGED;
                    msg.setData(bundle);

                    if (null != mMainHandler) {
                        mMainHandler.removeMessages(MSG_CODE_AUTH_STATUS_CHANGED);
                        mMainHandler.sendMessageDelayed(msg, 200);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void setSupportHomeButtonFinish(boolean finish) {
        mSupportHomeMenuFinish = finish;
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        // Starts the activity through this activity with the unchanged request code, so the result
        // comes back here and is routed by mFragmentCaller.
        mFragmentCaller = fragment;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gives the result to the remembered fragment and clears it; otherwise the default
        // dispatch runs.
        if (null != mFragmentCaller) {
            mFragmentCaller.onActivityResult(requestCode, resultCode, data);
            mFragmentCaller = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Resources getResources() {
        // On every call, resets the Resources configuration to the values of setToDefaults, such
        // as a font scale of 1, so the system font-size setting does not change this app's
        // layouts.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the network state each time the screen becomes visible again.
        TaltevoApp.getNetHelper().updateState();
        if (mConnectMessageClientOnResume) {
            TaltevoApp.getClientController().connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog on pause so it does not stay attached to a window that is going
        // away.
        hideProgressDialog();
        if (mDisconnectMessageClientOnPause) {
            TaltevoApp.getClientController().disconnect(false);
        }
    }

    @Override
    protected void onDestroy() {
        mProgressDialog = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mMainHandler) {
            mMainHandler.removeMessages(MSG_CODE_AUTH_STATUS_CHANGED);
        }
        // Cancels pending image and REST requests tagged with this activity, so their callbacks do
        // not run after it is gone.
        RequestManager.cancelAll(this);
        RestRequestManager.cancelAll(this);
        // Resets the crash-monitor scene tag only if this activity is the one that changed it.
        if (CrashMonitorManager.isChangeSceneTag(this)) {
            CrashMonitorManager.resetBuglySceneTag(this);
        }
        super.onDestroy();
    }

    public void showProgress() {
        showProgress(getString(R.string.waiting));
    }

    public void showProgress(String message) {
        // A null message or a finishing activity shows nothing; otherwise one dialog is reused and
        // only its message is replaced.
        if (null == message || isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(mProgressDialogListener);
        mProgressDialog.show();
    }

    public void showWaitingDialog() {
        // Passes flag 7 to Utils.getProgressDialogMsg to choose the dialog text.
        showProgressDialog(7);
    }

    public void showProgressDialog(int flag) {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(Utils.getProgressDialogMsg(flag));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnKeyListener(mProgressDialogListener);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was ever created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void executeRequest(Request request) {
        RestRequestManager.addRequest(request, this);
    }

    public void executeRequest(Object command, RestCallback callback, int key) {
        RestConfigs.executeCommand(this, command, callback, key, this);
    }

    public void executeCancel(Request request) {
        RestRequestManager.cancelRequest(request);
    }

    private void parseArguments() {
        // Read once in onCreate; it is null when the Intent has no "displayName" extra.
        mActionBarTitle = getIntent().getStringExtra("displayName");
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Null or blank titles are ignored, so this overload cannot clear the title.
        if (null != getSupportActionBar() && !Utils.isNullString(title)) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void hideSoftInputFromWindow() {
        // Gets the input method service from the application context and hides the keyboard only
        // when a focused view with a window token exists.
        InputMethodManager imm = (InputMethodManager) TaltevoApp.getContext().getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            View view = getCurrentFocus();
            if (view != null) {
                IBinder windowToken = view.getWindowToken();
                if (windowToken != null)
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        // Home finishes only while mSupportHomeMenuFinish is set. Other clicks are debounced per
        // item id: a click more than 200 ms after the last accepted one is recorded and sent to
        // onOptionsItemMildSelected, and anything sooner goes to super. A first click has last =
        // 0, so it is always accepted. Clicks at 1000 and 1150 ms: the second, 150 ms later, goes
        // to super. Only accepted clicks update the map, so a third at 1250 ms counts from 1000 ms
        // and is accepted.
        if (mSupportHomeMenuFinish && item.getItemId() == android.R.id.home) {
            finish();
            isHandled = true;
        } else {
            long now = System.currentTimeMillis();
            long last = 0;
            if (mClickTimeMap.containsKey(item.getItemId()) && null != mClickTimeMap.get(item.getItemId())) {
                last = mClickTimeMap.get(item.getItemId());
            }
            long interval = now - last;
            boolean isMildClick = (interval > 200L);
            if (isMildClick) {
                mClickTimeMap.put(item.getItemId(), now);
                isHandled = onOptionsItemMildSelected(item);
            } else {
                isHandled = super.onOptionsItemSelected(item);
            }
        }
        return isHandled;
    }

    /**
     * Hook for subclasses to handle debounced menu clicks; returning false reports the item as
     * unhandled.
     */
    public boolean onOptionsItemMildSelected(MenuItem item) {
        return false;
    }

    public void setConnectMessageClientOnResume(boolean isConnect) {
        mConnectMessageClientOnResume = isConnect;
    }

    /**
     * Passing false keeps onPause from disconnecting. The logout paths do this before
     * disconnect(true), so the onPause that follows finish does not disconnect a second time.
     */
    public void setDisconnectMessageClientOnPause(boolean isConnect) {
        mDisconnectMessageClientOnPause = isConnect;
    }

    /**
     * 登录状态：空闲、未登录、或重新登录
     *
     * @param stat
     */
    private void authStatusChanged(AuthorizationState stat, String desc) {
        // A null state or a finishing activity is ignored.
        if (null == stat || isFinishing()) {
            return;
        }
        switch (stat) {
            case IDLE:
                AccessController.verify(this, Access.AUTH);
                break;
            case INVALID: {
                // Logs in again with the stored token. On success it posts a SUCCESS event, which
                // comes back through onAuthStatusChangedEvent and ends in the default branch. On
                // error it clears the session, marks the user offline, disconnects the client,
                // opens LogonActivity and finishes.
                LogonByTokenCommand cmd = new LogonByTokenCommand();
                cmd.setLoginToken(LocalPreferences.getToken(this));
                cmd.setNamespaceId(999950);
                LogonByTokenRequest req = new LogonByTokenRequest(this, cmd);
                req.setRestCallback(new RestCallback() {
                    @Override
                    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                        EventBus.getDefault().post(new AuthChangedEvent(AuthorizationState.SUCCESS.code));
                        return true;
                    }

                    @Override
                    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

                    }

                    @Override
                    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                        //清除缓存SESSION, 并跳转到登录页面
                        NotificationUtils.cancelNotification(BaseFragmentActivity.this, 1);
                        StaticUtils.setSessionId("");
                        LocalPreferences.offLine(BaseFragmentActivity.this);
                        setDisconnectMessageClientOnPause(false);
                        TaltevoApp.getClientController().disconnect(true);
                        LogonActivity.actionActivity(BaseFragmentActivity.this);
                        finish();
                        return true;
                    }
                });
                // The built request is marked with setIgnoreHistory(true) before it is queued
                // under this activity.
                executeRequest(req.call() == null ? null : req.call().setIgnoreHistory(true));
                break;
            }
            case KICK_OFF:
                //提示用户在另外的设备登录
                if (!LocalPreferences.isLoggedIn(this) && Utils.isNullString(LocalPreferences.getToken(this))) {
                    return;
                }
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt_dialog_title)
                        .setMessage(desc)
                        .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NotificationUtils.cancelNotification(BaseFragmentActivity.this, 1);
                                LocalPreferences.offLine(BaseFragmentActivity.this);
                                setDisconnectMessageClientOnPause(false);
                                TaltevoApp.getClientController().disconnect(true);
                                LogonActivity.actionActivity(BaseFragmentActivity.this);

                            }
                        })
                        .create();
                // The dialog cannot be cancelled, so only the confirm button closes it. Confirm
                // logs out and opens LogonActivity but, unlike EXIT, neither clears the session id
                // nor finishes this activity.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return;
            case EXIT:
                //清除缓存SESSION, 并跳转到登录页面
                if (!(this instanceof LogonActivity)) {
                    NotificationUtils.cancelNotification(this, 1);
                    StaticUtils.setSessionId("");
                    LocalPreferences.offLine(this);
                    setDisconnectMessageClientOnPause(false);
                    TaltevoApp.getClientController().disconnect(true);
                    LogonActivity.actionActivity(this);
                    finish();
                }
            default:
                break;
        }
    }

    /**
     * Time in milliseconds of the last accepted click for each menu item id. Field initializers
     * run at construction, so it exists before any menu callback despite being declared last.
     */
    private Map<Integer, Long> mClickTimeMap = new HashMap<>();


}
