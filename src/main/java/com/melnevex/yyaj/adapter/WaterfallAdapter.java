/*
 * Supplies House rows for an AdapterView, filling in the picture, name, average price, district,
 * 3D and 720 badges, the compare icon and the distance from the device. Tapping the image sets the
 * House's flag and tapping the overlay clears it; both then rebind the list. The similar-houses
 * button passes the house id to ScrollListener, and binding the last row calls scrollButton. The
 * compare button hands the row view, the cart view and a BadgeView attached to that cart to
 * AnimUtil, then rebinds so the icon follows AnimUtil.isOrNo. Distance is only computed when both
 * App's global coordinates and the house's coordinates are present.
 */
package com.melnevex.yyaj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.myinterface.DistanceComputeInterface;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.DistanceComputeImpl;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class WaterfallAdapter extends BaseAdapter {
    private final Activity activity;
    private final Context context;
    private final List<House> list;
    private final ScrollListener listener;
    private final DistanceComputeInterface distanceComputeInterface;
    /**
     * Index of the row bound most recently; written only in getView, for the last-row check.
     */
    private int position;
    private BadgeView buyNumView;// 显示视图
    private View shopCart;// 动画执行最终地图层
    /**
     * The "0.0" pattern keeps one decimal, so a distance of 3.456 prints as "3.5".
     */
    private final DecimalFormat df;

    public interface ScrollListener {
        void scrollButton();

        void sameHouses(String houseId, View v);
    }

    // 获取购物车按钮的显示数量
    public BadgeView getBadgeView() {
        return buyNumView;
    }

    public WaterfallAdapter(Activity activity, List<House> list, Context context, ScrollListener listener,
                            View childView) {
        this.list = list;
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        this.shopCart = childView;
        distanceComputeInterface = DistanceComputeImpl.getInstance();
        df = new DecimalFormat("0.0");
        // One badge is created per adapter and attached to the cart view; getBadgeView exposes it,
        // and every compare click passes it to AnimUtil.setTitleCount.
        buyNumView = new BadgeView(activity, childView);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundResource(R.mipmap.sign);
        buyNumView.setTextSize(14f);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(final int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int i, View v, final ViewGroup viewGroup) {
        Holder holder ;
        // Children are looked up once per new row view and cached in a Holder through setTag, so
        // recycled views skip findViewById.
        if (v == null) {
            holder = new Holder();
            v = LayoutInflater.from(context).inflate(R.layout.image_item, null);
            holder.ivIcon = (ImageView) v.findViewById(R.id.row_icon);
            holder.iv_image = (ImageView) v.findViewById(R.id.iv_image);
            holder.iv_sd = (ImageView) v.findViewById(R.id.iv_sd);
            holder.iv_jj = (ImageView) v.findViewById(R.id.iv_jj);
            holder.tv_housename = (TextView) v.findViewById(R.id.tv_housename);
            holder.tv_averagePrice = (TextView) v.findViewById(R.id.tv_averagePrice);
            holder.tv_area = (TextView) v.findViewById(R.id.tv_area);
            holder.tv_juli = (TextView) v.findViewById(R.id.tv_juli);
            holder.tv_type = (TextView) v.findViewById(R.id.tv_type);
            holder.tv_xiangsi = (TextView) v.findViewById(R.id.tv_xiangsi);
            holder.tv_duibi = (ImageView) v.findViewById(R.id.tv_duibi);
            holder.ll_layout = v.findViewById(R.id.ll_layout);
            holder.ll_toum = (LinearLayout) v.findViewById(R.id.ll_toum);
            holder.iv_christmas = v.findViewById(R.id.iv_christmas);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }
        if (App.flag_christmas == 1) {
            holder.iv_christmas.setVisibility(View.VISIBLE);
        }
        // Positions outside the list return the recycled view without rebinding it.
        if (list != null && list.size() > i) {
            final House yyajHouse = list.get(i);
            // 加载图片
            if ((yyajHouse.getImg_url() != null) && !"".equals(yyajHouse.getImg_url())) {
                // Universal Image Loader fills the cached ImageView asynchronously; a null or
                // empty URL uses the bundled placeholder instead.
                ImageLoader.getInstance().displayImage(yyajHouse.getImg_url(),
                        holder.ivIcon);
            } else {
                holder.ivIcon.setImageResource(R.mipmap.no_homelist);
            }
            // 设置楼盘名称
            holder.tv_housename.setText(yyajHouse.getHouse_name());
            // 均价
            holder.tv_averagePrice.setText(yyajHouse.getHouse_avg_price());
            // 设置楼盘位置（区域）
            holder.tv_area.setText(yyajHouse.getDistrict_name());

            // 判断是否有3D样板间,并设置对应的图片
            String sd = yyajHouse.getH3d_count();
            // Counts arrive as strings. The empty check short-circuits before parsing, so "" hides
            // the badge, "0" hides it and "2" shows it. A non-numeric string makes parseFloat
            // throw NumberFormatException.
            if ((sd != null) && !"".equals(sd) && Float.parseFloat(sd) > 0) {
                holder.iv_sd.setVisibility(View.VISIBLE);
            } else {
                holder.iv_sd.setVisibility(View.GONE);
            }

            // 判断是否有全景样板间,并设置对应的图片
            String jj = yyajHouse.getH_720count();
            // Same rule for the panorama count.
            if ((jj != null) && !"".equals(jj) && Float.parseFloat(jj) > 0) {
                holder.iv_jj.setVisibility(View.VISIBLE);
            } else {
                holder.iv_jj.setVisibility(View.GONE);
            }
            // The delete icon appears when AnimUtil.isOrNo reports the house, and the compare icon
            // otherwise.
            if (AnimUtil.isOrNo(yyajHouse)) {
                holder.tv_duibi.setImageResource(R.mipmap.ico_delet);
            } else {
                holder.tv_duibi.setImageResource(R.mipmap.ico_db);
            }
            // 点击图片标记楼盘并刷新列表
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                // Each bind attaches a fresh listener holding the House bound now, so a recycled
                // row acts on its current item rather than on an earlier one.
                com.melnevex.yyaj.bean.House house = yyajHouse;

                @Override
                public void onClick(View v) {
                    house.setFlag(true);
                    // Rebinds every visible row after the flag changes.
                    notifyDataSetChanged();
                }
            });
            // 点击浮层取消标记并刷新列表
            holder.ll_toum.setOnClickListener(new View.OnClickListener() {
                com.melnevex.yyaj.bean.House house = yyajHouse;

                @Override
                public void onClick(View v) {
                    house.setFlag(false);
                    notifyDataSetChanged();
                }
            });
            // 查看相似楼盘
            holder.tv_xiangsi.setOnClickListener(new View.OnClickListener() {
                com.melnevex.yyaj.bean.House house = yyajHouse;

                @Override
                public void onClick(View v) {
                    listener.sameHouses(house.getId(), v);
                }
            });
            // 点击对比按钮，动画上去
            holder.tv_duibi.setOnClickListener(new View.OnClickListener() {
                com.melnevex.yyaj.bean.House house = yyajHouse;

                @Override
                public void onClick(View v) {
                    // AnimUtil runs before the rebind so that the isOrNo check above sees the
                    // updated compare state.
                    AnimUtil.setTitleCount(v, shopCart, buyNumView, activity, house);
                    notifyDataSetChanged();
                }
            });
            // 判断是否可以定位获得经纬度，如果有经纬度则计算两地之间的直线距离，否则不显示
            if ((App.lat != null) && App.lng != null && !"".equals(App.lng) && !"".equals(App.lat)
                    && yyajHouse.getLat() != null && !"".equals(yyajHouse.getLat())
                    && yyajHouse.getLng() != null && !"".equals(yyajHouse.getLng())) {
                holder.tv_juli.setVisibility(View.VISIBLE);
                // The string coordinates are parsed as floats before the distance call, and the
                // result is printed in km with one decimal, for example 12.34 as "12.3km".
                double distance = distanceComputeInterface.getLongDistance(Float.parseFloat(App.lat),
                        Float.parseFloat(App.lng), Float.parseFloat(yyajHouse.getLat()),
                        Float.parseFloat(yyajHouse.getLng()));
                MyUtils.setTextView(holder.tv_juli, df.format(distance) + "km");
            } else {
                holder.tv_juli.setVisibility(View.GONE);
            }
            position = i;
            // This fires each time the last row is bound, including rebinds caused by
            // notifyDataSetChanged, so the listener can be called more than once for the same end
            // of the list.
            if (position == list.size() - 1) {
                listener.scrollButton();
            }
        }
        return v;
    }
}
