/*
 * Shows the logged-in user's profile summary and a set of menu entries, and opens the matching
 * screen or web page for each tap. onCreateView inflates the layout and runs the injection that
 * fills viewBase and routes taps to click. onResume then repaints the name, amounts, avatar and
 * sign-in label from App's stored user info, or resets them when logged out. Tapping tv_qd calls
 * httpDate. Its success callback stores a message, shows a points popup and updates the stored
 * user info that onResume reads later.
 */
package com.melnevex.yyaj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.CollectActivity;
import com.melnevex.yyaj.activity.DownloadActivity;
import com.melnevex.yyaj.activity.IntegralActivity;
import com.melnevex.yyaj.activity.IntentionActivity;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.activity.MyDetailActivity;
import com.melnevex.yyaj.activity.MyQianbaoActivity;
import com.melnevex.yyaj.activity.MyWalletActivity;
import com.melnevex.yyaj.activity.RecommendActivitiy;
import com.melnevex.yyaj.activity.RedEnvelopeListActivity;
import com.melnevex.yyaj.activity.UpdateBrokerActivity;
import com.melnevex.yyaj.activity.VipMyActivity;
import com.melnevex.yyaj.activity.WebViewServiceActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.daobean.MsgBean;
import com.melnevex.yyaj.dao.MsgInfoDao;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment {
	/**
	 * Field names must match view ids in fragment_my for injection. Views in the annotated groups
	 * send taps to click(View), while the three unannotated TextViews only display values.
	 */
	public class ViewBase {
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		LinearLayout ll_login, ll_count, ll_gfyx, ll_bjjr, ll_hb, ll_jf, ll_wdqb, ll_wddk, ll_wdqbq, ll_gone, ll_fm, ll_fmt, ll_sc, ll_vip, ll_jsq, ll_fdjsq, ll_kfrx, ll_wdtj, tv_myzx, tv_xzgl;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		ImageView iv_image;
		@InjectBinder(listeners = { OnClick.class }, method = "click")
		TextView tv_name, tv_qd;
		TextView tv_lucky_amount;
		TextView tv_cp_num;
		TextView tv_qb;
	}

	@InjectAll
	ViewBase viewBase;

	@InjectInit
	private void init() {
		// onResume sets iv_image again on every resume, with the user's avatar or the no_head
		// resource.
		ImageLoader
				.getInstance()
				.displayImage(
						"http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg",
						viewBase.iv_image);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page span covers the time the
		// fragment is visible.
		MobclickAgent.onPageEnd("MyFragment");
	}

	public void httpDate() {
		// Does nothing when the user is not logged in. The request carries the account from the
		// stored user info, so that info must be present.
		if (App.isLoginStatus(getActivity())) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("do", "addScore");
			map.put("account", App.getUserInfo().getAccount());
			map.put("channel_id", "2");
			map.put("content", "签到获取积分");
			new HttpInterface().httpRequest((BaseActivity) getActivity(),
					new HttpInterface.HttpListener() {

						@Override
						public void successListener(String result) {
							// Gson fills the source and num strings of BaseIsource. Each is parsed
							// as a float and truncated, so "5.0" gives 5. A missing or non-numeric
							// field throws before any state below changes.
							BaseIsource baseHttpBean = new Gson().fromJson(
									result, BaseIsource.class);
							final int count = (int) Float
									.parseFloat(baseHttpBean.source);
							int num=(int) Float
									.parseFloat(baseHttpBean.num);
							// A message reporting the points just earned is stored locally.
							MsgInfoDao dao = new MsgInfoDao(getActivity());
							dao.add(new MsgBean("系统消息", "您今日已签到，领取 " + count
									+ " 积分。点击查看", "qd"));
							// The popup shows count and num. The stored score grows only when its
							// yes button is pressed.
							PopupWindowUtil.layoutOkWindowView(viewBase.iv_image, getActivity(),R.layout.layout_pow_jifen, new PopupWindowUtil.YesOrNoListener() {
									@Override
									public void yesListener() {
										// The score is kept as a string: "120" with count 5
										// becomes "125".
										int chu = (int) Float
												.parseFloat(App.getUserInfo()
														.getUser_score());
										chu = chu + count;
										App.getUserInfo().setUser_score(chu+"");
									}
								}, count+"", num+"");
							// These lines run right after the popup is shown, without waiting for
							// yes. Setting sign_status to "1" makes onResume show the same label
							// later.
							MyUtils.setTextView(viewBase.tv_qd, "已签到");
							App.getUserInfo().setSign_status("1");
						}

						// A failed request leaves the label and sign status unchanged, so the user
						// can tap again.
						@Override
						public void errorListener(VolleyError result) {

						}

						@Override
						public void endListener() {

						}
					}, map, "http://member.api.househub.example/domain?");
		}
	}

	/**
	 * Dispatches by view id. Most entries are gated by App.isLoginStatus. The download,
	 * calculator, hotline, broker, admin and login entries open without that check.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.iv_image:
			// Reads the App.loginStatus flag directly rather than calling isLoginStatus, and picks
			// the profile screen or the login screen.
			if (App.loginStatus) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						MyDetailActivity.class));
			} else {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						LoginActivity.class));
			}
			break;
		case R.id.rl_layout:
			App.MyStartActivity(getActivity(), new Intent(getActivity(),
					MyDetailActivity.class));
			break;
		case R.id.tv_qd:
			httpDate();
			break;
		case R.id.ll_wdqbq:// 我的钱包券
			if (App.isLoginStatus(getActivity())) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						MyWalletActivity.class));
			}
			break;
		case R.id.ll_hb:// 红包
			if (App.isLoginStatus(getActivity())) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						RedEnvelopeListActivity.class));
			}
			break;
		case R.id.ll_wdqb:// 我的钱包
			if (App.isLoginStatus(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "click_wallet");
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						MyQianbaoActivity.class));
			}
			break;
		case R.id.ll_wddk:// 我的贷款
			if (App.isLoginStatus(getActivity())) {
				// Web entries pass a URL that App.getUrlH builds from the base page and the
				// activity. They start the activity directly instead of going through
				// App.MyStartActivity.
				Intent intent = new Intent(getActivity(),
						WebViewServiceActivity.class);
				intent.putExtra("url", App.getUrlH(
						"http://m.househub.example/MyLoan/myLoan", getActivity()));
				startActivity(intent);
			}
			break;
		case R.id.tv_myzx:// 我的装修
			if (App.isLoginStatus(getActivity())) {
				Intent intent = new Intent(getActivity(),
						WebViewServiceActivity.class);
				intent.putExtra("url", App.getUrlH(
						"http://m.househub.example/Decoration/liebiao",
						getActivity()));
				startActivity(intent);
			}
			break;
		case R.id.ll_sc:// "我的收藏";
			if (App.isLoginStatus(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "click_collect");
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						CollectActivity.class));
			}
			break;
		case R.id.tv_xzgl:// "下载管理";
			MobclickAgent.onEvent(getActivity(), "click_download");
			App.MyStartActivity(getActivity(), new Intent(getActivity(),
					DownloadActivity.class));
			break;
		case R.id.ll_jf:// "积分";
			if (App.isLoginStatus(getActivity())) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						IntegralActivity.class));
			}
			break;
		case R.id.ll_wdtj:// "我的推荐";
			if (App.isLoginStatus(getActivity())) {
				MobclickAgent.onEvent(getActivity(), "click_myfaq");
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						RecommendActivitiy.class).putExtra("flag", "tj"));
			}
			break;
		case R.id.ll_kfrx:// "客服热线";
			// The call starts only after the popup's yes. ACTION_CALL dials without a dialer step
			// and needs the CALL_PHONE permission.
			PopupWindowUtil.layoutYesNoView(view, getActivity(),
					new PopupWindowUtil.YesOrNoListener() {

						@Override
						public void yesListener() {
							startActivity(new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + "4001234567")));
						}
					}, "是否拨打热线？", "400-123-4567");
			break;
		// Falls through, so both calculator entries open the same page with the same title.
		case R.id.ll_fdjsq:// "房贷计算器";
		case R.id.ll_jsq:// "计算器";
			MobclickAgent.onEvent(getActivity(), "click_cal");
			Intent intent = new Intent(getActivity(),
					WebViewServiceActivity.class);
			intent.putExtra("title", "计算器");
			intent.putExtra("url",
					"http://w.househub.example/index.php/User/calculator1");
			App.MyStartActivity(getActivity(), intent);
			break;
		case R.id.ll_fmt:
			// admin page chosen by role
			Intent intent_fmt = new Intent(getActivity(),
					WebViewServiceActivity.class);
			// Roles "s" and "a" get different admin pages. Any other role opens the web activity
			// with no url extra.
			if ("s".equals(App.roleStatus)) {
				intent_fmt.putExtra("url", App.getUrlH(
						"http://m.househub.example/Admin/yewuy", getActivity()));
			} else if ("a".equals(App.roleStatus)) {
				intent_fmt.putExtra("url", App.getUrlH(
						"http://m.househub.example/Admin/index", getActivity()));
			}
			startActivity(intent_fmt);
			break;
		case R.id.ll_bjjr:// 经纪人
			App.MyStartActivity(getActivity(), new Intent(getActivity(),
					UpdateBrokerActivity.class));
			break;
		case R.id.ll_login:
			App.MyStartActivity(getActivity(), new Intent(getActivity(),
					LoginActivity.class));
			break;
		case R.id.ll_vip:
			if (App.isLoginStatus(getActivity())) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						VipMyActivity.class));
			}
			break;
		case R.id.ll_gfyx:// "购房意向";
			if (App.isLoginStatus(getActivity())) {
				App.MyStartActivity(getActivity(), new Intent(getActivity(),
						IntentionActivity.class));
				MobclickAgent.onEvent(getActivity(), "click_buyhouse");
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// Runs on each return to the fragment, so score, wallet and sign-in changes made elsewhere
		// in App's user info show up here.
		super.onResume();
		MobclickAgent.onPageStart("MyFragment");
		if (App.loginStatus) {
			MemberInfo memberInfo = App.getUserInfo();
			// If the login flag is set but no info is stored, the views keep whatever they showed
			// before.
			if (memberInfo != null) {
				MyUtils.setTextView(viewBase.tv_name,
						memberInfo.getUser_nickname());
				MyUtils.setTextView(viewBase.tv_lucky_amount,
						memberInfo.getLucky_amount() + "元");
				MyUtils.setTextView(viewBase.tv_cp_num,
						memberInfo.getCp_num() + "");
				MyUtils.setTextView(viewBase.tv_qb, memberInfo.getWalletCount()
						+ "元");
				Glide.with(this).load(memberInfo.getUser_avatar())
						.crossFade().into(viewBase.iv_image);
				// Only the exact string "1" counts as signed in. Any other value, null included,
				// shows the not-yet-signed label.
				if ("1".equals(memberInfo.getSign_status())) {
					MyUtils.setTextView(viewBase.tv_qd, "已签到");
				} else {
					MyUtils.setTextView(viewBase.tv_qd, "今日签到");
				}
			}
		} else {
			MyUtils.setTextView(viewBase.tv_name, "点击登录");
			viewBase.iv_image
					.setImageResource(R.mipmap.no_head);
			MyUtils.setTextView(viewBase.tv_lucky_amount, "0元");
			MyUtils.setTextView(viewBase.tv_cp_num, "0");
			MyUtils.setTextView(viewBase.tv_qb, "0元");
			MyUtils.setTextView(viewBase.tv_qd, "今日签到");
		}
		// These lines run in both branches, so ll_bjjr and ll_fmt stay hidden and ll_gone stays
		// visible whatever the login state.
		viewBase.ll_gone.setVisibility(View.VISIBLE);
		viewBase.ll_bjjr.setVisibility(View.GONE);
		viewBase.ll_fmt.setVisibility(View.GONE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps this fragment instance across configuration changes. Each newly inflated view is
		// injected again below, so viewBase points at the current views.
		this.setRetainInstance(true);
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_my, container, false);
		// Must run on the inflated view before it is returned, because onResume and click depend
		// on the viewBase fields and click routing it sets up.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	/**
	 * Response shape for the sign-in request. Gson sets these public string fields by their JSON
	 * names, alongside the fields inherited from BaseHttpBean.
	 */
	public class BaseIsource extends BaseHttpBean {
		public String num;
		public String source;
	}
}
