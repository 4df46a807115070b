/*
 * Sets up the injection framework, request queue, image loader and disk cache at start, then asks
 * for one location fix. Its static fields hold state shared across screens: the logged-in user,
 * city and location, filter option lists, compared houses and the current house. setUserInfo keeps
 * loginStatus in step with userInfo, and isLoginStatus and getUrlH rely on that. The instance is
 * stored in onCreate, so getInstance and closeUser work only after onCreate has run.
 */
package com.melnevex.yyaj.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.android.pc.ioc.app.Ioc;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.LoginActivity;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.IntentionBean;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.http.RequestManager;
import com.melnevex.yyaj.utils.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 应用：初始化注入框架、请求队列和图片加载，保存全局状态。
 */
public class App extends Application {
    /**
     * Set in onCreate and used by static methods such as closeUser.
     */
    private static App instance;
    /**
     * Changed only through setUserInfo, so loginStatus always matches whether this is null.
     */
    private static MemberInfo userInfo;
    private DiskCache cache;

    /** 是否已登录 */
    public static boolean loginStatus;
    /** 当前城市 id 和名称 */
    public static String city;
    public static String city_name;
    /** 定位所在城市名称 */
    public static String city_this_name;
    /** 定位的纬度、经度和地址 */
    public static String lat = "";
    public static String lng = "";
    public static String address = "";
    /** 是否已定位 */
    public static boolean flagLocation;
    /** 用户角色 */
    public static String roleStatus;
    public static boolean flag;
    public static boolean city_flag;
    /** 1：节日主题 */
    public static int flag_christmas;

    /** 筛选条件 */
    public static LinkedList<ListStringBean> lists;
    public static LinkedList<ListStringBean> quyuLists;
    public static LinkedList<DistrictBean> quyu;
    public static LinkedList<ShenBean> shenData;
    public static ArrayList<StringItem> hxList;
    public static ArrayList<StringItem> jgList;
    /** 购房意向的选项 */
    public static ArrayList<IntentionBean> gfmdList;
    public static ArrayList<IntentionBean> jzrkList;
    public static ArrayList<IntentionBean> gzddList;
    public static ArrayList<IntentionBean> jtsrList;
    /** 对比的楼盘，按楼盘 id */
    public static Map<String, House> houseList;
    /** 当前查看的楼盘 */
    public static House house;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Starts logged out; setUserInfo also clears loginStatus.
        setUserInfo(null);
        hxList = new ArrayList<StringItem>();
        jgList = new ArrayList<StringItem>();
        houseList = new HashMap<String, House>();
        house = null;
        flag = false;
        // Runs before any screen can use these services. The ImageLoader singleton must be
        // initialised before any displayImage call.
        Ioc.getIoc().init(this);
        RequestManager.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        cache = new DiskCache(getCacheDir());
        // Runs last; the fix arrives later through the listener, so flagLocation is false until
        // then.
        location();
    }

    /**
     * 定位一次，记下经纬度、地址和所在城市
     */
    private void location() {
        flagLocation = false;
        final TencentLocationManager manager = TencentLocationManager.getInstance(this);
        manager.requestLocationUpdates(TencentLocationRequest.create(), new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // Removes the listener on the first callback, whether or not it succeeded, so only
                // one fix is tried.
                manager.removeUpdates(this);
                // On error the fields keep their previous values and flagLocation stays false.
                if (error == TencentLocation.ERROR_OK) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                    // City, district and street number are joined with no separator.
                    address = location.getCity() + location.getDistrict() + location.getStreetNo();
                    city_this_name = location.getCity();
                    flagLocation = true;
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public DiskCache getCache() {
        return cache;
    }

    public static MemberInfo getUserInfo() {
        return userInfo;
    }

    /** 登录成功 */
    public static void setUserInfo(MemberInfo info) {
        userInfo = info;
        // Passing null logs out; any non-null info counts as logged in.
        loginStatus = info != null;
    }

    /** 退出登录，不再自动登录 */
    public static void closeUser() {
        setUserInfo(null);
        // Removes only the saved password from the user preferences and leaves the other saved
        // keys in place.
        instance.getSharedPreferences("user", MODE_PRIVATE).edit().remove("pwd").commit();
    }

    /**
     * 已登录返回 true；未登录时打开登录页并返回 false。
     */
    public static boolean isLoginStatus(Context context) {
        if (!loginStatus) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("flag", true);
            // A non-Activity context, such as the application, has no task of its own. Starting an
            // activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // When logged out this returns false at once, without waiting for the login screen's
        // result.
        return loginStatus;
    }

    /**
     * 打开界面，从右侧滑入
     */
    public static void MyStartActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Must come right after startActivity to replace the default transition.
        activity.overridePendingTransition(R.anim.translate_to_in, R.anim.translate_to_out);
    }

    /**
     * 网页地址，登录后带上用户 id 和账号
     */
    public static String getUrlH(String url, Context context) {
        if (!loginStatus || url == null) {
            return url;
        }
        // For example, page p with uid 5 and account u1 gives p?uid=5&account=u1. A page p?x=1
        // gives p?x=1&uid=5&account=u1. The values are appended without URL encoding.
        return url + (url.contains("?") ? "&" : "?") + "uid=" + userInfo.getUid() + "&account=" + userInfo.getAccount();
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
