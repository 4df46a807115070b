/*
 * Collects answers for a house-matching questionnaire into a JzHouseBean and opens
 * ListAskHouseActivity with it. Radio groups write each choice into the bean as the user picks it,
 * and the minus and plus buttons step a percentage between 30 and 100. On confirm, district ids
 * come from the checked boxes matched against App.quyu; that list is downloaded through city()
 * when empty and reused after that. setCity then validates the amount field and sends the bean.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ListAskHouseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.JzHouseBean;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.view.RadioGroup;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

@InjectLayer(parent = R.id.common, value = R.layout.jz_layout)
public class HouseJzActivity extends BaseActivity{
	@InjectAll
	ViewBase viewBase;
	/**
	 * Percentage kept between 30 and 100 in steps of 5; it is sent as answer7.
	 */
	private int count = 30;
	private JzHouseBean bean = new JzHouseBean();
	
	@InjectInit
	private void initView(){
		setTopTitle("精准选房");

		// Each group stores its choice's position as a code from "1" upward; rg_a has five
		// choices.
		viewBase.rg_a.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id==R.id.rb_a_a){
					bean.setAnswer1("1");
				}else if(id==R.id.rb_a_b){
					bean.setAnswer1("2");
				}else if(id==R.id.rb_a_c){
					bean.setAnswer1("3");
				}else if(id==R.id.rb_a_d){
					bean.setAnswer1("4");
				}else if(id==R.id.rb_a_e){
					bean.setAnswer1("5");
				}
			}
		});
		viewBase.rg_b.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id==R.id.rb_b_a){
					bean.setAnswer2("1");
				}else if(id==R.id.rb_b_b){
					bean.setAnswer2("2");
				}else if(id==R.id.rb_b_c){
					bean.setAnswer2("3");
				}else if(id==R.id.rb_b_d){
					bean.setAnswer2("4");
				}else if(id==R.id.rb_b_e){
					bean.setAnswer2("5");
				}
			}
		});
		viewBase.rg_c.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id==R.id.rb_c_a){
					bean.setAnswer3("1");
				}else if(id==R.id.rb_c_b){
					bean.setAnswer3("2");
				}else if(id==R.id.rb_c_c){
					bean.setAnswer3("3");
				}else if(id==R.id.rb_c_d){
					bean.setAnswer3("4");
				}
			}
		});
		// answer4 comes from the district checkboxes in setCity, not from a radio group; rg_e
		// stores codes "1" to "8" in answer5.
		viewBase.rg_e.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				if(id==R.id.rb_e_a){
					bean.setAnswer5("1");
				}else if(id==R.id.rb_e_b){
					bean.setAnswer5("2");
				}else if(id==R.id.rb_e_c){
					bean.setAnswer5("3");
				}else if(id==R.id.rb_e_d){
					bean.setAnswer5("4");
				}else if(id==R.id.rb_e_e){
					bean.setAnswer5("5");
				}else if(id==R.id.rb_e_f){
					bean.setAnswer5("6");
				}else if(id==R.id.rb_e_g){
					bean.setAnswer5("7");
				}else if(id==R.id.rb_e_h){
					bean.setAnswer5("8");
				}
			}
		});
	}
	
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.bt_ok:
			// When the district list is not cached yet, city() downloads it and calls setCity
			// itself.
			if(App.quyu!=null && App.quyu.size()>0){
				setCity();
			}else{
				city();
			}
			break;
		case R.id.iv_jian:
			// For example, 35 goes to 30 and the minus icon switches to its _s image; at 30 a
			// press changes nothing.
			if (count > 30) {
				count -= 5;
				MyUtils.setTextView(viewBase.tv_text_count, "" + count + "%");
				viewBase.iv_jia.setImageResource(R.mipmap.jz_jia);
			}
			if (count <= 30) {
				viewBase.iv_jian.setImageResource(R.mipmap.jz_jian_s);
			}
			break;
		case R.id.iv_jia:
			// For example, 95 goes to 100 and the plus icon switches to its _s image; at 100 a
			// press changes nothing.
			if (count < 100) {
				count += 5;
				MyUtils.setTextView(viewBase.tv_text_count, "" + count + "%");
				viewBase.iv_jian.setImageResource(R.mipmap.jz_jian);
			}
			if (count >= 100) {
				viewBase.iv_jia.setImageResource(R.mipmap.jz_jia_s);
			}
			break;

		default:
			break;
		}
	}
	
	private void setCity(){
		//关于可购买区域  多选
		String che = getChe();
		// getChe ends each id with a comma, so "12,15," is cut to "12,15"; an empty result means
		// no district was checked.
		if(che.length()>0){
			che=che.substring(0, che.lastIndexOf(","));
			bean.setAnswer4(che);
			bean.setAnswer7(""+ count);
			// Q6： 可支出房款（单位：万元，为正整数）
			if(bean.isNull()){
				try {
					// The input is multiplied by 10000, so "150" gives 1500000 and "1.5" gives
					// 15000; the cast drops any fraction.
					int i = (int) (Double.parseDouble(MyUtils.getText(viewBase.tv_gfmd))*10000);
					if (i < 0) {
						new ToastShow(this, "可支出房款不能为负数");
						return;
					}
					bean.setAnswer6("" + i);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					new ToastShow(this, "可支出房款必须为整数");
					return;
				}
				// The limit counts characters of the raw text, so "9999" passes and "10000" is
				// rejected after answer6 has already been set.
				if(MyUtils.getText(viewBase.tv_gfmd).length()>4){
					new ToastShow(this, "金额不能超过千万级");
				}else{
					Intent intent = new Intent(this, ListAskHouseActivity.class);
					Bundle bundle = new Bundle();
					// The bean goes into a Bundle under "bean", and that Bundle goes into the
					// intent, also under "bean".
					bundle.putSerializable("bean", bean);
					intent.putExtra("bean", bundle);
					startActivity(intent);
				}
			}else{
				new ToastShow(this, "请填写完整资料");
			}
		}else{
			new ToastShow(this, "请填写完整资料");
		}
	}
	
	private String getChe(){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < viewBase.ll_city.getChildCount(); i++) {
			View childAt = viewBase.ll_city.getChildAt(i);
			if(childAt instanceof LinearLayout){
				LinearLayout chilLinear = (LinearLayout) childAt;
				for (int j = 0; j < chilLinear.getChildCount(); j++){
					View childAt1 = chilLinear.getChildAt(j);
					if(childAt1 instanceof CheckBox){
						CheckBox che = (CheckBox) childAt1;
						if(che.isChecked()){
							for(DistrictBean bean :App.quyu){
								// Matching uses contains, so a checkbox label found in several
								// district names adds each of their ids.
								if(bean.getDistrict_name().contains(che.getText())){
									sb.append(bean.getDistrict_id()+",");
								}
							}
						}
					}
				}
			}
		}
		return sb.toString();
	}
	/**区域id*/
	private void city() {
		new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
			@Override
			public void successListener(String data) {
				try {
					// The reply's characters are turned back into ISO-8859-1 bytes and decoded
					// again as UTF-8 before parsing.
					String string = new String(data.getBytes("ISO-8859-1"), "UTF-8");
					L.i("house.req" + string);
					CityDateBean city = new Gson().fromJson(string, CityDateBean.class);
					// Only the districts of the first city in the first province are used.
					LinkedList<DistrictBean> lists = city.province.get(0).getCity().get(0).getDistrict();
					App.quyu = lists;
					// Now that the cache is filled, the confirm check runs again with the same
					// screen state.
					setCity();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void errorListener(VolleyError error) {
			}

			@Override
			public void endListener() {
			}
		}, "http://resource.example/json/circle.json");
	}
	
	/**
	 * Gson target whose top-level "province" list holds the city and district tree.
	 */
	class CityDateBean {
		public LinkedList<ShenBean> province;
	}

	public class ViewBase {
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_jian;
		@InjectBinder(listeners = OnClick.class, method = "click")
		ImageView iv_jia;
		TextView tv_text_count;
		RadioGroup rg_a,rg_b,rg_c,rg_e;
		LinearLayout ll_city;
		TextView tv_gfmd;
		@InjectBinder(listeners = OnClick.class, method = "click")
		Button bt_ok;
	}
}
