/*
 * Shows a single message's title, date and content as passed in by the launching intent; nothing
 * is fetched.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.utils.MyUtils;

@InjectLayer(parent = R.id.common, value = R.layout.msg_details_layout)
public class MsgDetailsActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;

    @InjectInit
    private void initView(){
        setTopTitle("消息详情");
        // The extras are read as strings under the keys "title", "content" and "date", and each
        // goes to MyUtils.setTextView for its own TextView, so a missing extra reaches it as null.
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String date = intent.getStringExtra("date");
        MyUtils.setTextView(viewBase.tv_content,content);
        MyUtils.setTextView(viewBase.tv_date,date);
        MyUtils.setTextView(viewBase.tv_title,title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class ViewBase {
        TextView tv_title;
        TextView tv_date;
        TextView tv_content;
    }

    // 点击事件
    public void click(View v) {
        switch (v.getId()) {
            default:break;
        }
    }
}
