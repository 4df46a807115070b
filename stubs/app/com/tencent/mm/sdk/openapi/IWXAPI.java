/*
 * Stand-in of the WeChat SDK (com.tencent.mm.sdk), which is not served here; written from this
 * app's callers. No WeChat app is installed: sharing sends nothing, payment answers unpaid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Intent extras of the answer that reaches <package>.wxapi.WXPayEntryActivity. */
    String EXTRA_ERR_CODE = "wx_resp_errcode";

    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
