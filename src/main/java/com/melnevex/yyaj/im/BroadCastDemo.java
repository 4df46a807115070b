/*
 * Receiver for connectivity broadcasts that checks whether an active, available network exists and
 * logs whether the device is connected or disconnected. It also reads the network type and the
 * login flag from App, but the only visible effect is the log line.
 */
package com.melnevex.yyaj.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.utils.L;

/** 网络监听
 */
public class BroadCastDemo extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean flag = false;
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, so both null and
			// unavailable fall to the disconnected branch.
			NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {
				L.e("melnevex.xmpp - 网络已连接----------------------------------------------------------------");
				/*
				 * 返回网络类型的名字
				 */
				netInfo.getTypeName();
				if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					/***************************** WiFi网络 ****************************************/

				} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					/***************************** 手机网络 ******************************************/

				}else {
				}
				
				if(App.loginStatus && flag){
				}
				
			} else {
				/*****************************
				 * 网络断开----------------------------------------------------------------
				 *
				 * *****************************
				 ************************/
				L.e("melnevex.xmpp - 网络断开----------------------------------------------------------------");
			}
		}
	}
}
