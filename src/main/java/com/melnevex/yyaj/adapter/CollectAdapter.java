/*
 * Binds each saved ShouCangBean to a house list row with name, average price, address, district
 * and picture. It then decides optional badges for a discount and for 3D and 720 views. The name
 * is struck through unless the status is "1". Up to three colored feature tags are added, and a
 * compare icon is chosen by AnimUtil.isOrNo.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.ShouCangBean;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.MyUtils;

import java.util.ArrayList;

public class CollectAdapter extends CommonAdapter<ShouCangBean> {
	private Context context;

	public CollectAdapter(Context context, ArrayList<ShouCangBean> mDatas) {
		super(context, mDatas, R.layout.fragment_house_item);
		this.context=context;
	}

	@Override
	public void convert(ViewHolder helper, ShouCangBean item ,int position) {
		helper.setText(R.id.tv_name,item.getHouse_name())
      	      .setText(R.id.tv_size,item.getHouse_avg_price())
			  .setText(R.id.tv_dz,item.getHouse_address())
			  .setText(R.id.tv_qu,item.getHouse_district())
			  .setImageByUrl(R.id.row_icon, item.getContraction_pic());

		String icon_status = item.getIcon_status();
		// The discount flag is the sixth character of icon_status, so a string shorter than six
		// hides the badge. For "000001" the flag is "1", and a non-empty house_preferential is
		// shown.
		if(icon_status==null||icon_status.length()<6){
			helper.getView(R.id.tv_hui).setVisibility(View.GONE);
		}else {
			String yhStatus = icon_status.substring(5, 6);
			String house_preferential = item.getHouse_preferential();
			if(house_preferential!=null&&!"".equals(house_preferential)&&"1".equals(yhStatus)){
				helper.setText(R.id.tv_hui, house_preferential);
				helper.getView(R.id.tv_hui).setVisibility(View.VISIBLE);
			}else {
				helper.getView(R.id.tv_hui).setVisibility(View.GONE);
			}
		}

		String sd = item.getH3d_count();
		// Each badge shows only when the count parses to a number above zero; null, empty or "0"
		// hides it. A string that is not numeric throws from parseFloat.
		if(sd==null||"".equals(sd)||!(Float.parseFloat(sd)>0f)){
			helper.getView(R.id.iv_sd).setVisibility(View.GONE);
		}else {
			helper.getView(R.id.iv_sd).setVisibility(View.VISIBLE);
		}
		String jj = item.getH_720count();
		if(jj==null||"".equals(jj)||!(Float.parseFloat(jj)>0f)){
			helper.getView(R.id.iv_jj).setVisibility(View.GONE);
		}else {
			helper.getView(R.id.iv_jj).setVisibility(View.VISIBLE);
		}

		// setFlags replaces every paint flag, so the struck-through branch also drops
		// anti-aliasing. Both branches set flags and color because rows are recycled.
		if("1".equals(item.getHouse_status())){
			((TextView)helper.getView(R.id.tv_name)).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.black));
		}else {
			((TextView)helper.getView(R.id.tv_name)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
			((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.gray_text_color));
		}

		LinearLayout ll_featur = (LinearLayout)helper.getView(R.id.ll_featur);
		// house_feature must not be null; its comma-separated parts become the tags.
		String[] split = item.getHouse_feature().split(",");
		ll_featur.removeAllViews();
		setLayoutView(context, R.layout.text_house, ll_featur, split);

		ImageView tv_duibi = (ImageView)helper.getView(R.id.tv_duibi);
		// A House is built from the saved fields with a fixed "元/㎡" unit so AnimUtil.isOrNo can
		// test it. Its answer switches the icon between delete and compare.
		House house = new House(item.getHouse_id(), item.getHouse_avg(), item.getHouse_name(), "元/㎡", item.getHouse_district());
		if(AnimUtil.isOrNo(house)) {
			tv_duibi.setImageResource(R.mipmap.ico_delet);
		}else {
			tv_duibi.setImageResource(R.mipmap.ico_db);
		}

	}
	private void setLayoutView(Context context, int inflate, LinearLayout ll_featur, String[] split) {
		ll_featur.removeAllViews();
		// Only the first three parts are used. An empty part is skipped but still uses up its
		// index and color, so "a,,b" gives a in the first color and b in the third.
		for (int i = 0; i < (split.length>3?3:split.length); i++) {
			if(!"".equals(split[i])){
				View view = LayoutInflater.from(context).inflate(inflate, null);
				LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
				TextView textView = (TextView) view.findViewById(R.id.tv_content);
				MyUtils.setTextView(textView," " + split[i] + " ");
				if(i==0){
					textView.setTextColor(context.getResources().getColor(R.color.titlecolor));
					textView.setBackgroundResource(R.drawable.biaoqian_button);
				}else if(i==1){
					textView.setTextColor(context.getResources().getColor(R.color.yello));
					textView.setBackgroundResource(R.drawable.biaoqian_button_yello);
				}else if(i==2){
					textView.setTextColor(context.getResources().getColor(R.color.zise));
					textView.setBackgroundResource(R.drawable.biaoqian_button_zise);
				}
				// The TextView is detached from its inflated parent first, since a view can have
				// only one parent when it is added to ll_featur.
				ll_ll.removeView(textView);
				ll_featur.addView(textView);
			}
		}

	}


}
