/*
 * Fetches one room's details by the ID passed in the launching intent and shows its image,
 * location, price and layout summary. init reads room_id and then calls httpDate, which sends a
 * getRoomInfo request. The success callback parses the JSON with Gson into RoomFangyBean and fills
 * the views held in viewBase; the location also becomes the screen title. Error and end callbacks
 * do nothing.
 */
package com.melnevex.yyaj.activity.house;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.RoomFangyBean;
import com.melnevex.yyaj.bean.SameUserInfo;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(value = R.layout.activity_house_details_fy, parent = R.id.common)
public class HouseDetailsFyZlhxActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Set once in init from the "room_id" intent extra, and sent as the request's room_id
     * parameter, so it must be read before httpDate runs.
     */
    private String room_id;

    ArrayList<SameUserInfo> list=new ArrayList<SameUserInfo>();

    @InjectInit
    private void init() {

        showRightL("  ",R.mipmap.ico_fenx);
        room_id=getIntent().getStringExtra("room_id");
        // The request goes out only after room_id is assigned on the line above; swapping the two
        // lines would send a null room_id.
        httpDate();
    }

    private void httpDate(){
        Map<String,String> map=new HashMap<>();
        map.put("do","getRoomInfo");
        map.put("room_id",room_id);

        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String response) {

                // Gson returns null for an empty response body, and then the views keep their
                // layout defaults.
                RoomFangyBean bean=new Gson().fromJson(response,RoomFangyBean.class);
                if(bean!=null) {

                    App.displayImage(bean.getRoom_img(),viewBase.iv_image);
                    MyUtils.setTextView(viewBase.room_location,bean.getRoom_location());
                    setTopTitle(bean.getRoom_location());
                    // Amount and unit are joined with no separator, so "120" and "万" become
                    // "120万".
                    MyUtils.setTextView(viewBase.total_price,bean.getTotal_price()+bean.getTotal_price_unit());
                    // Builds a compact layout string; for instance room 3, ting 2, chu 1, wei 2
                    // and area 89 give "3室2厅1厨2卫89㎡".
                    MyUtils.setTextView(viewBase.tv_hx,bean.getRoom()+"室"
                            +bean.getTing()+"厅"
                            +bean.getChu()+"厨"
                            +bean.getWei()+"卫"
                            +bean.getRoom_area()+"㎡");

                }

            }

            @Override
            public void errorListener(VolleyError error) {
            }

            @Override
            public void endListener() {
            }
        }, map, "http://mobile2.api.example/houseSearch.app?");
    }

    /**
     * Every view id falls to the default branch, so a click here has no effect.
     */
    public void click(View v){


        switch (v.getId()){
            default:
                break;
        }
    }



    class SameUserInfoBaen extends BaseHttpBean{
        public ArrayList<SameUserInfo> list;
        public String num;
    }

    public class ViewBase {
        ImageView iv_image;
        TextView room_location;
        TextView total_price;
        TextView tv_hx;

    }
}
