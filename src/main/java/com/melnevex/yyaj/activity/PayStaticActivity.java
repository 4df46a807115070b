/*
 * Shows a completed payment's product type, order number, time and status, each read from a string
 * extra of the launching Intent. The confirm button closes the screen.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.utils.MyUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

@InjectLayer(parent=R.id.common,value=R.layout.pay_static_layout)
public class PayStaticActivity extends BaseActivity{
	private IWXAPI api;
	@InjectAll
	ViewBase viewBase;
	public class ViewBase{
	@InjectBinder(listeners = { OnClick.class }, method = "click")
    Button bt_ok;
	TextView tv_jysj;//交易时间
	TextView tv_dqzt;//订单状态
	TextView tv_ddbh;//交易单号
	TextView tv_cplx;//产品类型
	}
	@InjectInit
    private void initView()
	{
		setTopTitle("确认付款");
        
		Intent intent=getIntent();
		// Each extra is read by its key and placed in the text view with the same abbreviation.
		String cplx=intent.getStringExtra("cplx");
		String ddbh=intent.getStringExtra("ddbh");
		String jysj=intent.getStringExtra("jysj");
		String dqzt=intent.getStringExtra("dqzt");
		
		MyUtils.setTextView(viewBase.tv_cplx, cplx);
		MyUtils.setTextView(viewBase.tv_ddbh, ddbh);
		MyUtils.setTextView(viewBase.tv_jysj, jysj);
		MyUtils.setTextView(viewBase.tv_dqzt, dqzt);
	}
	
	 /**
	  * Only bt_ok is bound to this method; finish() returns to the previous screen.
	  */
	 public void click(View v)
	    {
	        switch (v.getId())
	        {
	            case R.id.bt_ok:
	            	  finish();
	                break;
	        }
	    }
	
	

    @Override   
    protected void onResume()
    {
        super.onResume();
	}
	    
}
