/*
 * Runs a five-page house-matching questionnaire in a ViewPager and collects the answers into one
 * JzHouseBean. Each fragment reports its answer through the ViewPages callback setPage(page, src),
 * which stores the answer and moves the pager forward. The previous and next buttons step one page
 * at a time, and item(), called by MyPageListener on each page change, hides whichever button has
 * nowhere to go. On the fourth answer, the district list in App.quyu must be loaded first; if it
 * is empty, city() fetches it and then replays setPage. Otherwise answers 4 to 7 are filled in and
 * the bean is passed to ListAskHouseActivity.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.MyPageListener;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.JzHouseBean;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.fragment.FragmentB;
import com.melnevex.yyaj.fragment.FragmentC;
import com.melnevex.yyaj.fragment.FragmentD;
import com.melnevex.yyaj.fragment.FragmentE;
import com.melnevex.yyaj.fragment.FragmentF;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.myinterface.ViewPages;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.ToastShow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
* 类名称：精准选房
*/
@InjectLayer(value = R.layout.layout_tuji, parent = R.id.common)
public class GuidePageActivity extends BaseActivity implements ViewPages,MyPageListener.ItemCheng {

	private ViewPages viewPages;
	FragmentE fragmentE;
	private List<Fragment> fragments = new ArrayList<Fragment>(); // Tab页面列表
	@InjectAll
	ViewBase viewBase;
	private JzHouseBean bean=new JzHouseBean();
	
	@InjectInit
	private void initView() {
		setTopTitle("精准选房");
		viewPages = this;
		viewBase.tv_shang.setText("<上一步");
		viewBase.tv_xia.setText("下一步>");
		// Kept in a field because setPage reads the selected districts from it through getChe()
		// when page 4 reports.
		fragmentE=new FragmentE(viewPages);
		fragments.add(new FragmentB(viewPages));
		fragments.add(new FragmentC(viewPages));
		fragments.add(new FragmentD(viewPages));
		fragments.add(fragmentE);
		fragments.add(new FragmentF(viewPages	));

		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
		viewBase.pager.setAdapter(adapter);
		// The ImageView array is sized to the fragment count (five). This activity's item() is
		// registered as the page-position callback.
		MyPageListener my=new MyPageListener(this, findViewById(R.id.indicator), new ImageView[fragments.size()],null);
		my.setItemListener(this);
		viewBase.pager.setOnPageChangeListener(my);
	}

	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_shang, tv_xia;
		ViewPager pager;
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int item){
			// Pages come straight from the fragments list, so a pager index is also a list index.
			return fragments.get(item);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_shang:
			// ViewPager clamps an out-of-range index, so pressing previous on page 0 or next on
			// the last page stays in place.
			viewBase.pager.setCurrentItem(viewBase.pager.getCurrentItem()-1);
			break;
		case R.id.tv_xia:
			viewBase.pager.setCurrentItem(viewBase.pager.getCurrentItem()+1);
			break;

		default:
			break;
		}
	}

	/* (non Javadoc)
	* @Title: setPage
	* @Description: 记录答案并设置viewpage对应的页面
	* @param page 
	* @param src 
	* @see com.melnevex.yyaj.myinterface.ViewPages#setPage(int, String)
	 */
	@Override
	public void setPage(int page,String src) {
		// page is the 1-based number of the fragment that answered, so the final
		// setCurrentItem(page) opens the next page. For example, FragmentB at index 0 calls
		// setPage(1, src), which stores answer1 and shows index 1.
		if (page==1) {
			bean.setAnswer1(src);
		}else if (page==2) {
			bean.setAnswer2(src);
		}else if (page==3) {
			bean.setAnswer3(src);
		}else if (page==4) {
			// With no districts cached, the pager still advances and the method returns. The HTTP
			// success callback in city() later calls setPage(4, src) again to finish this branch.
			if (App.quyu==null||App.quyu.size()<=0) {
				city(page,src);
				viewBase.pager.setCurrentItem(page);
				return;
			}
			String qu=fragmentE.getChe();
			if (qu.length()<=0) {
				new ToastShow(this, "请填写完整资料");
				return;
			}
			// Drops everything from the last comma onward, so a selection string like "a,b,"
			// becomes "a,b".
			qu=qu.substring(0, qu.lastIndexOf(","));
			bean.setAnswer4(qu);
			bean.setAnswer5("1");
			// src carries two comma-separated values, and they are stored in reverse order. For
			// example, "80,120" gives answer6 = "120" and answer7 = "80".
			String sqm[]=src.split(",");
			bean.setAnswer6(sqm[1]);
			bean.setAnswer7(sqm[0]);
			if (bean.isNull()) {
				Intent intent=new Intent(this,ListAskHouseActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtra("bean", bundle);
				startActivity(intent);
			}else {
				new ToastShow(this, "请填写完整资料");
			}

		}
		// Runs for pages 1 to 3 and for a handled page 4. The early returns above skip it.
		viewBase.pager.setCurrentItem(page);
	}

	/**
	 * Fetches the district JSON and caches the first province's first city's districts in
	 * App.quyu, then re-enters setPage with the same arguments. Errors and the end callback do
	 * nothing, so a failed fetch leaves App.quyu empty.
	 */
	private void city(final int i,final String src){
		HttpInterface httpInterface=new HttpInterface();
		httpInterface.httpRequest(this, new HttpInterface.HttpListener() {
			
			@Override
			public void successListener(String data) {
				try {
					// Re-encodes the text as ISO-8859-1 bytes and decodes them as UTF-8. This
					// recovers UTF-8 content that was read as Latin-1.
					data=new String(data.getBytes("ISO-8859-1"), "UTF-8");
					L.i("homeapp.req"+data);
					Gson gson = new Gson();
					CityDateBean obj =gson.fromJson(data, CityDateBean.class); 
					LinkedList<DistrictBean> lists=  obj.province.get(0).getCity().get(0).getDistrict();
					App.quyu=lists;
					setPage(i, src);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void errorListener(VolleyError src) {
				
			}
			
			@Override
			public void endListener() {
				
			}
		}, "http://resource.homeapp.example/json/circle.json");
	}
	/**
	 * Gson target for the response; only the province list is read.
	 */
	class CityDateBean{
		public LinkedList<ShenBean> province;
	}


	/* (non Javadoc)
	* @Title: item
	* @Description: viewpage对应的位置
	* @param i 
	* @see com.melnevex.yyaj.adapter.MyPageListener.ItemCheng#item(int)
	 */
	@Override
	public void item(int i) {
		// On the first page only "next" shows, on the last only "previous", and elsewhere both.
		if (i==0) {
			viewBase.tv_shang.setVisibility(View.GONE);
			viewBase.tv_xia.setVisibility(View.VISIBLE);
		}else if (i==fragments.size()-1) {
			viewBase.tv_shang.setVisibility(View.VISIBLE);
			viewBase.tv_xia.setVisibility(View.GONE);
		}else {
			viewBase.tv_shang.setVisibility(View.VISIBLE);
			viewBase.tv_xia.setVisibility(View.VISIBLE);
		}
	}

}
