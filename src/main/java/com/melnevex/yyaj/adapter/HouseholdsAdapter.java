/*
 * Binds one room type for sale: a title with its sale status, the layout detail with its area, the
 * total price and a thumbnail. The extra tv_mianjiq view is hidden when the price is the no-quote
 * text.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.SaleRooms;

import java.util.ArrayList;

public class HouseholdsAdapter extends BaseQuickAdapter<SaleRooms> {

     private final Context context;

    public HouseholdsAdapter(Context context, ArrayList<SaleRooms> saleRooms) {
        super(context,R.layout.layout_households_item,saleRooms);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaleRooms item) {
        // The title joins with a hyphen and the detail with 丨; for example a room area of 89 ends
        // the detail line with "丨89㎡".
        helper.setText(R.id.tv_hx, item.getHousetitle() + "-" + item.getRoom_status())
                .setText(R.id.tv_hx_s, item.getHuxing_detail()+"丨"+item.getRoom_area()+"㎡")
                .setText(R.id.tv_mianji, item.getTotal_price())
                .setImageUrl(R.id.iv_image,item.getSmall_img(),R.mipmap.no_house_list);
        // Exact match against the text 暂无报价 (no price quoted); any other value keeps tv_mianjiq
        // visible.
        if (item.getTotal_price().equals("暂无报价")){
            helper.getView(R.id.tv_mianjiq).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.tv_mianjiq).setVisibility(View.VISIBLE);
        }
    }


}
