/*
 * Shows system and notification messages that the caller passes as a serialized list in the
 * intent, runs MsgInfoDao.updateAll on a background thread, and lets the user swipe a row to
 * delete it from the database and the list. The msgBeans list is read by the adapter, the
 * item-click listener and the delete handler, so a position means the same entry in all three.
 * Tapping a row while logged in opens the screen matching its type code.
 */
package com.melnevex.yyaj.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.IntegralActivity;
import com.melnevex.yyaj.activity.MyPingjiaActivity;
import com.melnevex.yyaj.activity.MyQianbaoActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.swipemenulistview.SwipeMenu;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuCreator;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuItem;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuListView;
import com.melnevex.yyaj.utils.DataUtils;

import java.util.ArrayList;

@InjectLayer(value = R.layout.activity_message_rmlp, parent = R.id.common)
public class MessageXtxxActivity extends BaseActivity {

	@InjectAll
	ViewBase viewBase;

	public class ViewBase {
		SwipeMenuListView lv_house;
	}

	private CommonAdapter<MsgBean> adapter;

	String[] urls = {"http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg"};

	@InjectInit
	private void init() {
		setTopTitle("系统消息");
		// The caller must supply a Bundle under "list" holding the ArrayList under the same key;
		// without the Bundle, bundle is null and the next line throws.
		Bundle bundle = getIntent().getBundleExtra("list");
		final ArrayList<MsgBean> msgBeans = (ArrayList<MsgBean>) bundle.getSerializable("list");

		// With no messages no adapter is set and the DAO is not touched, so adapter stays null,
		// which the delete handler checks.
		if (msgBeans != null && msgBeans.size() > 0) {
			viewBase.lv_house.setAdapter(adapter = new CommonAdapter<MsgBean>(this, msgBeans, R.layout.message_item) {
				@Override
				public void convert(ViewHolder helper, MsgBean item, int position) {
					helper.setText(R.id.tv_name, item.getTitle())
							.setText(R.id.tv_content, item.getContent())
							.setText(R.id.tv_data, DataUtils.getDateType(Long.parseLong(item.getTime())));
					// The icon follows the title text; other titles set no icon here.
					if ("系统消息".equals(item.getTitle())) {
						helper.setImageResource(R.id.iv_image, R.mipmap.msg_xtxx);
					}else if("通知消息".equals(item.getTitle())) {
						helper.setImageResource(R.id.iv_image, R.mipmap.msg_tzxx);
					}
					
				}
			});

			// updateAll runs off the UI thread so database work cannot block drawing; nothing
			// waits for it to finish.
			new Thread() {
				public void run() {
					super.run();
					new MsgInfoDao(MessageXtxxActivity.this)
					.updateAll();;
				}
			}.start();
		
		}
		viewBase.lv_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	        	
	            // Navigation only happens for a logged-in user as judged by App.isLoginStatus;
	            // types dp, qd and yhj open their screens and other types open nothing.
	            if (App.isLoginStatus(MessageXtxxActivity.this)) {
	            	if("dp".equals(msgBeans.get(i).getType())) {
	            		startActivity(new Intent(MessageXtxxActivity.this,MyPingjiaActivity.class));
                	}else if("qd".equals(msgBeans.get(i).getType())) {
                		startActivity(new Intent(MessageXtxxActivity.this,IntegralActivity.class));
                	}else if("yhj".equals(msgBeans.get(i).getType())) {
                		startActivity(new Intent(MessageXtxxActivity.this,MyQianbaoActivity.class));
                	}else if("yjfk".equals(msgBeans.get(i).getType())) {
                		 
                	}else if("haoyou".equals(msgBeans.get(i).getType())) {
                		 
                	}
	            	
	            	
}
	            }
		});
		
		// Each row's swipe menu gets this creator's single delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The item is 70 dp wide through dp2px, for example 140 pixels at density 2.0; as the
            // only item added, it is menu index 0.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(70));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        viewBase.lv_house.setMenuCreator(creator);
      
        // listener item click event
        viewBase.lv_house.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // The database row is deleted by ID first, since msgBeans.get(position) must
                    // be read before the entry is removed.
                    case 0:
                        // delete
                		
                		new MsgInfoDao(MessageXtxxActivity.this).delete(msgBeans.get(position).getID()+"");
                        // Removing from msgBeans keeps later click and delete positions pointing
                        // at the remaining entries.
                        msgBeans.remove(position);
                        if(adapter != null)
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

	}

	private int dp2px(int dp) {
		// applyDimension multiplies dp by the display density and the cast truncates: 70 dp at
		// density 2.625 gives 183.75, returned as 183.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
