/*
 * Stand-in of the Weibo SDK (com.sina.weibo.sdk), which is not served here; written from this
 * app's callers. No Weibo client is installed, so nothing is shared.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}
