/*
 * Binds a house into a layout_house_dest_item card: name, average price, district, area range and
 * a thumbnail loaded from the small image URL, with no_house_list passed as the default image.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;

import java.util.ArrayList;

public class HousedestAdapter extends BaseQuickAdapter<House> {

     private final Context context;

    public HousedestAdapter( Context context,ArrayList<House> houses) {
        super(context, R.layout.layout_house_dest_item,houses);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, House item) {
        // The area range uses m² here; for example 60 and 90 give "60m²~90m²".
        helper.setText(R.id.tv_name, item.getHouse_name())
                .setText(R.id.tv_price, item.getHouse_avg_price())
                .setText(R.id.tv_qu, item.getDistrict_name())
                .setText(R.id.tv_room_area,item.getMin_room_area()+"m²~"+item.getMax_room_area()+"m²")
                .setImageUrl(R.id.iv_image,item.getSmall_img(),R.mipmap.no_house_list);
    }




}
