/*
 * Binds one house into a grid cell: name, average price, area range and district, plus optional
 * preferential text, the iv_hongbao icon, the 3D and 720 icons and a thumbnail. Each optional part
 * is shown or hidden on every bind, so a recycled cell never keeps the previous house's state.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;

import java.util.ArrayList;

public class HouseListItemAdapter extends BaseQuickAdapter<House> {

    private final Context context;

    public HouseListItemAdapter(Context context,ArrayList<House> houses) {
        super(context, R.layout.house_item_list,houses);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, House item) {
        // The area reads min㎡~max㎡; for example 80 and 120 give "80㎡~120㎡".
        helper.setText(R.id.tv_name, item.getHouse_name())
                .setText(R.id.tv_size, item.getHouse_avg_price())
                .setText(R.id.tv_room, item.getMin_room_area() + "㎡~" + item.getMax_room_area() + "㎡")
                .setText(R.id.tv_qu, item.getDistrict_name());
        // Comma-separated preferential entries go onto separate lines; a null value stays null,
        // and the view is then hidden.
        String house_preferential = item.getHouse_preferential() != null ? item.getHouse_preferential().replace(",", "\n") : null;
        helper.setText(R.id.tv_type, house_preferential);
        if(house_preferential!=null&&!"".equals(house_preferential)){
            helper.setVisible(R.id.tv_type,true);
        }else{
            helper.setVisible(R.id.tv_type, false);
        }
        String icon_status = item.getIcon_status();
        // Only the fifth character of icon_status controls iv_hongbao, and only when the string
        // has at least six characters; "000010" yields "1" and shows the icon, while a
        // five-character string hides it.
        if(icon_status!=null&&icon_status.length()>=6) {
            String hbStatus = icon_status.substring(4,5);
            if ("1".equals(hbStatus)) {
                helper.setVisible(R.id.iv_hongbao, true);
            } else {
                helper.setVisible(R.id.iv_hongbao, false);
            }
        }else{
            helper.setVisible(R.id.iv_hongbao, false);
        }

        String sd = item.getH3d_count();
        // The counts are strings parsed as floats; a value must be above zero to show the icon,
        // and a non-numeric value makes Float.parseFloat throw NumberFormatException.
        if (sd != null && !"".equals(sd) && Float.parseFloat(sd) > 0) {
            helper.getView(R.id.iv_sd).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_sd).setVisibility(View.GONE);
        }
        String jj = item.getH_720count();
        if (jj != null && !"".equals(jj) && Float.parseFloat(jj) > 0) {
            helper.getView(R.id.iv_jj).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_jj).setVisibility(View.GONE);
        }

        // A null or empty URL sets the placeholder directly instead of going through setImageUrl.
        if (item.getSmall_img() != null && !"".equals(item.getSmall_img())) {
            helper.setImageUrl(R.id.row_icon, item.getSmall_img(), R.mipmap.no_house_list);
        } else {
            helper.setImageResource(R.id.row_icon, R.mipmap.no_house_list);
        }
    }
}
