/*
 * Declares a fragment whose shown part is a ViewBase holder filled by view injection, holding
 * filter bars, location and filter buttons, a Tencent map view, a list and their containers. Six
 * views are annotated so their clicks go to a method named click.
 */
package com.melnevex.yyaj.fragment;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.tencent.tencentmap.mapsdk.maps.MapView;

/**
 * Silences lint's warning about calls to APIs newer than the minimum SDK across this class.
 */
@SuppressLint("NewApi")
public class HouseFragment extends BaseFragment {

    @InjectAll
    ViewBase viewBase;

    public class ViewBase {

        FrameLayout ll_layout;

        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_qy;

        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_jg;

        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_px;

        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_sx;

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_location;//定位

        @InjectBinder(listeners = OnClick.class, method = "click")
        TextView tv_select;//筛选

        MapView mMapView;//腾讯地图

        ListView lv_listView;

        FrameLayout fl_map;

        LinearLayout ll_list;

    }

}
