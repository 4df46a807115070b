/*
 * Shows one image per SelectType, with each image sized to a third of the activity's screen width
 * so three fit across.
 */
package com.melnevex.yyaj.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.bean.SelectType;
import com.melnevex.yyaj.utils.DisplayUtil;

import java.util.ArrayList;

public class HouseSelectTypeAdapter extends BaseQuickAdapter<SelectType> {


    private final BaseActivity activity;

    public HouseSelectTypeAdapter(BaseActivity activity, ArrayList<SelectType> selectTypes) {
        super(activity, R.layout.select_image_item, selectTypes);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectType item) {
        ImageView iv_image= (ImageView) helper.getView(R.id.iv_image);
        // The width is set on every bind from the activity's displayWidth and density; getUrl
        // supplies a resource id, since it goes to setImageResource.
        DisplayUtil.setWidth(iv_image,(int)(activity.displayWidth / 3.0),activity.density);
        helper.setImageResource(R.id.iv_image,item.getUrl());
    }

}
