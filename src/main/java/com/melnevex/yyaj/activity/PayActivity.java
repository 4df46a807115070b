/*
 * Confirms and starts a payment for an order. It shows the amount from the Intent and registers
 * the WeChat API on start. The confirm button posts a createOrder request, and the data object in
 * the server's reply fills a PayReq that is handed to the SDK. Before the request is sent, the
 * order id and a product label are written into WXPayEntryActivity's static fields.
 */
package com.melnevex.yyaj.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MD5Util;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@InjectLayer(parent=R.id.common,value=R.layout.pay_layout)
public class PayActivity extends BaseActivity{
	@InjectAll
	ViewBase viewBase;
    private String order_id;
	private String type;
	
	public class ViewBase{
	@InjectBinder(listeners = { OnClick.class }, method = "click")
    Button bt_ok;
	TextView tv_jine;	
	TextView tv_je;
	}
	@InjectInit
    private void initView()
	{
		setTopTitle("确认付款");
		// The amount is shown unchanged after the ￥ sign in both text views; a missing extra
		// appears as "￥null".
		String count=getIntent().getStringExtra("count");
		order_id=getIntent().getStringExtra("order_id");
		type=getIntent().getStringExtra("type");
		MyUtils.setTextView(viewBase.tv_je, "￥"+count);
		MyUtils.setTextView(viewBase.tv_jine, "￥"+count);
		
		// api must be created and registered here, because the request's success handler calls
		// api.sendReq.
		api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
	    int wxSdkVersion = api.getWXAppSupportAPI();
	    if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
        }
	}
	
	 public void click(View v)
	    {
	        switch (v.getId())
	        {
	            case R.id.bt_ok:
	            	httpDate(order_id, type);
	                break;
	        }
	    }
	
	/**
	 * Builds the createOrder parameters. App.getUserInfo() must return a user, since getUid is
	 * called on it directly.
	 */
	private void httpDate(String orderId,String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("do", "createOrder");
		map.put("orderId", orderId);
		map.put("type", type);
		map.put("uid", App.getUserInfo().getUid());
		WXPayEntryActivity.ddbh=orderId;
		// Only "decoration" and "loan" set a product label; any other type leaves cplx with
		// whatever value it held before.
		if("decoration".equals(type)){
			WXPayEntryActivity.cplx="装修";
		}else if("loan".equals(type)){
			WXPayEntryActivity.cplx="贷款";
		}
        HttpInterface httpInterface = new HttpInterface();
        httpInterface.httpRequest(PayActivity.this, new HttpInterface.HttpListener()
        {
            @Override
            public void successListener(String response)
            {
                try{
                    // A reply that is not JSON throws here and is shown by the catch as a toast;
                    // the emptiness check only runs after parsing succeeds.
                    JSONObject pjson = new JSONObject(response);
                    if(response != null && !"".equals(response)){
                        JSONObject json = pjson.optJSONObject("data");
                        if(json != null){
                            // Copies each payment field from its lowercase JSON key. optString
                            // returns an empty string for a missing key, so the request is sent
                            // even with gaps.
                            PayReq req = new PayReq();
                            req.appId			= json.optString("appid");
                            req.partnerId		= json.optString("partnerid");
                            req.prepayId		= json.optString("prepayid");
                            req.nonceStr		= json.optString("noncestr");
                            req.timeStamp		= json.optString("timestamp");
                            req.packageValue	= json.optString("package");
                            req.sign			= json.optString("sign");
                            api.sendReq(req);
                        }else
                        {
                            Log.d("PAY_GET", "返回错误");
                            Toast.makeText(PayActivity.this, "返回错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch(Exception e){
                    Log.e("PAY_GET", "异常："+e.getMessage());
                    Toast.makeText(PayActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            
            // Network errors are ignored, so the screen stays as it is.
            @Override  
            public void errorListener(VolleyError error)
            {
            }
            
            @Override  
            public void endListener()
            {

            }
        }, map, "http://pay.housing.example/domain?");
		
	}
	
	

    @Override
    protected void onResume()
    {
        super.onResume();
    }

	    private IWXAPI api;
	    /**
	     * Compared with getWXAppSupportAPI() in initView.
	     */
	    private static final int TIMELINE_SUPPORTED_VERSION = 0x22000001;
	    // 订单生成签名(固定key加密,不需要服务器返回)
	    private String getSign(String noncestr,String prepayid,String timestamp){
	    	// Joins the fields in a fixed key order (appid, noncestr, package, partnerid,
	    	// prepayid, timestamp, then key) and returns the MD5 of that string via MD5Util.
	    	String result = null;
	    	String sign = "appid="+"YOUR_WECHAT_APP_ID"+"&"+"noncestr="+noncestr+"&"+
	            "package=Sign=WXPay"+"&"+"partnerid="+"YOUR_PARTNER_ID"+"&"+
	    	        "prepayid="+prepayid+"&"+
	    			"timestamp="+timestamp+"&"+"key="+"YOUR_API_KEY";
	    	result = MD5Util.MD5(sign);
	    	return result;
	    }
	    
	    
}
