/*
 * Binds House objects into list rows through CommonAdapter: name, price, address and sale status
 * texts, 3D, VR and two icon_status badges, a thumbnail with a fallback image, a compare toggle
 * and up to three colored feature tags. The constructor builds one BadgeView on the shopCart view
 * and hands it to AnimUtil; getBadgeView exposes that same badge. Tapping a row's compare icon
 * passes the view, shopCart, the badge, the activity and the house to AnimUtil.setTitleCount. It
 * then redraws every row, so each compare icon follows AnimUtil.isOrNo.
 */
package com.melnevex.yyaj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.myinterface.DistanceComputeInterface;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.DistanceComputeImpl;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.BadgeView;

import java.text.DecimalFormat;
import java.util.List;

public class HomeHouseAdapter extends CommonAdapter<House> {
    private final List<House> list;
    private final Context context;
    private final DecimalFormat df;
    private final DistanceComputeInterface distanceComputeInterface;
    private BadgeView buyNumView;
    private int position;
    private View shopCart;
    private final Activity activity;

    /**
     * @param activity        上下文
     * @param context         上下文
     * @param list            数据集
     * @param itemLayoutResId 布局文件
     * @param shopCart        小红点父控件
     */
    public HomeHouseAdapter(Activity activity, Context context, List<House> list, int itemLayoutResId, View shopCart) {
        super(context, list, itemLayoutResId);
        this.list = list;
        this.activity = activity;
        this.context = context;
        this.shopCart = shopCart;
        distanceComputeInterface = DistanceComputeImpl.getInstance();
        df = new DecimalFormat("0.0");
        // One badge shared by all rows, anchored to shopCart and styled as white size-14 text on
        // the sign image.
        buyNumView = new BadgeView(activity, shopCart);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.mipmap.sign);
        buyNumView.setTextSize(14);
        if (buyNumView != null) {
            AnimUtil.notifyDataSetChanged(buyNumView);//刷新小红点上的对比数量
        }
    }

    /**
     * Returns the badge made in the constructor, not a new one.
     */
    public BadgeView getBadgeView() {
        return buyNumView;
    }

    @Override
    public void convert(ViewHolder helper, House item, int position) {
        helper.setText(R.id.tv_name, item.getHouse_name())
                .setText(R.id.tv_size, item.getHouse_avg_price())
                .setText(R.id.tv_dz, item.getHouse_address())
                .setText(R.id.tv_qu, item.getSale_status());
        String sd = item.getH3d_count();
        // The 3D icon shows only for a count string that parses above zero: "2" shows it, and "0",
        // an empty string or null hides it. Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        if (sd == null || "".equals(sd) || !(Float.parseFloat(sd) > 0)) {
            helper.getView(R.id.iv_sd).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_sd).setVisibility(View.VISIBLE);
        }
        //判断是否存在VR
        String jj = item.getH_720count();
        if (jj == null || "".equals(jj) || !(Float.parseFloat(jj) > 0)) {
            helper.getView(R.id.iv_jj).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_jj).setVisibility(View.VISIBLE);
        }
        //判断楼盘是否招证
        String icon_status = item.getIcon_status();
        // icon_status is read as a string of flag characters; this badge follows the first one,
        // and strings shorter than two characters hide it. E.g. "10" shows iv_jz and hides iv_jr,
        // while "1" hides both.
        if (icon_status == null || "".equals(icon_status) || icon_status.length() < 2 || (!"1".equals(icon_status.substring(0, 1)))) {
            helper.getView(R.id.iv_jz).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_jz).setVisibility(View.VISIBLE);
        }
        //判断楼盘是否经认证
        if (icon_status == null || "".equals(icon_status) || icon_status.length() < 2 || (!"1".equals(icon_status.substring(1, 2)))) {
            helper.getView(R.id.iv_jr).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_jr).setVisibility(View.VISIBLE);
        }

        if (item.getSmall_img() == null || "".equals(item.getSmall_img())) {
            helper.setImageResource(R.id.row_icon, R.mipmap.no_house_list);
        } else {
            helper.setImageByUrl(R.id.row_icon, item.getSmall_img());
        }
        final ImageView tv_duibi = (ImageView) helper.getView(R.id.tv_duibi);
        //设置对比状态
        if (AnimUtil.isOrNo(item)) {
            tv_duibi.setImageResource(R.mipmap.ico_delet);
        } else {
            tv_duibi.setImageResource(R.mipmap.ico_db);
        }
        tv_duibi.setOnClickListener(new View.OnClickListener() {

            House house = item;

            @Override
            public void onClick(final View v) {
                //对比功能
                AnimUtil.setTitleCount(v, shopCart, buyNumView, activity, house);
                //刷新对比状态
                notifyDataSetChanged();
            }
        });

        //设置特色
        LinearLayout ll_featur = (LinearLayout) helper.getView(R.id.ll_featur);
        // getHouse_feature must not be null. Empty entries use up one of the three slots and its
        // color: "a,,b,c" splits into a, empty, b, c. So a gets titlecolor, the empty entry is
        // skipped, b gets zise, and c is never shown.
        String[] split = item.getHouse_feature().split(",");
        // Clears tags left from the previous house when the row view is reused.
        ll_featur.removeAllViews();
        for (int i = 0; i < (split.length > 3 ? 3 : split.length); i++) {
            if (!"".equals(split[i])) {
                View view = LayoutInflater.from(activity).inflate(R.layout.text_house, null);
                LinearLayout ll_ll = (LinearLayout) view.findViewById(R.id.ll_ll);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                MyUtils.setTextView(textView, " " + split[i] + " ");
                if (i == 0) {
                    textView.setTextColor(context.getResources().getColor(R.color.titlecolor));
                    textView.setBackgroundResource(R.drawable.biaoqian_button);
                } else if (i == 1) {
                    textView.setTextColor(context.getResources().getColor(R.color.yello));
                    textView.setBackgroundResource(R.drawable.biaoqian_button_yello);
                } else if (i == 2) {
                    textView.setTextColor(context.getResources().getColor(R.color.zise));
                    textView.setBackgroundResource(R.drawable.biaoqian_button_zise);
                }
                // The text view is detached from its inflated parent first, since a view that
                // already has a parent cannot be added to another.
                ll_ll.removeView(textView);
                ll_featur.addView(textView);
            }
        }
    }

    //列表滚动和相似楼盘的回调接口
    public interface ScrollListener {

        void scrollButton();

        void sameHouses(String id, View imageView);
    }
}
