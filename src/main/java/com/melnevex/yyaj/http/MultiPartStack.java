/*
 * Volley network stack that lets a MultiPartRequest upload files. Any other request goes to
 * HurlStack unchanged, while a multipart request is sent as a POST whose body is written by hand.
 * The request's headers and the extra headers are merged and set, then Content-Type is overwritten
 * with a boundary. String parts go first, then each file streamed in 8 KB chunks, and a closing
 * boundary ends the body. The response code, headers and body stream are packed into Volley's
 * HttpResponse.
 */
package com.melnevex.yyaj.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 的网络层：MultiPartRequest 以 multipart/form-data POST 发送（先字符串参数，后文件），
 * 其余请求照常交给 HurlStack
 */
public class MultiPartStack extends HurlStack {
    private static final String LINE = "\r\n";

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Plain requests keep HurlStack's own method and body handling.
        if (!(request instanceof MultiPartRequest)) {
            return super.executeRequest(request, additionalHeaders);
        }
        MultiPartRequest multiPart = (MultiPartRequest) request;
        // The time-based suffix makes a clash with part content unlikely; the content is not
        // checked for it.
        String boundary = "----yyaj" + System.currentTimeMillis();
        HttpURLConnection conn = createConnection(new URL(request.getUrl()));
        // Both timeouts come from the request's retry policy value.
        conn.setConnectTimeout(request.getTimeoutMs());
        conn.setReadTimeout(request.getTimeoutMs());
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        // Always POST, whatever method the request was built with.
        conn.setRequestMethod("POST");
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        // Applied after the request's own headers, so an extra header with the same name wins.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        // Set last so it replaces any Content-Type from the headers above; this boundary must
        // match the one written into the body.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        OutputStream out = conn.getOutputStream();
        try {
            for (Map.Entry<String, String> e : multiPart.getStringUploads().entrySet()) {
                write(out, "--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + LINE
                        + "Content-Type: text/plain; charset=UTF-8" + LINE + LINE
                        + e.getValue() + LINE);
            }
            for (Map.Entry<String, File> e : multiPart.getFileUploads().entrySet()) {
                File file = e.getValue();
                // Guessed from the file extension; a null result falls back to
                // application/octet-stream below.
                String type = HttpURLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + boundary + LINE
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE + LINE);
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
                // CRLF ends the file part before the next boundary line.
                write(out, LINE);
            }
            // The trailing "--" marks the end of the whole multipart body.
            write(out, "--" + boundary + "--" + LINE);
        } finally {
            out.close();
        }

        int code = conn.getResponseCode();
        // -1 means no valid HTTP status line could be read.
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // The status line comes back under a null key and is skipped.
            if (e.getKey() != null) {
                for (String value : e.getValue()) {
                    responseHeaders.add(new Header(e.getKey(), value));
                }
            }
        }
        // For codes of 400 and above, getInputStream would throw, so the body is read from
        // getErrorStream instead.
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        // getContentLength gives -1 when the server sends no length.
        return new HttpResponse(code, responseHeaders, conn.getContentLength(), body);
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
