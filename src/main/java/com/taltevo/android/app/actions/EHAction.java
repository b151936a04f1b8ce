/*
 * Holds the Intent action strings for broadcasts inside the app: one for Bluetooth beacon events
 * and the rest for local operations such as sharing, data sync, punching in, QR code handling and
 * webview events. An IntentFilter matches an action by its exact string, so a sender and its
 * receivers must use the same constant. Changing a value cuts off any receiver still registered
 * with the old one. Most values share the "localaction" segment, but the choose-finish and
 * upload-finish actions do not.
 */
package com.taltevo.android.app.actions;

/**
 * Has only public static final String constants and keeps no state, so it is used only by
 * referring to its fields.
 */
public class EHAction {
    //广播，蓝牙监听
    public static final String EH_BEACON_ACTION = "com.taltevo.android.zhihuiyinxing.beacon.action";

    //广播，本地操作监听
    public static final String EH_LOCAL_ACTION_VERSION_CHECKER = "com.taltevo.android.zhihuiyinxing.localaction.version_checker";

    public static final String EH_LOCAL_ACTION_GET_USER_INFO = "com.taltevo.android.zhihuiyinxing.localaction.get_user_info";

    public static final String EH_LOCAL_ACTION_WX_SHARE = "com.taltevo.android.zhihuiyinxing.localaction.wx_share";

    /**
     * The share-callback value ends in "wx_share_callback" and so differs from the share action
     * above; the two must stay distinct, or both receivers would fire on either broadcast.
     */
    public static final String EH_LOCAL_ACTION_WX_CALLBACK = "com.taltevo.android.zhihuiyinxing.localaction.wx_share_callback";

    public static final String EH_LOCAL_ACTION_CANCEL_SIGN_UP_ACTIVITY = "com.taltevo.android.zhihuiyinxing.localaction.cancel_sign_up_activity";

    public static final String EH_LOCAL_ACTION_WEBVIEW_MENU_CLICK = "com.taltevo.android.zhihuiyinxing.localaction.webview_menu_click";

    public static final String EH_LOCAL_ACTION_DATA_SYNC = "com.taltevo.android.zhihuiyinxing.localaction.data_sync";

    public static final String EH_LOCAL_ACTION_AUTOMATIC_PUNCH = "com.taltevo.android.zhihuiyinxing.localaction.automatic_punch";

    public static final String EH_LOCAL_ACTION_CHECK_IN_ACTIVITY = "com.taltevo.android.zhihuiyinxing.localaction.check_in_activity";

    public static final String EH_LOCAL_ACTION_QRCODE_SERVICE = "com.taltevo.android.zhihuiyinxing.localaction.qrcode_service";

    public static final String EH_LOCAL_ACTION_CHECK_BARCODE_SERVICE = "com.taltevo.android.zhihuiyinxing.localaction.check_barcode_service";

    public static final String EH_LOCAL_ACTION_SHARE_NOTIFY = "com.taltevo.android.zhihuiyinxing.localaction.share_notify";

    public static final String EH_LOCAL_ACTION_OFFLINE_APPS_UPGRADE = "com.taltevo.android.zhihuiyinxing.localaction.offline_apps_upgrade";
    /**
     * Values must stay unique across this class, because two constants with the same string would
     * be indistinguishable to a receiver.
     */
    public static final String EH_LOCAL_ACTION_JOIN_GROUP_BY_QRCODE = "com.taltevo.android.zhihuiyinxing.localaction.join_group_by_qrcode";

    /**
     * 同步社群活动广播
     */
    public static final String EH_LOCAL_ACTION_SYNC_ACTIVITY = "com.taltevo.android.zhihuiyinxing.localaction.sync_activity";
    /**
     * 同步社群成员广播
     */
    public static final String EH_LOCAL_ACTION_SYNC_GROUP_MEMBERS = "com.taltevo.android.zhihuiyinxing.localaction.sync_group_members";
    /**
     * 选择完成广播
     */
    public static final String EH_LOCAL_ACTION_CHOOSE_FINISH_NOTIFIER = "com.taltevo.android.zhihuiyinxing.choose.finish";
    /**
     * 上传完成广播
     */
    public static final String EH_LOCAL_ACTION_UPLOAD_FINISH_NOTIFIER = "com.taltevo.android.zhihuiyinxing.upload.finish";

    public static final String EH_LOCAL_ACTION_BIZ_PRE_PROCESS = "com.taltevo.android.zhihuiyinxing.localaction.biz_preprocess";

    public static final String EH_LOCAL_ACTION_STATISTICS = "com.taltevo.android.zhihuiyinxing.localaction.statistics";
    public static final String EH_LOCAL_ACTION_WEBVIEW_BACK_PRESSED = "com.taltevo.android.zhihuiyinxing.localaction.webview_back_pressed";
}
