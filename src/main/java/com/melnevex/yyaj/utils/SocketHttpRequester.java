/*
 * A thread that URL-encodes the parameter map as a form body and POSTs it to the path with
 * 10-second connect and read timeouts, then parses the reply into BaseHttpBean with Gson. The
 * handler receives what 1 on success. On any exception or non-success reply it receives 0,
 * followed by what 2 with the server's message when one was parsed. Start it with start rather
 * than run, since Android rejects network calls on the main thread.
 */
package com.melnevex.yyaj.utils;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melnevex.yyaj.bean.BaseHttpBean;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 在子线程里以 POST 表单提交参数，结果通过 handler 通知：
 * 1 成功（result 或 status 为 "1"）；失败先发 0，服务器带 message 时再发 2（obj 为 message）
 */
public class SocketHttpRequester extends Thread {
	private String path;
	private Map<String, String> params;
	private Handler handler;

	public SocketHttpRequester(String path, Map<String, String> params, Handler handler) {
		this.path = path;
		this.params = params;
		this.handler = handler;
	}

	@Override
	public void run() {
		String message = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined with & in the map's iteration order; a null key or value makes
			// URLEncoder throw, which ends in what 0.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = null;
			InputStream in = null;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				// Closing the output ends the request body before the response is read.
				out.close();
				in = conn.getInputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					bytes.write(buf, 0, len);
				}
				in.close();
			} finally {
				// A second close is harmless and releases the streams when an exception skipped
				// the earlier closes.
				closeQuietly(out);
				closeQuietly(in);
				conn.disconnect();
			}
			BaseHttpBean bean = new Gson().fromJson(bytes.toString("UTF-8"), BaseHttpBean.class);
			// Either field equal to "1" counts as success; an empty body makes Gson return null,
			// which falls to failure.
			if (bean != null && ("1".equals(bean.result) || "1".equals(bean.status))) {
				handler.sendEmptyMessage(1);
				return;
			}
			if (bean != null) {
				message = bean.message;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both after exceptions and after replies that are not a success.
		handler.sendEmptyMessage(0);
		if (message != null) {
			handler.sendMessage(Message.obtain(handler, 2, message));
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
