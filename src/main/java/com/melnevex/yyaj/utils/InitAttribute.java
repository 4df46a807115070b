/*
 * Fills shared filter lists on App from two HTTP requests, and each request is skipped while its
 * lists are already populated. httpShoucang sends do=findByCity with App.city, parses the reply
 * into AttributeBase, and refills the district, label, price and subway lists in place.
 * httpRoommodel fetches a JSON file, re-decodes it as UTF-8 and builds a new App.hxList. Every
 * rebuilt list starts with a "不限" entry that has an empty id ("0,0" for prices).
 */
package com.melnevex.yyaj.utils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.LableBean;
import com.melnevex.yyaj.bean.PriceBean;
import com.melnevex.yyaj.bean.Roommodel;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.bean.SubwayBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class InitAttribute {
    public static void httpShoucang(BaseActivity activity) {

        // The success callback then expects App.quyuLists to hold at least three entries,
        // App.lists at least one, and App.jgList to be non-null.
        if (App.jgList == null || App.jgList.size() <= 0 || App.quyuLists == null || App.quyuLists.size() <= 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("do", "findByCity");
            map.put("city_id", App.city);
            new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String s) {
                    AttributeBase bean = new Gson().fromJson(s, AttributeBase.class);
                    ArrayList<DistrictBean> district = bean.district;
                    // Index 1 of App.quyuLists holds the district choices and index 2 the subway
                    // choices. Their inner lists are cleared and refilled in place, so every
                    // holder of the same list sees the new items.
                    LinkedList<StringItem> quyus = App.quyuLists.get(1).getName();
                    // A null or empty section keeps the old entries instead of leaving only the
                    // "不限" item.
                    if (district != null && district.size() > 0) {
                        quyus.clear();
                        quyus.add(new StringItem("", "不限"));
                        for (DistrictBean b : district) {
                            quyus.add(new StringItem(b.getDistrict_id(), b.getDistrict_name()));
                        }
                    }

                    ArrayList<LableBean> lable = bean.lable;
                    LinkedList<StringItem> name = App.lists.get(0).getName();
                    if (lable != null && lable.size() > 0) {
                        name.clear();
                        name.add(new StringItem("", "不限"));
                        for (LableBean b : lable) {
                            name.add(new StringItem(b.getId(), b.getLable_name()));
                        }
                    }

                    ArrayList<PriceBean> price = bean.price;
                    ArrayList<StringItem> jgList = App.jgList;
                    if (price != null && price.size() > 0) {
                        jgList.clear();
                        jgList.add(new StringItem("0,0", "不限"));
                        for (PriceBean b : price) {
                            // Each price id packs its range as "begin,end"; for example, begin 100
                            // and end 200 give "100,200".
                            jgList.add(new StringItem(b.getBegin_price() + "," + b.getEnd_price(), b.getPrice_string()));
                        }
                    }

                    ArrayList<SubwayBean> subway = bean.subway;
                    LinkedList<StringItem> ditis = App.quyuLists.get(2).getName();
                    if (subway != null && subway.size() > 0) {
                        ditis.clear();
                        ditis.add(new StringItem("", "不限"));
                        for (SubwayBean b : subway) {
                            ditis.add(new StringItem(b.getSubway_id(), b.getSubway_content()));
                        }
                    }

                }

                // Failures are ignored, so the lists keep their contents, and a later call that
                // finds them still empty requests again.
                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {
                }
            }, map, "http://mobile-api.example/common.app?", "2.0.0");
        }
    }

    /**
     * Gson fills these fields by name, so they must match the JSON keys district, lable, price and
     * subway.
     */
    class AttributeBase extends BaseHttpBean {
        public ArrayList<DistrictBean> district;
        public ArrayList<LableBean> lable;
        public ArrayList<PriceBean> price;
        public ArrayList<SubwayBean> subway;
    }

    /**
     * 获取户型
     */
    public static void httpRoommodel(BaseActivity activity) {
        // Runs only while App.hxList is null or empty.
        if (App.hxList == null || App.hxList.size() <= 0) {
            new HttpInterface().httpRequest(activity, new HttpInterface.HttpListener() {
                @Override
                public void successListener(String s) {
                    try {
                        // Recovers UTF-8 text that arrived decoded as ISO-8859-1, because each
                        // ISO-8859-1 character maps back to exactly one byte.
                        String data = new String(s.getBytes("ISO-8859-1"), "UTF-8");
                        L.i("app.req" + data);
                        BaseRoommodel bean = new Gson().fromJson(data, BaseRoommodel.class);
                        LinkedList<Roommodel> roommodels = bean.data;
                        if (roommodels != null && roommodels.size() > 0) {
                            // A new list replaces App.hxList, unlike the in-place refills above,
                            // so references taken earlier keep the old items.
                            App.hxList = new ArrayList<StringItem>();
                            App.hxList.add(new StringItem("", "不限"));
                            for (Roommodel b : roommodels) {
                                App.hxList.add(new StringItem(b.getId(), b.getRoom_model()));
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // Java always supports ISO-8859-1 and UTF-8, so this catch exists only to
                        // handle the checked exception.
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorListener(VolleyError volleyError) {

                }

                @Override
                public void endListener() {
                }
            }, "http://resource-host.example/json/roommodel1.json");
        }
    }

    /**
     * Gson target for the room model file, whose top-level data array holds the entries.
     */
    public class BaseRoommodel {
        public LinkedList<Roommodel> data;
    }
}
