/*
 * Holds one process-wide RequestQueue; init must run before getRequestQueue is called, or it
 * throws.
 */
package com.melnevex.yyaj.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局请求队列，由 App 在启动时创建。
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	public static void init(Context context) {
		// Each call replaces the queue; passing MultiPartStack is what lets multipart uploads be
		// sent.
		mRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		}
		return mRequestQueue;
	}
}
