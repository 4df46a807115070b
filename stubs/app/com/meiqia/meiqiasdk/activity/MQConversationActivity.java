/*
 * Stand-in of the Meiqia customer-chat SDK (com.meiqia.meiqiasdk), which is not served here;
 * written from this app's callers. No chat service runs here: the chat screen keeps what the
 * user writes on the screen.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 客服对话页: 客服不在线, 发送的留言列在上方 */
public class MQConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView messages = new TextView(this);
        messages.setText("客服暂时不在线，请留言");
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                messages.append("\n我：" + text);
                input.setText("");
            }
        });
        root.addView(messages, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(input);
        root.addView(send);
        setContentView(root);
    }
}
