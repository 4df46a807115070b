/*
 * Binds each BaseHouseCoupon into a coupon_item row: its content text, a line of "优惠时间：" plus
 * start time, " - " and end time, and a checkbox set from isChek.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.BaseHouseCoupon;

import java.util.ArrayList;

public class CouponAdapter extends BaseQuickAdapter<BaseHouseCoupon> {

    private final Context context;

    public CouponAdapter(Context context, ArrayList<BaseHouseCoupon> list) {
        super(context, R.layout.coupon_item, list);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, BaseHouseCoupon item) {
        helper.setText(R.id.tv_countent,item.getCoupon_content())
                .setText(R.id.tv_date,"优惠时间："+item.getStart_time()+" - "+item.getEnd_time());
        // Set on every bind so a reused row never keeps another coupon's check state.
        helper.setChecked(R.id.ck_flag,item.isChek());
    }

}
