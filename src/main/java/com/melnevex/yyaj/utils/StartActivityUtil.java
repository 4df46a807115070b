/*
 * Starts house detail and panorama screens from an activity, passing ids and URLs as intent
 * extras. The shorter detail overloads fill empty strings and forward to the five-argument
 * version. That version opens a web page when an activity URL is given, and the native details
 * screen otherwise. The panorama overload that takes an anchor view asks for confirmation when not
 * on Wi-Fi before forwarding to the overload without one.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melnevex.yyaj.activity.PanoramaActivity;
import com.melnevex.yyaj.activity.WebHouseActivity;
import com.melnevex.yyaj.activity.house.HouseDetailsActivity;
import com.melnevex.yyaj.app.App;

public class StartActivityUtil {

    //开启新房详情
    public static void startHouseDetailsActivity(Activity activity, String houseId, String img, String activity_url, String title) {

        // A non-empty activity_url wins: the web screen gets url, title and houseId, and img is
        // ignored. A null or "" URL leads to the native screen, which gets houseId and img.
        if (activity_url != null && !"".equals(activity_url)) {
            Intent weburl = new Intent(activity, WebHouseActivity.class);
            weburl.putExtra("url", activity_url);
            weburl.putExtra("title", title);
            weburl.putExtra("houseId", houseId);
            activity.startActivity(weburl);
        } else {
            Intent intent = new Intent(activity, HouseDetailsActivity.class);
            intent.putExtra("houseId", houseId);
            intent.putExtra("img", img);
            // The native screen is started through App.MyStartActivity rather than
            // activity.startActivity.
            App.MyStartActivity(activity, intent);
        }
    }

    //开启新房详情
    public static void startHouseDetailsActivity(Activity activity, String houseId, String activity_url) {
        // Passes "" for img and title, so an activity_url of "" reaches HouseDetailsActivity with
        // an empty img extra.
        startHouseDetailsActivity(activity, houseId, "", activity_url, "");
    }

    //开启新房详情
    public static void startHouseDetailsActivity(Activity activity, String houseId) {
        // Passing "" as activity_url always selects HouseDetailsActivity.
        startHouseDetailsActivity(activity, houseId, "");
    }

    //开启全景街景，非wifi时先询问
    public static void startPanoramaActivity(final Activity activity, final String lat, final String lng, final String house_id, final String pano, final String pano_url, View anchor) {
        // On Wi-Fi the screen starts at once; otherwise the yes/no popup at anchor starts it only
        // from yesListener.
        if (HttpUtils.isWifi(activity)) {
            startPanoramaActivity(activity, lat, lng, house_id, pano, pano_url);
        } else {
            PopupWindowUtil.layoutYesNoView(anchor, activity, new PopupWindowUtil.YesOrNoListener() {
                @Override
                public void yesListener() {
                    startPanoramaActivity(activity, lat, lng, house_id, pano, pano_url);
                }
            }, "您正在使用非wifi网络，是否继续浏览街景？");
        }
    }

    //开启全景街景
    public static void startPanoramaActivity(final Activity activity, final String lat, final String lng, final String house_id, final String pano, final String pano_url) {
        // All five values are put unchanged as string extras, nulls included.
        Intent intent = new Intent(activity, PanoramaActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("house_id", house_id);
        intent.putExtra("pano", pano);
        intent.putExtra("pano_url", pano_url);
        activity.startActivity(intent);
    }
}
