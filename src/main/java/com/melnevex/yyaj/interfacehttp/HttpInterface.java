/*
 * Wraps Volley StringRequests for screens built on BaseActivity. Each call builds a request whose
 * listeners close the activity's wait panel first, then adds it to the shared queue from
 * RequestManager, which must already be initialised. Volley delivers responses and errors on the
 * main thread by default, so the HttpListener callbacks run there; on POST, a body that Gson
 * cannot parse is reported through errorListener just like a network error.
 */
package com.melnevex.yyaj.interfacehttp;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.http.RequestManager;
import com.melnevex.yyaj.http.VolleyErrorHelper;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 公共请求：
 * httpRequest(activity, listener, url) 以 GET 读取静态 json，原样交给 successListener；
 * httpRequest(activity, listener, map, url) 以 POST 提交参数，result 或 status 为 "1" 时交给 successListener，
 * 否则提示服务器的 message；带 version 的形式另把 version 作为参数提交。
 * 每次请求结束都会调用 endListener。
 */
public class HttpInterface {
    /**
     * One Gson instance shared by every request from this object; it only reads BaseHttpBean.
     */
    private Gson gson = new Gson();

    /**
     * successListener gets the raw response text, errorListener the Volley error, and endListener
     * runs after either one.
     */
    public interface HttpListener {
        void successListener(String data);

        void errorListener(VolleyError volleyError);

        void endListener();
    }

    /**
     * 参数按名称排序
     */
    public static LinkedHashMap<String, String> sortMap(Map<String, String> map) {
        // TreeMap orders keys in natural String order, e.g. {b=2, a=1} becomes a=1, b=2;
        // LinkedHashMap keeps that order when the body is encoded. A null key would throw.
        return new LinkedHashMap<String, String>(new TreeMap<String, String>(map));
    }

    public void httpRequest(final BaseActivity activity, final HttpListener listener, final String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                listener.successListener(s);
                listener.endListener();
            }
        }, errorListener(activity, listener));
        L.i(url);
        RequestManager.getRequestQueue().add(request);
    }

    public void httpRequest(final BaseActivity activity, final HttpListener listener, final Map<String, String> map, final String url, String version) {
        // Changes the caller's map: version stays in it after the call and overwrites any existing
        // version entry.
        map.put("version", version);
        httpRequest(activity, listener, map, url);
    }

    public void httpRequest(final BaseActivity activity, final HttpListener listener, final Map<String, String> map, final String url) {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                activity.closeWaitPanel();
                L.i(s);
                BaseHttpBean bean;
                try {
                    // fromJson returns null for empty input, which the null checks below handle.
                    bean = gson.fromJson(s, BaseHttpBean.class);
                } catch (JsonParseException e) {
                    VolleyError parseError = new ParseError(e);
                    L.e(parseError.toString());
                    ToastUtils.toastMessageView(activity, VolleyErrorHelper.getMessage(parseError, activity));
                    listener.errorListener(parseError);
                    listener.endListener();
                    return;
                }
                // Either field equal to "1" counts as success, e.g. result "0" with status "1"
                // still reaches successListener.
                if (bean != null && ("1".equals(bean.result) || "1".equals(bean.status))) {
                    listener.successListener(s);
                } else if (bean != null && bean.message != null) {
                    ToastUtils.toastMessageView(activity, bean.message);
                }
                listener.endListener();
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener(activity, listener)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body after queuing, so changes made to
                // map before sending are still included.
                L.i(url + "\n" + map.toString());
                // Sends a sorted copy; the caller's map keeps its own order.
                return sortMap(map);
            }
        };
        RequestManager.getRequestQueue().add(request);
    }

    private Response.ErrorListener errorListener(final BaseActivity activity, final HttpListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.closeWaitPanel();
                L.e(volleyError.toString());
                // The message comes from VolleyErrorHelper, chosen by the type of error.
                ToastUtils.toastMessageView(activity, VolleyErrorHelper.getMessage(volleyError, activity));
                listener.errorListener(volleyError);
                // Runs last on the error path too, so callers can reset state in one place.
                listener.endListener();
            }
        };
    }
}
