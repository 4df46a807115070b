/*
 * Volley request whose body parts are gathered in two HashMaps before it is queued; MultiPartStack
 * reads them through the getters when it sends. Keys are part names, so adding the same name twice
 * keeps only the last value, and HashMap order means parts may not go out in insertion order. On
 * delivery, the response body is decoded to a String and handed to the success listener.
 */
package com.melnevex.yyaj.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带文件的表单请求，响应为字符串；由 MultiPartStack 以 multipart/form-data 发送。
 * 调用方可覆盖 getFileUploads / getStringUploads 直接给出要发送的内容。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {
    private final Response.Listener<String> mListener;
    private final Map<String, File> fileUploads = new HashMap<String, File>();
    private final Map<String, String> stringUploads = new HashMap<String, String>();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    public void addFileUpload(String param, File file) {
        // Replaces any file already registered under the same param.
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String name, String argument) {
        // Replaces any value already registered under the same name.
        stringUploads.put(name, argument);
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    /**
     * 响应未声明字符集时按 UTF-8 解码
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset returns the charset from the Content-Type header, or the given default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset.
            parsed = new String(response.data);
        }
        // The cache entry is built from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
