/*
 * Stand-in of the Tencent search SDK (not served here), written from this app's callers.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地点检索：在后台线程 GET 检索服务，把 JSON 应答解析成 SearchResultObject，
 * 在主线程回调：HTTP 200 且 status 为 0 时 onSuccess，否则 onFailure。
 */
public class TencentSearch {
    private static final String SEARCH_URL = "http://apis.map.qq.com/ws/place/v1/search";
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context, and the query built from SearchParam carries no key, unlike the Tencent
     * SDK, which reads its key from the app's manifest.
     */
    public TencentSearch(Context context) {
    }

    public void search(final SearchParam param, final HttpResponseListener listener) {
        new Thread(() -> {
            int code = 0;
            Header[] headers = null;
            String body = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(SEARCH_URL + "?" + param.toQuery()).openConnection();
                code = conn.getResponseCode();
                headers = headers(conn);
                body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                conn.disconnect();
                final SearchResultObject result = new Gson().fromJson(body, SearchResultObject.class);
                if (code == 200 && result != null && result.status == 0) {
                    final int c = code;
                    final Header[] h = headers;
                    main.post(() -> listener.onSuccess(c, h, result));
                    return;
                }
                fail(listener, code, headers, body, null);
            } catch (Exception e) {
                fail(listener, code, headers, body, e);
            }
        }).start();
    }

    private void fail(final HttpResponseListener listener, final int code, final Header[] headers,
                      final String body, final Throwable error) {
        main.post(() -> listener.onFailure(code, headers, body, error));
    }

    private static Header[] headers(HttpURLConnection conn) {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    list.add(new BasicHeader(e.getKey(), v));
                }
            }
        }
        return list.toArray(new Header[0]);
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
