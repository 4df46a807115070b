/*
 * Blocking helpers that fetch a URL's response body as a string over Apache HttpClient, either by
 * GET with an optional query string or by POST with a URL-encoded form. Each call builds its own
 * DefaultHttpClient and shuts its connection manager down in finally, so nothing is shared between
 * calls. Any failure inside the try, including a status other than 200, is caught, printed and
 * turned into a null return, so callers must treat null as the error signal.
 */
package com.melnevex.yyaj.http;

import com.melnevex.yyaj.utils.MyUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 *	http请求
 */
public class HttpApi {

	/**
	 * 请求网络数据
	 *
	 * @param path
	 * @return
	 */
	public static String sendDataByHttpClientGet(String path) {
		// Stays null unless a 200 response body is read, and is returned as is on any caught
		// failure.
		String content = null;
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(path);
			HttpResponse ressponse = client.execute(get);
			// Only exactly 200 counts as success; other 2xx codes also take the exception path.
			if (ressponse.getStatusLine().getStatusCode() == 200) {
				InputStream is = ressponse.getEntity().getContent();
				content = MyUtils.getBytes(is);
			} else {
				// Thrown only to jump to the catch below, which swallows it, so the caller just
				// sees null.
				throw new IllegalStateException("服务器状态异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				// Runs after the body has already been read into content, releasing this call's
				// connections; the client is never reused.
				client.getConnectionManager().shutdown();
			}
		}
		return content;
	}

	/**
	 * 请求网络数据 get带参数
	 *
	 * @param path
	 * @param params
	 * @return
	 */
	public static String sendDataByHttpClientGet(String path,
			HashMap<String, String> params) {

		String content = null;
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Runs before the try, so a null params map throws out to the caller instead of returning
		// null.
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
		while (iterator.hasNext()){
			Map.Entry<String, String> entry = iterator.next();
			// Pairs follow HashMap iteration order, which becomes the query order; e.g. {q=a b} is
			// encoded as q=a+b, and an empty map leaves a URL ending in a bare question mark.
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// 对参数编码
		String param = URLEncodedUtils.format(pairs, "UTF-8");
		// baseUrl
		String baseUrl = path + "?" + param;
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(baseUrl);
			HttpResponse ressponse = client.execute(get);
			if (ressponse.getStatusLine().getStatusCode() == 200) {
				InputStream is = ressponse.getEntity().getContent();
				content = MyUtils.getBytes(is);
			} else {
				throw new IllegalStateException("服务器状态异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return content;
	}

	
	/**
	 * post请求服务器数据
	 *
	 * @param path
	 * @param params
	 * @return
	 */
	public static String sendDataByHttpClientPost(String path,
			HashMap<String, String> params) {
		String content = null;
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();
			HttpPost post = new HttpPost(path);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// An empty map sends the POST with no body at all; a null map throws inside the try
			// and so yields null.
			if(!params.isEmpty()){
				Set<Map.Entry<String, String>> entrySet = params.entrySet();
				Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
				while (iterator.hasNext()){
					Map.Entry<String, String> entry = iterator.next();
					pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				// Encodes the pairs as a UTF-8 form body, e.g. {a=1, b=2} becomes a=1&b=2 in map
				// iteration order.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs,
						"utf-8");
				post.setEntity(entity);
			}
			HttpResponse ressponse = client.execute(post);
			if (ressponse.getStatusLine().getStatusCode() == 200) {
				InputStream is = ressponse.getEntity().getContent();
				content = MyUtils.getBytes(is);
			} else {
				throw new IllegalStateException("服务器状态异常");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return content;
	}
	
	

}
