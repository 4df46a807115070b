/*
 * Stand-in of the Weibo SDK (com.sina.weibo.sdk), which is not served here; written from this
 * app's callers. No Weibo client is installed, so nothing is shared.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
