/*
 * Loads bundled asset files into shared static fields that the popups below read. Four JSON assets
 * are parsed with Gson into App fields, and a text asset fills PinyinUtils.dictionary with
 * word-to-pinyin pairs. Each asset sits in its own try block, so an IOException on one only prints
 * a trace, leaves its field untouched, and lets the rest load. PopupCtiySelect.inItBean calls
 * intiView again when App.quyuLists is null or has fewer than three entries.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.CircleBean;
import com.melnevex.yyaj.bean.CityBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.ListBeanString;
import com.melnevex.yyaj.bean.ShenBean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

public class IntiUtil {

	/**
	 * Reads every asset through the activity's AssetManager, so any Activity can trigger a full
	 * reload.
	 */
	public static void intiView(Activity activity) {
		try (InputStream is = activity.getResources().getAssets().open("district_json.json")) {  
			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			int size = is.available();  

			// Read the entire asset into a local byte buffer.  
			byte[] buffer = new byte[size];  
			is.read(buffer);  
			// Convert the buffer into a string.  
			String jsonString = new String(buffer, "utf-8");  
			Gson gson=new Gson();
			// The parsed list becomes App.quyuLists, which the filter popup indexes as categories
			// 0, 1 and 2.
			ListBeanString fromJson = gson.fromJson(jsonString, ListBeanString.class);
			App.quyuLists=fromJson.getList();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		try (InputStream is = activity.getResources().getAssets().open("screen_json.json")) {  
			int size = is.available();  

			// Read the entire asset into a local byte buffer.  
			byte[] buffer = new byte[size];  
			is.read(buffer);  
			// Convert the buffer into a string.  
			String jsonString = new String(buffer, "utf-8");  
			Gson gson=new Gson();
			ListBeanString fromJson = gson.fromJson(jsonString, ListBeanString.class);
			App.lists = fromJson.getList();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		try (InputStream is = activity.getResources().getAssets().open("circle_json")) {  
			int size = is.available();  

			// Read the entire asset into a local byte buffer.  
			byte[] buffer = new byte[size];  
			is.read(buffer);  
			// Convert the buffer into a string.  
			String jsonString = new String(buffer, "utf-8");  
			Gson gson=new Gson();
			// Uses only the first province and its first city, so the asset must hold at least one
			// of each.
			CityDateBean fromJson = gson.fromJson(jsonString, CityDateBean.class);
			List<CityBean> config = fromJson.province.get(0).getCity();
			LinkedList<DistrictBean> quyuList = config.get(0).getDistrict(); 
			// Inserts a placeholder district with id "0" at the front. The loop starts at 1 so
			// that placeholder is skipped, and every real district gets its own placeholder circle
			// carrying its district id. For example, [A, B] becomes [placeholder, A, B], and A's
			// circles [c1] become [placeholder(A), c1].
			quyuList.add(0, new DistrictBean("0", "不限"));
			for (int i = 1; i < quyuList.size(); i ++) {
				DistrictBean ss = quyuList.get(i);
				ss.getCircle().add(0, new CircleBean("0",ss.getDistrict_id(),"不限"));
			}
			App.quyu = quyuList;
		} catch (IOException e) {
			e.printStackTrace();
		}  
		try (InputStream is = activity.getResources().getAssets().open("city_json")) {  
			int size = is.available();  

			// Read the entire asset into a local byte buffer.  
			byte[] buffer = new byte[size];  
			is.read(buffer);  
			// Convert the buffer into a string.  
			String jsonString = new String(buffer, "utf-8");  
			Gson gson=new Gson();
			CityDateBean fromJson = gson.fromJson(jsonString, CityDateBean.class);
			List<ShenBean> config = fromJson.data;
			// Copies the parsed entries, in order, into a new LinkedList before publishing them.
			LinkedList<ShenBean> list=new LinkedList<>();
			list.clear();
			for (ShenBean information : config) {
				list.add(information);
			}
			App.shenData=list;
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedReader reader = null;
		try {
			InputStream in = activity.getResources().getAssets().open("duoyinzi_pinyin.txt");
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String tempString;
			// Each line: pinyin#word word ...
			while ((tempString = reader.readLine()) != null) {
				// For a line "a#x y", words x and y are each put with value "a". Lines without '#'
				// or with an empty word part are skipped, and the empty tokens that doubled spaces
				// produce are skipped at the inner check.
				String[] split = tempString.split("#");
				if (split.length > 1 && split[1] != null && split[1].length() != 0) {
					String[] paths = split[1].split(" ");
					for (String p : paths) {
						if (p != null && p.length() != 0) {
							PinyinUtils.dictionary.put(p, split[0]);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the InputStreamReader and asset stream it
			// wraps.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Holds both JSON shapes: circle_json fills province and city_json fills data, and whichever
	 * field the JSON lacks stays null.
	 */
	class CityDateBean{
		public LinkedList<ShenBean> province;
		public List<ShenBean> data;
	}

}
