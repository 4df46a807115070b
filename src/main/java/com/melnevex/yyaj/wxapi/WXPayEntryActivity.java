/*
 * Receives the WeChat SDK's payment response and passes it on to PayStaticActivity without a
 * screen of its own. onCreate hands the launching intent to the SDK, which calls back onResp.
 * onResp sends the product type and order number from the static fields, the current time and a
 * paid or unpaid state, then finishes.
 */
package com.melnevex.yyaj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melnevex.yyaj.activity.PayStaticActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 微信支付结果回调: 不显示界面, 把结果交给支付结果页后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	// 产品类型和订单编号, 由 PayActivity 下单时填入
	public static String cplx;
	/**
	 * These are static, so they must be set before the payment starts, and they keep their values
	 * until a later order overwrites them.
	 */
	public static String ddbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// If the SDK does not handle the intent, no onResp will follow, so the activity closes at
		// once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(this, PayStaticActivity.class);
		intent.putExtra("cplx", cplx);
		intent.putExtra("ddbh", ddbh);
		intent.putExtra("jysj", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// Only ERR_OK counts as paid. A cancel and every error code alike give 未支付.
		intent.putExtra("dqzt", resp.errCode == BaseResp.ErrCode.ERR_OK ? "已支付" : "未支付");
		startActivity(intent);
		finish();
	}
}
