/*
 * Stand-in of the Meiqia customer-chat SDK (com.meiqia.meiqiasdk), which is not served here;
 * written from this app's callers. No chat service runs here: the chat screen keeps what the
 * user writes on the screen.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    /** 打开客服对话页 */
    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
