/*
 * Shows every house of a comparison in one list row. The row has a fixed column of attribute
 * labels and a horizontal scroll area. Into that area one column per non-null house is inflated,
 * with fourteen attribute values and a view button that opens ZbptActivity for that house. The
 * row's scroll view and an outside header scroll view stay aligned: touches on the row are also
 * fed to the header, and the header's scroll changes are replayed onto the row. When flag holds,
 * each column also hands MyUtils.setGone, per attribute, the label, its own value view and the
 * values of all houses.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.ZbptActivity;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.InterceptScrollContainer;
import com.melnevex.yyaj.view.MyHScrollView;

import java.util.ArrayList;

/**
 * 对比适配器
 *
 */
public class ContrastAdapter extends BaseAdapter {

    /**
     * Houses to compare, one column each in list order; it must be non-null when the adapter is
     * built because the constructor reads its size.
     */
    private ArrayList<House> list = null;
    private Context mContext;
    /**
     * getView casts this to MyHScrollView, so it must be one.
     */
    private HorizontalScrollView headSrcrollView;
    /**
     * Turns on the per-attribute MyUtils.setGone pass in getView; the constructor forces it off
     * when there are fewer than two houses.
     */
    private boolean flag;

    public ContrastAdapter(Context mContext, ArrayList<House> list, HorizontalScrollView headSrcrollView, boolean flag) {
        this.headSrcrollView = headSrcrollView;
        this.mContext = mContext;
        this.list = list;
        this.flag = flag;
        // With 0 or 1 houses there is nothing to compare across, so flag is cleared even if true
        // was passed; a list of one house always skips the setGone pass.
        if (list.size() <= 1) {
            this.flag = false;
        }
    }

    @Override
    public int getCount() {
        // 所有楼盘都放在同一个条目里横向滚动
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No single house backs the row, so there is no item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The passed-in view is ignored and the whole row is inflated anew on every call, so all
        // columns below are rebuilt from list each time.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.contrast_details_list_item, null);
        // Label views in the row's fixed part; they share ids with the per-house column views and
        // are what setGone gets as its first argument.
        TextView ltv_lpjg = (TextView) contentView.findViewById(R.id.tv_lpjg);
        TextView ltv_yhhd = (TextView) contentView.findViewById(R.id.tv_yhhd);
        TextView ltv_lpdz = (TextView) contentView.findViewById(R.id.tv_lpdz);
        TextView ltv_hxdz = (TextView) contentView.findViewById(R.id.tv_hxdz);
        TextView ltv_kpsj = (TextView) contentView.findViewById(R.id.tv_kpsj);
        TextView ltv_kfs = (TextView) contentView.findViewById(R.id.tv_kfs);
        TextView ltv_zxqk = (TextView) contentView.findViewById(R.id.tv_zxqk);
        TextView ltv_rjl = (TextView) contentView.findViewById(R.id.tv_rjl);
        TextView ltv_nhl = (TextView) contentView.findViewById(R.id.tv_nhl);
        TextView ltv_hx = (TextView) contentView.findViewById(R.id.tv_hx);
        TextView ltv_kshs = (TextView) contentView.findViewById(R.id.tv_kshs);
        TextView ltv_wygs = (TextView) contentView.findViewById(R.id.tv_wygs);
        TextView ltv_wyf = (TextView) contentView.findViewById(R.id.tv_wyf);
        TextView ltv_cws = (TextView) contentView.findViewById(R.id.tv_cws);

        MyHScrollView scrollView1 = (MyHScrollView) contentView.findViewById(R.id.listHorizontalScrol);
        InterceptScrollContainer interceptScrollContaine = (InterceptScrollContainer) contentView.findViewById(R.id.scroollContainter);

        // Touches on the row feed the header, and the listener added to the header on the next
        // line moves the row, so dragging either side moves both.
        scrollView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        ((MyHScrollView) headSrcrollView).AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
        scrollView1.setHorizontalFadingEdgeEnabled(false);

        // Receives one inflated column per house, appended in list order.
        LinearLayout viewById = (LinearLayout) contentView.findViewById(R.id.ll_layout);


        // With a null or empty list the scroll container is hidden and only the label part of the
        // row shows.
        if (list != null && list.size() > 0) {
            interceptScrollContaine.setVisibility(View.VISIBLE);
            for (House house : list) {
                // Null entries get no column, so the column count can be lower than list.size().
                if (house != null) {
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.contrast_details_list_item_items, null);
                    TextView tv_lpjg = (TextView) inflate.findViewById(R.id.tv_lpjg);
                    TextView tv_yhhd = (TextView) inflate.findViewById(R.id.tv_yhhd);
                    TextView tv_lpdz = (TextView) inflate.findViewById(R.id.tv_lpdz);
                    TextView tv_hxdz = (TextView) inflate.findViewById(R.id.tv_hxdz);
                    TextView tv_kpsj = (TextView) inflate.findViewById(R.id.tv_kpsj);
                    TextView tv_kfs = (TextView) inflate.findViewById(R.id.tv_kfs);
                    TextView tv_zxqk = (TextView) inflate.findViewById(R.id.tv_zxqk);
                    TextView tv_rjl = (TextView) inflate.findViewById(R.id.tv_rjl);
                    TextView tv_nhl = (TextView) inflate.findViewById(R.id.tv_nhl);
                    TextView tv_hx = (TextView) inflate.findViewById(R.id.tv_hx);
                    TextView tv_kshs = (TextView) inflate.findViewById(R.id.tv_kshs);
                    TextView tv_wygs = (TextView) inflate.findViewById(R.id.tv_wygs);
                    TextView tv_wyf = (TextView) inflate.findViewById(R.id.tv_wyf);
                    TextView tv_cws = (TextView) inflate.findViewById(R.id.tv_cws);
                    TextView tv_ck = (TextView) inflate.findViewById(R.id.tv_ck);

                    // The house goes into a Bundle stored under the extra key "house", and inside
                    // that bundle it is again keyed "house", so the receiving activity must read
                    // the bundle first.
                    tv_ck.setOnClickListener(new View.OnClickListener() {
                        House h = house;
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ZbptActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("house", h);
                            intent.putExtra("house", bundle);
                            mContext.startActivity(intent);
                        }
                    });

                    // Runs once per column and rebuilds the same fourteen value lists from the
                    // whole list each time, so n houses cost n times n getter walks; only the
                    // paired column views differ.
                    if (flag) {
                        ArrayList<String> al_lpjg = new ArrayList();
                        ArrayList<String> al_yhhd = new ArrayList();
                        ArrayList<String> al_lpdz = new ArrayList();
                        ArrayList<String> al_hxdz = new ArrayList();
                        ArrayList<String> al_kpsj = new ArrayList();
                        ArrayList<String> al_kfs = new ArrayList();
                        ArrayList<String> al_zxqk = new ArrayList();
                        ArrayList<String> al_rjl = new ArrayList();
                        ArrayList<String> al_nhl = new ArrayList();
                        ArrayList<String> al_hx = new ArrayList();
                        ArrayList<String> al_kshs = new ArrayList();
                        ArrayList<String> al_wygs = new ArrayList();
                        ArrayList<String> al_wyf = new ArrayList();
                        ArrayList<String> al_cws = new ArrayList();
                        // Values are added in list order, one per house, so index k in every list
                        // belongs to the k-th house.
                        for (House bean : list) {
                            al_lpjg.add(bean.getHouse_avg_price());
                            al_yhhd.add(bean.getHouse_preferential());
                            al_lpdz.add(bean.getHouse_address());
                            al_hxdz.add(bean.getHouse_circle());
                            al_kpsj.add(bean.getHouse_opening_date_str());
                            al_kfs.add(bean.getHouse_developer());
                            al_zxqk.add(bean.getFix_model());
                            al_rjl.add(bean.getFloor_area_ratio());
                            al_nhl.add(bean.getGreen_present());
                            al_hx.add(bean.getRoom_model());
                            // Sold count and total joined with a slash; 12 sold of 80 gives
                            // "12/80".
                            al_kshs.add(bean.getSale_room_count() + "/" + bean.getRoom_total_number());
                            al_wygs.add(bean.getProperty_management());
                            al_wyf.add(bean.getManagement_fee());
                            al_cws.add(bean.getParking_space());
                        }
                        // Each call pairs a header label and this column's value view with that
                        // attribute's values across all houses; what is hidden or shown is decided
                        // inside MyUtils.
                        MyUtils.setGone(ltv_lpjg, tv_lpjg, al_lpjg);
                        MyUtils.setGone(ltv_yhhd, tv_yhhd, al_yhhd);
                        MyUtils.setGone(ltv_lpdz, tv_lpdz, al_lpdz);
                        MyUtils.setGone(ltv_hxdz, tv_hxdz, al_hxdz);
                        MyUtils.setGone(ltv_kpsj, tv_kpsj, al_kpsj);
                        MyUtils.setGone(ltv_kfs, tv_kfs, al_kfs);
                        MyUtils.setGone(ltv_zxqk, tv_zxqk, al_zxqk);
                        MyUtils.setGone(ltv_rjl, tv_rjl, al_rjl);
                        MyUtils.setGone(ltv_nhl, tv_nhl, al_nhl);
                        MyUtils.setGone(ltv_hx, tv_hx, al_hx);
                        MyUtils.setGone(ltv_kshs, tv_kshs, al_kshs);
                        MyUtils.setGone(ltv_wygs, tv_wygs, al_wygs);
                        MyUtils.setGone(ltv_wyf, tv_wyf, al_wyf);
                        MyUtils.setGone(ltv_cws, tv_cws, al_cws);
                    }

                    // Column values are written for every house whether or not flag ran, and after
                    // the setGone pass.
                    MyUtils.setDuiBiTextView(tv_lpjg, house.getHouse_avg_price());
                    MyUtils.setDuiBiTextView(tv_yhhd, house.getHouse_preferential());
                    MyUtils.setDuiBiTextView(tv_lpdz, house.getHouse_address());
                    MyUtils.setDuiBiTextView(tv_hxdz, house.getHouse_circle());
                    MyUtils.setDuiBiTextView(tv_kpsj, house.getHouse_opening_date_str());
                    MyUtils.setDuiBiTextView(tv_kfs, house.getHouse_developer());
                    MyUtils.setDuiBiTextView(tv_zxqk, house.getFix_model());
                    MyUtils.setDuiBiTextView(tv_rjl, house.getFloor_area_ratio());
                    MyUtils.setDuiBiTextView(tv_nhl, house.getGreen_present());
                    MyUtils.setDuiBiTextView(tv_hx, house.getRoom_model());
                    MyUtils.setDuiBiTextView(tv_kshs, house.getSale_room_count() + "/" + house.getRoom_total_number());
                    MyUtils.setDuiBiTextView(tv_wygs, house.getProperty_management());
                    MyUtils.setDuiBiTextView(tv_wyf, house.getManagement_fee());
                    MyUtils.setDuiBiTextView(tv_cws, house.getParking_space());

                    viewById.addView(inflate);
                }
            }
        } else {
            interceptScrollContaine.setVisibility(View.GONE);
        }
        return contentView;
    }


    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
            // 把列表上的触摸事件转给表头，使表头和列表同步滚动
            ContrastAdapter.this.headSrcrollView.onTouchEvent(arg1);
            // Returning false leaves the event unconsumed, so the row's own scroll view still
            // handles it and both views move.
            return false;
        }

    }


    /**
     * Attached to the header; replays each header scroll position onto one row scroll view.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
        MyHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Moves the row to the header's new offsets, so after the header scrolls to x = 240
            // the row animates to 240 as well.
            mScrollViewArg.smoothScrollTo(l, t);
        }
    }

}
