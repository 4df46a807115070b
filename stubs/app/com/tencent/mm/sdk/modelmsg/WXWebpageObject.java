/*
 * Stand-in of the WeChat SDK (com.tencent.mm.sdk), which is not served here; written from this
 * app's callers. No WeChat app is installed: sharing sends nothing, payment answers unpaid.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
