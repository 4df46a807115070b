/*
 * Stand-in of the WeChat SDK (com.tencent.mm.sdk), which is not served here; written from this
 * app's callers. No WeChat app is installed: sharing sends nothing, payment answers unpaid.
 */
package com.tencent.mm.sdk.modelbase;

/** 微信返回给应用的结果 */
public class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
