/*
 * Shows a two-column region picker in a full-screen popup over a dimmed activity. Provinces from
 * App.shenData fill the left list. The right list shows that province's cities, or, for four named
 * municipalities, the districts of its first city. The chosen province index is kept in a static
 * field, so the picker reopens on the last province and highlights it in red. Picking a right-hand
 * row reports an id string to the listener and closes the popup; any dismissal restores window
 * opacity and calls listener.dismiss.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.CityBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.ShenBean;

public class popupChenshiUtil {
    /**
     * Holds only the latest picker; it is set to null if showing fails.
     */
    private static PopupWindow popupwindow;
    /**
     * Index into App.shenData of the highlighted province. It survives between openings, and every
     * opening calls get(select), so it must stay within the list's size and the list must not be
     * empty.
     */
    private static int select = 0;

    /**
     * layoutId must contain lv_listView, lv_list_item and ll_lauout, since each is looked up and
     * used without a null check.
     */
    public static void quyuPopupWindowView(View anchor, final Activity activity, int layoutId, final SelectListener listener) {
        backgroundAlpha(.5f, activity);
        View customView = activity.getLayoutInflater().inflate(layoutId, null, false);
        popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupwindow.setAnimationStyle(R.style.Animpops);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closePopupWindow(popupwindow, activity);
            }
        });
        popupwindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                closePopupWindow(popupwindow, activity);
            }
        });
        final ListView lv_listView = (ListView) customView.findViewById(R.id.lv_listView);
        final ListView lv_list_item = (ListView) customView.findViewById(R.id.lv_list_item);
        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.ll_lauout);
        // Only row select is drawn in red; notifyDataSetChanged after a tap redraws the list so
        // the red moves to the new row.
        final CommonAdapter<ShenBean> adapter = new CommonAdapter<ShenBean>(activity, App.shenData, R.layout.text_item) {
            @Override
            public void convert(ViewHolder helper, ShenBean item, int position) {
                helper.setText(R.id.tv_text, item.getProvince_name());
                TextView tv = helper.getView(R.id.tv_text);
                if (select == position) {
                    tv.setTextColor(Color.RED);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
            }
        };
        lv_listView.setAdapter(adapter);
        lv_listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // Stored before the right list is rebuilt, so the highlight and the later id
                // lookup use the same province.
                select = index;
                ShenBean bean = App.shenData.get(select);
                // municipalities list their districts directly instead of cities
                if ("上海市".equals(bean.getProvince_name()) || "北京市".equals(bean.getProvince_name())
                        || "天津市".equals(bean.getProvince_name()) || "重庆市".equals(bean.getProvince_name())) {
                    // For a municipality, the right list shows the districts of its first city, so
                    // that city must exist.
                    lv_list_item.setAdapter(new CommonAdapter<DistrictBean>(activity, bean.getCity().get(0).getDistrict(), R.layout.text_item) {
                        @Override
                        public void convert(ViewHolder helper, DistrictBean item, int position) {
                            helper.setText(R.id.tv_text, item.getDistrict_name());
                            TextView view = helper.getView(R.id.tv_text);
                        }
                    });
                } else {
                    lv_list_item.setAdapter(new CommonAdapter<CityBean>(activity, bean.getCity(), R.layout.text_item) {
                        @Override
                        public void convert(ViewHolder helper, CityBean item, int position) {
                            helper.setText(R.id.tv_text, item.getCity_name());
                            TextView view = helper.getView(R.id.tv_text);
                        }
                    });
                }
                adapter.notifyDataSetChanged();
            }
        });
        // PopupWindow keeps a single dismiss listener, so this one replaces the two above; it
        // restores the window's alpha too before calling listener.dismiss.
        popupwindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                closePopupWindow(popupwindow, activity);
                listener.dismiss();
            }
        });
        // Fills the right list for the remembered province before any tap, using the same
        // municipality rule as the click handler.
        ShenBean bean = App.shenData.get(select);
        if ("上海市".equals(bean.getProvince_name()) || "北京市".equals(bean.getProvince_name())
                || "天津市".equals(bean.getProvince_name()) || "重庆市".equals(bean.getProvince_name())) {
            lv_list_item.setAdapter(new CommonAdapter<DistrictBean>(activity, bean.getCity().get(0).getDistrict(), R.layout.text_item) {
                @Override
                public void convert(ViewHolder helper, DistrictBean item, int position) {
                    helper.setText(R.id.tv_text, item.getDistrict_name());
                    TextView view = helper.getView(R.id.tv_text);
                }
            });
        } else {
            lv_list_item.setAdapter(new CommonAdapter<CityBean>(activity, bean.getCity(), R.layout.text_item) {
                @Override
                public void convert(ViewHolder helper, CityBean item, int position) {
                    helper.setText(R.id.tv_text, item.getCity_name());
                    TextView view = helper.getView(R.id.tv_text);
                }
            });
        }
        lv_list_item.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // result format: "provinceId,cityId,districtId", with -1 for the unused level
                ShenBean bean = App.shenData.get(select);
                if ("上海市".equals(bean.getProvince_name()) || "北京市".equals(bean.getProvince_name())
                        || "天津市".equals(bean.getProvince_name()) || "重庆市".equals(bean.getProvince_name())) {
                    // For example, province id 2 with district id 7 gives "2,-1,7"; index points
                    // into the first city's districts, which is the list shown on the right.
                    listener.SelectListener(App.shenData.get(select).getProvince_id() + ","
                            + "-1" + "," + App.shenData.get(select).getCity()
                            .get(0).getDistrict().get(index).getDistrict_id() );
                } else {
                    // For example, province id 5 with city id 9 gives "5,9,-1".
                    listener.SelectListener(App.shenData.get(select).getProvince_id() + ","
                            + App.shenData.get(select).getCity()
                            .get(index).getCity_id() + "" + "," + "-1");
                }

                // The dismissal here also fires the dismiss listener, so listener.dismiss follows
                // the selection callback.
                closePopupWindow(popupwindow, activity);

            }
        });
        // A tap on this area closes the picker.
        customView.findViewById(R.id.ll_lauout).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closePopupWindow(popupwindow, activity);
                    }
                });
        // Being focusable lets a back press dismiss the picker.
        popupwindow.setFocusable(true);
        // A failure to show is printed and the static reference cleared, rather than being thrown
        // to the caller.
        try {
            popupwindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 100);
        } catch (Exception e) {
            popupwindow = null;
            e.printStackTrace();
        }
    }

    /**
     * Ignores a null popup. Otherwise a showing popup is dismissed and the window alpha is set
     * back to 1, even if the popup was already hidden, as it is when the dismiss listener calls
     * back here.
     */
    public static void closePopupWindow(PopupWindow popupwindow, Activity act) {
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        }
        if (popupwindow != null) {
            LayoutParams params = act.getWindow().getAttributes();
            params.alpha = 1f;
            act.getWindow().setAttributes(params);
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it behind the picker and 1 restores
     * it.
     */
    public static void backgroundAlpha(float bgAlpha, Activity act) {
        LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        act.getWindow().setAttributes(lp);
    }

    /**
     * SelectListener receives the comma-separated province, city and district id string; dismiss
     * runs whenever the popup is dismissed.
     */
    public interface SelectListener {
        public void SelectListener(String city);

        public void dismiss();
    }

}
