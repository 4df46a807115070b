/*
 * Binds each SelectType into a select_button cell for the map house picker. The name, written into
 * tv_select, is the only field shown.
 */
package com.melnevex.yyaj.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.bean.SelectType;

import java.util.ArrayList;

/**
 * 地图选房子
 */

public class HouseMapSelectTypeAdapter extends BaseQuickAdapter<SelectType> {


    private final BaseActivity activity;

    /**
     * The activity also serves as the context the base adapter uses to inflate cells.
     */
    public HouseMapSelectTypeAdapter(BaseActivity activity, ArrayList<SelectType> selectTypes) {
        super(activity, R.layout.select_button, selectTypes);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectType item) {
        helper.setText(R.id.tv_select, item.getName());
    }

}
