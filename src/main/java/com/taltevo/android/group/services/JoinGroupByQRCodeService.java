/*
 * Handles a request to join a group from a scanned QR code. startService packs the group id,
 * inviter id and a progress flag into an intent. onHandleIntent copies them into fields that the
 * helper methods read, then checks the cached group. An active cached membership opens the
 * conversation at once. Otherwise joinPrivateGroupByQRCode sends a join request and blocks on its
 * future; on success it opens the conversation and then calls getGroupInfo, which fetches the
 * group and writes it into the cache.
 */
package com.taltevo.android.group.services;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.R;
import com.taltevo.android.app.actions.EHAction;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.ServiceConnectionManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.conversation.ui.ConversationActivity;
import com.taltevo.android.rest.group.GetRequest;
import com.taltevo.android.rest.group.RequestToJoinGroupByQRCodeRequest;
import com.taltevo.android.services.IntentServiceBase;
import com.android.volley.toolbox.RequestFuture;
import com.taltevo.android.volley.vendor.impl.GsonRequest;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class JoinGroupByQRCodeService extends IntentServiceBase {
    /**
     * Extra keys shared by startService, which writes them, and onHandleIntent, which reads them
     * back.
     */
    public static final String KEY_GROUP_ID = "key_group_id";
    public static final String KEY_INVITER_ID = "key_inviter_id";
    public static final String KEY_SHOW_PROGRESS = "key_show_progress";

    /**
     * Same as the four-argument overload, with showProgress set to false.
     */
    public static void startService(Context context, long groupId, long inviterId) {
        startService(context, groupId, inviterId, false);
    }

    public static void startService(Context context, long groupId, long inviterId, boolean showProgress) {
        if (null == context) {
            ELog.e("!!!", "null == context");
        }
        Intent intent = new Intent(EHAction.EH_LOCAL_ACTION_JOIN_GROUP_BY_QRCODE);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_INVITER_ID, inviterId);
        intent.putExtra(KEY_SHOW_PROGRESS, showProgress);
        context.startService(ServiceConnectionManager.createExplicitFromImplicitIntent(context, intent));
    }

    public JoinGroupByQRCodeService() {
        super(JoinGroupByQRCodeService.class.getName());
    }

    public JoinGroupByQRCodeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras read as 0 and false. A group id of 0 counts as invalid and ends the
        // intent with a toast, so no request is sent.
        mGroupId = intent.getLongExtra(KEY_GROUP_ID, 0);
        mInviterId = intent.getLongExtra(KEY_INVITER_ID, 0);
        mShowProgress = intent.getBooleanExtra(KEY_SHOW_PROGRESS, false);

        if (0 == mGroupId) {
            ToastManager.showToastShort(getBaseContext(), R.string.toast_invalid_group);
            return;
        }

        // The join request is sent when the group is not cached, has no member status, or has any
        // status byte other than the ACTIVE code, for example a pending status. Only an active
        // cached membership skips the network and goes straight to the conversation.
        mGroup = GroupCacheSupport.getByGroupId(getBaseContext(), mGroupId);
        if (mGroup == null || mGroup.getMemberStatus() == null || mGroup.getMemberStatus().byteValue() != GroupMemberStatus.ACTIVE.getCode()) {
            joinPrivateGroupByQRCode();
            return;
        }

        //已是群成员,直接进入群聊
        ConversationActivity.actionConversation(getBaseContext(), 2, mGroupId, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the join command from the current fields and sends it. Success needs a non-null
     * response with error code 200. A null response, another code, an interruption, an execution
     * error or a timeout all fall through to the failure toast at the end.
     */
    private void joinPrivateGroupByQRCode() {
        RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
        cmd.setGroupId(mGroupId);
        cmd.setInviterId(mInviterId);

        RequestFuture future = RequestFuture.newFuture();
        RequestToJoinGroupByQRCodeRequest request = new RequestToJoinGroupByQRCodeRequest(this, cmd);
        // The same future is both the success and the error listener, so a failed request surfaces
        // as an ExecutionException from get.
        executeRequest(new GsonRequest(request, future, future));

        try {
            // Blocks the handling thread for up to 30 minutes while waiting for the response.
            StringRestResponse response = (StringRestResponse) future.get(30, TimeUnit.MINUTES);
            if (null != response && response.getErrorCode() == 200) {

                //成功加入群聊
                ConversationActivity.actionConversation(getBaseContext(), 2, mGroupId, Intent.FLAG_ACTIVITY_NEW_TASK);
                //加入成功,更新群组缓存
                getGroupInfo();
                // Returning here skips the failure toast below. The conversation is opened before
                // the cache refresh, so it does not wait for getGroupInfo.
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        // Reached on every path except the success branch.
        ToastManager.showToastShort(getBaseContext(), R.string.ng_join_fail);
    }

    /**
     * Uses the same blocking future pattern as the join request. The returned group is written
     * into the cache only on error code 200. Failures are only printed, so a completed join is not
     * reported as failed.
     */
    private void getGroupInfo() {
        GetGroupCommand cmd = new GetGroupCommand();
        cmd.setGroupId(mGroupId);
        RequestFuture queueFuture = RequestFuture.newFuture();
        GetRequest request = new GetRequest(this, cmd);
        executeRequest(new GsonRequest(request, queueFuture, queueFuture));
        try {
            GetRestResponse response = (GetRestResponse) queueFuture.get(30, TimeUnit.MINUTES);
            if (response != null && response.getErrorCode() == 200) {
                GroupDTO dto = response.getResponse();
                // 更新群组缓存
                GroupCacheSupport.update(getBaseContext(), dto);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * These fields hold the values of the intent currently being handled and are overwritten by
     * each onHandleIntent call.
     */
    private boolean mShowProgress;
    private long mGroupId;
    private long mInviterId;
    /**
     * Holds the cache entry read before the join; it is not replaced when getGroupInfo refreshes
     * the cache.
     */
    private GroupDTO mGroup;
}
