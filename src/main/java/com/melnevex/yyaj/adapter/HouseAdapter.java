/*
 * Binds House objects into BaseQuickAdapter rows: name, price, address and sale status texts, and
 * a preferential tag and right-side red-packet icon on the name, both driven by icon_status. It
 * also sets 3D and VR icons, a thumbnail with a placeholder, the compare icon and up to three
 * feature tags. The compare icon only reflects AnimUtil.isOrNo here; this class sets no click
 * listener on it.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.MyUtils;

import java.util.ArrayList;

public class HouseAdapter extends BaseQuickAdapter<House> {

    private final Context context;

    public HouseAdapter(final Context context, int itemLayoutId, ArrayList<House> list) {
        super(context, itemLayoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final House item) {
        helper.setText(R.id.tv_name, item.getHouse_name())
                .setText(R.id.tv_size, item.getHouse_avg_price())
                .setText(R.id.tv_dz, item.getHouse_address())
                .setText(R.id.tv_qu, item.getSale_status());
        //设置是否红包优惠
        String icon_status = item.getIcon_status();
        // Only strings of at least six flag characters are read; anything shorter clears the name
        // icon and hides the tag. E.g. "110010" has '1' at index 4 and '0' at index 5, so the
        // red-packet icon shows and the tag stays hidden.
        if (icon_status == null || icon_status.length() < 6) {
            // A color resource yields a drawable with no minimum size, so the icon slot gets an
            // empty box instead of keeping a reused row's icon.
            setDrawable((TextView) helper.getView(R.id.tv_name), R.color.transparent_background);
            helper.setVisible(R.id.tv_hui, false);
        } else {
            String yhStatus = icon_status.substring(5, 6);
            String hbStatus = icon_status.substring(4, 5);
            String house_preferential = item.getHouse_preferential();
            // The tag needs both the flag at index 5 and a non-null preferential text; an empty
            // string still shows the tag, with no text.
            if (house_preferential == null || (!"1".equals(yhStatus))) {
                helper.setVisible(R.id.tv_hui, false);
            } else {
                helper.setVisible(R.id.tv_hui, true).setText(R.id.tv_hui, house_preferential);
            }
            if ("1".equals(hbStatus)) {
                setDrawable((TextView) helper.getView(R.id.tv_name), R.mipmap.item_hongbao);
            } else {
                setDrawable((TextView) helper.getView(R.id.tv_name), R.color.transparent_background);
            }
        }


        // Shown only when the count parses above zero; the VR check below follows the same rule,
        // and non-numeric text throws NumberFormatException.
        String sd = item.getH3d_count();
        //判断是否存在3D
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


        if (item.getSmall_img() == null || "".equals(item.getSmall_img())) {
            helper.setImageResource(R.id.row_icon, R.mipmap.no_house_list);
        } else {
            // Passes the same no_house_list image used when there is no URL.
            helper.setImageUrl(R.id.row_icon, item.getSmall_img(), R.mipmap.no_house_list);
        }

        final ImageView tv_duibi = (ImageView) helper.getView(R.id.tv_duibi);
        //设置对比状态
        if (AnimUtil.isOrNo(item)) {
            tv_duibi.setImageResource(R.mipmap.ico_delet);
        } else {
            tv_duibi.setImageResource(R.mipmap.ico_db);
        }

        //设置特色
        LinearLayout ll_featur = (LinearLayout) helper.getView(R.id.ll_featur);
        // getHouse_feature must be non-null here.
        String[] split = item.getHouse_feature().split(",");
        setLayoutView(context, R.layout.text_house, ll_featur, split);
    }

    /**
     * Rebuilds ll_featur from at most the first three split entries. An empty entry is skipped but
     * keeps its slot, so colors are fixed by position: index 0 titlecolor, 1 yello, 2 zise.
     */
    private void setLayoutView(Context context, int textHouse, LinearLayout ll_featur, String[] split) {
        ll_featur.removeAllViews();
        for (int i = 0; i < (split.length > 3 ? 3 : split.length); i++) {
            if (!"".equals(split[i])) {
                View view = LayoutInflater.from(context).inflate(textHouse, null);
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
                // Detached first because a view with a parent cannot be added to another layout.
                ll_ll.removeView(textView);
                ll_featur.addView(textView);
            }
        }
    }

    /**
     * 给控件文字右侧添加图标
     *
     * @param textview        控件
     * @param resourceDrawble 图标资源ID
     */
    private void setDrawable(TextView textview, int resourceDrawble) {
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first; only the right slot is filled and the other three are
        // cleared.
        Drawable drawable = context.getResources().getDrawable(resourceDrawble);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(null, null, drawable, null);
    }
}
