/*
 * Stand-in of the Weibo SDK (com.sina.weibo.sdk), which is not served here; written from this
 * app's callers. No Weibo client is installed, so nothing is shared.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    int getWeiboAppSupportAPI();

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}
