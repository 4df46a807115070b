/*
 * Stand-in of the QQ open SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which is
 * not served here; written from this app's callers. No QQ client is installed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** 没有 QQ 客户端, 分享失败 */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "没有检测到QQ客户端"));
    }
}
