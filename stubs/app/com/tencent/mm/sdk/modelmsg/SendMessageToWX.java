/*
 * Stand-in of the WeChat SDK (com.tencent.mm.sdk), which is not served here; written from this
 * app's callers. No WeChat app is installed: sharing sends nothing, payment answers unpaid.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    /** 分享请求, scene 选会话或朋友圈 */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
