/*
 * Plain container of public view references for one house list row, so its image, text and layout
 * views can be looked up once and read back directly; it has no methods.
 */
package com.melnevex.yyaj.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {
    public ImageView tv_duibi;
    public ImageView iv_image;
    public View iv_christmas;
    public LinearLayout ll_toum;
    public TextView tv_averagePrice;
    public TextView tv_housename;
    public TextView tv_type;
    public ImageView ivIcon;
    public TextView tv_xiangsi;
    public TextView tv_area;
    public TextView tv_juli;
    public ImageView iv_jj;
    public ImageView iv_sd;

    public View ll_layout;
}
