/*
 * Stand-in of the Tencent location SDK (not served here), written from this app's callers.
 */
package com.tencent.map.geolocation;

/** 定位请求。这里只给一次定位，带设置里有的全部地名，所以级别和间隔不改变结果。 */
public class TencentLocationRequest {
    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setInterval(long millis) {
        return this;
    }
}
