/*
 * Stand-in of the Weibo SDK (com.sina.weibo.sdk), which is not served here; written from this
 * app's callers. No Weibo client is installed, so nothing is shared.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** 分享到微博的网页卡片 */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
