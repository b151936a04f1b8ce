/*
 * Builds the intent that opens a conversation screen, passing the conversation type and id as
 * extras.
 */
package com.taltevo.android.message.conversation.ui;

import android.content.Context;
import android.content.Intent;

import com.taltevo.android.base.BaseFragmentActivity;

/**
 * 会话
 */
public class ConversationActivity extends BaseFragmentActivity {
    public static final String KEY_CONVERSATION_TYPE = "key_conversation_type";
    public static final String KEY_CONVERSATION_ID = "key_conversation_id";

    public static void actionConversation(Context context, int conversationType, long conversationId, int flags) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(KEY_CONVERSATION_TYPE, conversationType);
        intent.putExtra(KEY_CONVERSATION_ID, conversationId);
        // The caller's flags are added, e.g. FLAG_ACTIVITY_NEW_TASK when starting from a
        // non-activity context.
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
