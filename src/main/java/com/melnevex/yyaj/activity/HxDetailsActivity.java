/*
 * Shows one floor plan of a housing project. It reads the plan, project and 3D ids and two phone
 * numbers from the launching intent, then sends two independent requests to the same search
 * endpoint. The details request fills the header, price, image and up to three feature tags. The
 * rooms request fills the list with the first listings of the same plan and the server's total
 * count. Tapping a listing opens its own detail screen by room_id, and click(View) sends the
 * header buttons to sharing, a confirmed phone call, or web and selection screens built from the
 * ids read in init().
 */
package com.melnevex.yyaj.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.house.HouseDetailsFyZlhxActivity;
import com.melnevex.yyaj.activity.house.HouseHxSelectActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.RoomDetailsBean;
import com.melnevex.yyaj.bean.RoomFangyBean;
import com.melnevex.yyaj.bean.SameUserInfo;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.update.DeviceHelper;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupShareUtil;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_hx_details)
public class HxDetailsActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_lxslcc, ll_jsq;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_jsq, tv_my_dk, tv_yykf, tv_hx, tv_address, tv_zx, total_price,
                house_name, tv_static, tv_hd_gd;
        @InjectBinder(listeners = OnClick.class, method = "click")
        ImageView iv_image, iv_gps, iv_jsq;
        ListView lv_listView;
        LinearLayout ll_featur;
        TextView tv_content, tv_count;
    }

    /**
     * Backs the list view. getRooms() replaces it on success and then rebuilds the adapter from
     * it, and the item click listener reads it by position.
     */
    ArrayList<RoomFangyBean> list = new ArrayList<RoomFangyBean>();
    private String room_id, houseId, u3d_id;

    private String house_name;

    @InjectInit
    private void init() {
        setTopTitle("户型详情");
        showRightL("  ", R.mipmap.ico_fenx);

        Intent intent = getIntent();
        // Each extra may be absent, leaving the field null; note that the plan id arrives under
        // the key "rooms".
        room_id = intent.getStringExtra("rooms");
        houseId = intent.getStringExtra("houseId");
        u3d_id = intent.getStringExtra("u3d_id");
        // These fields start as "", but getStringExtra returns null for a missing extra, which is
        // why click() checks phone400 for null as well as empty.
        phone_hotline = getIntent().getStringExtra("phone_hotline");
        phone400 = getIntent().getStringExtra("phone400");

        viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HxDetailsActivity.this, HouseDetailsFyZlhxActivity.class);
                intent.putExtra("room_id", list.get(position).getRoom_id());
                startActivity(intent);
            }
        });
        // The two requests are independent and may finish in either order; each success callback
        // touches only its own views.
        httpDate();
        getRooms();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "getRoomDetails");
        map.put("room_type_id", room_id);
        // Logged-in users are identified by uid; anyone else is identified by the device id under
        // the key ukey.
        if (App.loginStatus)
            map.put("uid", App.getUserInfo().getUid());
        else
            map.put("ukey", DeviceHelper.ObtainDeviceID(this));
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String result) {
                RoomDetailsBean bean = new Gson().fromJson(result, RoomDetailsBean.class);
                house_name = bean.getHouse_name();
                // Replaces the fixed title set in init() with the plan title from the response.
                setTopTitle(bean.getHousetitle());
                MyUtils.setTextView(viewBase.tv_address, bean.getHouse_address());
                MyUtils.setTextView(viewBase.tv_static, bean.getHuxing_saling());
                MyUtils.setTextView(viewBase.house_name, house_name);

                // Joins title, layout and area with the separator; for example title "A", detail
                // "3室2厅" and area "89" give "A丨3室2厅丨建筑面积89㎡".
                MyUtils.setTextView(viewBase.tv_hx, bean.getHousetitle() + "丨" + bean.getHuxing_detail() + "丨建筑面积" + bean.getRoom_area() + "㎡");
                MyUtils.setTextView(viewBase.total_price, bean.getTotal_price());
                ImageLoader.getInstance().displayImage(bean.getRoom_img(), viewBase.iv_image);
                // The tv_yykf button is shown only when the response carries a non-empty u3d_id,
                // but tapping it opens the u3d_id taken from the intent.
                if (bean.getU3d_id() != null && !"".equals(bean.getU3d_id()))
                    viewBase.tv_yykf.setVisibility(View.VISIBLE);
                else
                    viewBase.tv_yykf.setVisibility(View.GONE);
                // Feature text is comma-separated, and setLayoutView keeps at most three entries
                // from it.
                String[] split = bean.getHuxing_feature().split(",");
                viewBase.ll_featur.removeAllViews();
                setLayoutView(HxDetailsActivity.this, R.layout.text_house, viewBase.ll_featur, split);
            }

            @Override
            public void errorListener(VolleyError error) {
            }

            @Override
            public void endListener() {
            }
        }, map, "http://mobile2.api.melnevex.com/houseSearch.app?");
    }

    /**
     * Asks for page 1 with 4 rows per page, so the list shows at most four listings while tv_count
     * shows the server's total.
     */
    private void getRooms() {
        Map<String, String> map = new HashMap<>();
        map.put("do", "getRooms");
        map.put("id", houseId);
        map.put("room_type_id", room_id);
        map.put("pageno", "1");
        map.put("pagenum", "4");
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String result) {
                RoomFangyBeanBase base = new Gson().fromJson(result, RoomFangyBeanBase.class);
                // When the response has no list, the previous list, adapter and count label are
                // left as they were.
                if (base.list != null) {
                    list = base.list;
                    // allCount is the server's total, so it can read "12" while only four rows are
                    // shown.
                    MyUtils.setTextView(viewBase.tv_count, "同户型房源(" + base.allCount + ")");
                    setAdapter();
                }
            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile2.api.melnevex.com/houseSearch.app?");
    }

    /**
     * Gson target for the getRooms response; the field names must match the JSON keys list and
     * allCount.
     */
    class RoomFangyBeanBase extends BaseHttpBean {
        ArrayList<RoomFangyBean> list;
        String allCount;
    }

    class SameUserInfoBaen extends BaseHttpBean {
        public ArrayList<SameUserInfo> list;
        public String num;
    }

    public String phone400 = "", phone_hotline = "";

    public void click(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Sharing needs App.house to have been set; otherwise the tap does nothing.
                if (null != App.house) {
                    PopupShareUtil.getInstance().layoutShareWindowView(v, this, App.house);
                }
                break;

            case R.id.ll_lxslcc:
                // With no phone400 number, no dialog is shown; phone_hotline is not checked.
                if (phone400 == null || "".equals(phone400))
                    return;
                PopupWindowUtil.layoutYesNoView(v, this, new PopupWindowUtil.YesOrNoListener() {

                    @Override
                    public void yesListener() {
                        // The call is placed only if CALL_PHONE is already granted; otherwise
                        // confirming the dialog does nothing, because no permission is requested
                        // here.
                        int callPhone = ActivityCompat.checkSelfPermission(HxDetailsActivity.this,
                                Manifest.permission.CALL_PHONE);
                        if (callPhone == PackageManager.PERMISSION_GRANTED) {
                            // Builds "tel:<phone400>,<phone_hotline>"; dialers treat the comma as
                            // a pause, so the hotline digits are sent as an extension after the
                            // main number connects.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone400 + "," + phone_hotline));
                            startActivity(intent);
                        }
                    }
                }, "是否拨打热线？", phone400 + " 转 " + phone_hotline);
                break;
            case R.id.tv_yykf:
                Intent intent2 = new Intent(this, WebViewServiceCacheActivity.class);
                intent2.putExtra("url", u3d_id);
                startActivity(intent2);
                break;
            case R.id.tv_my_dk:
                Intent loanIntent = new Intent(this, WebViewServiceActivity.class);
                loanIntent.putExtra("url", "http://m.melnevex.com/frs_loan/dk1");
                startActivity(loanIntent);
                break;
            case R.id.tv_jsq:
                Intent calculatorIntent = new Intent(this, WebViewServiceActivity.class);
                calculatorIntent.putExtra("title", "计算器");
                // The calculator page is addressed by houseId and room_id as path segments, so
                // either being null puts "null" into the URL.
                calculatorIntent.putExtra("url", "http://w.melnevex.com/user/calculator_house1/id/" + houseId + "/huxing_id/" + room_id);
                // Launched through App.MyStartActivity rather than startActivity, then the
                // analytics event click_cal is logged.
                App.MyStartActivity(HxDetailsActivity.this, calculatorIntent);
                MobclickAgent.onEvent(HxDetailsActivity.this, "click_cal");
                break;
            case R.id.tv_hd_gd:
                Intent floorPlansIntent = new Intent(this, HouseHxSelectActivity.class);
                floorPlansIntent.putExtra("houseId", houseId);
                // house_name is set only by the details response, so tapping before it arrives
                // passes null.
                floorPlansIntent.putExtra("houseName", house_name);
                floorPlansIntent.putExtra("room_type_id", room_id);
                startActivity(floorPlansIntent);
                break;
            default:
                break;
        }
    }

    private void setAdapter() {
        viewBase.lv_listView.setAdapter(new CommonAdapter<RoomFangyBean>(this, list,
                R.layout.layout_hux_fangy_item) {
            @Override
            public void convert(ViewHolder helper, RoomFangyBean item, int position) {
                // Each row shows location, price with its unit appended directly, and the layout;
                // for example room 3, ting 2, chu 1, wei 1 and area 89 give "3室2厅1厨1卫89㎡".
                helper.setText(R.id.tv_mc, item.getRoom_location())
                        .setText(R.id.total_price, item.getTotal_price() + item.getTotal_price_unit())
                        .setText(R.id.tv_hx, item.getRoom() + "室" + item.getTing() + "厅" + item.getChu() + "厨" + item.getWei() + "卫" + item.getRoom_area() + "㎡");
            }
        });
    }

    /**
     * Turns feature strings into coloured tag views inside ll_featur, replacing any tags already
     * there.
     */
    private void setLayoutView(Context context, int ll, LinearLayout ll_featur, String[] split) {
        ll_featur.removeAllViews();
        // Only indices 0 to 2 are visited, so a fourth feature and later ones are never shown.
        for (int i = 0; i < (split.length > 3 ? 3 : split.length); i++) {
            // An empty entry is skipped but still uses up its slot; "a,,b" shows "a" with the
            // first style and "b" with the third.
            if ("".equals(split[i]))
                continue;
            View inflate = LayoutInflater.from(context).inflate(ll, null);
            LinearLayout ll_ll = (LinearLayout) inflate.findViewById(R.id.ll_ll);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_content);
            MyUtils.setTextView(textView, " " + split[i] + " ");
            // Style depends on the entry's index in split, not on how many tags have been added so
            // far.
            if (i == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.titlecolor));
                textView.setBackgroundResource(R.drawable.biaoqian_button);
            } else if (i == 1) {
                textView.setTextColor(context.getResources().getColor(R.color.yello));
                textView.setBackgroundResource(R.drawable.biaoqian_button_yello);
            }
            else if (i == 2) {
                textView.setTextColor(context.getResources().getColor(R.color.zise));
                textView.setBackgroundResource(R.drawable.biaoqian_button_zise);
            }
            // The TextView must be detached from its inflated parent first; adding a view that
            // still has a parent throws IllegalStateException.
            ll_ll.removeView(textView);
            ll_featur.addView(textView);
        }
    }
}
