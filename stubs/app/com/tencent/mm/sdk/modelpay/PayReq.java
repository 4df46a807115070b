/*
 * Stand-in of the WeChat SDK (com.tencent.mm.sdk), which is not served here; written from this
 * app's callers. No WeChat app is installed: sharing sends nothing, payment answers unpaid.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** 微信支付请求 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
