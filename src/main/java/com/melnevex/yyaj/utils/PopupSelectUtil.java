/*
 * Builds the drop-down selection popups for a listing screen: a one-column list for sort or price,
 * a two-column filter panel over the shared App.lists categories, and a two-column district and
 * circle picker. Each builder first closes the popup held in the static popupwindow field,
 * inflates a layout, and wires its header tabs back to the caller's SelectCondition. It then
 * slides the content down and shows it below the anchor. Picks are reported through SelectListener
 * or SelectSearchListener. Static fields remember the chosen indexes, so the next popup of the
 * same kind highlights them again, and type() loads empty filter option lists over HTTP.
 */
package com.melnevex.yyaj.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.CircleBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.ListStringBean;
import com.melnevex.yyaj.bean.Roommodel;
import com.melnevex.yyaj.bean.RoomtypebBean;
import com.melnevex.yyaj.bean.SalestatusBean;
import com.melnevex.yyaj.bean.SearchHousesbean;
import com.melnevex.yyaj.bean.StringItem;
import com.melnevex.yyaj.bean.SubwayBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 区域、排序、价格、筛选 等类
 *
 */
public class PopupSelectUtil {

    /**
     * The one popup shown at a time. Every builder calls dismiss() on it before creating the next,
     * and each close handler checks that it exists and is showing before dismissing.
     */
    public static PopupWindow popupwindow;
    /**
     * 价格排序--判断是否被选中过
     */
    public static String selectPx = "";
    /**
     * Row index of the last sort pick (flag 1), while selectPx holds that row's id. Both are
     * static, so reopening the sort popup highlights the same row, and nothing here resets them.
     */
    public static int selectItemPx = 0;
    /**
     * Id of the last price pick (flag 2), set together with selectItemJg on each price row click.
     */
    public static String selectJg = "";
    /**
     * Row index of the last price pick, handed to the adapter as its selected item when the price
     * popup opens.
     */
    public static int selectItemJg = 0;

    /**
     * Callbacks for the four header tabs. Each receives the anchor the current popup was shown
     * under, so the caller can open another popup in the same place.
     */
    public interface SelectCondition {
        void qyHouse(View view);

        void pxHouse(View view);

        void jgHouse(View view);

        void selectHouse(View view);
    }

    /**
     * Wires the four tab views of an inflated popup layout to the matching SelectCondition method.
     * The layout must contain all four ids, since each found view is used without a null check.
     * Tapping a tab inside an open popup calls back with the original anchor, not the tapped view.
     */
    public static void headerView(View view, final SelectCondition condition, final View anchor) {
        LinearLayout ll_qy = (LinearLayout) view.findViewById(R.id.ll_qy);
        LinearLayout ll_px = (LinearLayout) view.findViewById(R.id.ll_px);
        LinearLayout ll_jg = (LinearLayout) view.findViewById(R.id.ll_jg);
        LinearLayout ll_sx = (LinearLayout) view.findViewById(R.id.ll_sx);

        ll_qy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                condition.qyHouse(anchor);
            }
        });
        ll_px.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                condition.pxHouse(anchor);
            }
        });
        ll_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                condition.jgHouse(anchor);
            }
        });
        ll_sx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                condition.selectHouse(anchor);
            }
        });
    }


    /**
     * 排序、价格排序VIEW
     * 记录获取单个的选中值
     *
     * @param anchor
     * @param activity
     * @param layout
     * @param lists
     * @param listener
     * @param flag
     */
    public static void housePopupWindowView(View anchor, final BaseActivity activity, int layout, final ArrayList<StringItem> lists,
                                            final SelectListener listener, final int flag, SelectCondition condition) {

        if (lists == null || lists.size() < 0) {
            InitAttribute.httpShoucang(activity);
        }
        // Closes any popup still open, so the static field can be reused for the new one.
        dismiss();
        View view = activity.getLayoutInflater().inflate(layout, null, false);
        popupwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        headerView(view, condition, anchor);
        // 设置动画
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置pop透明效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // With a background drawable set, outsideTouchable and focusable let a tap outside the
        // popup or the back key close it.
        popupwindow.setBackgroundDrawable(dw);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setFocusable(true);
        // The layout must hold lv_listView and ll_lauout, because both are used without null
        // checks.
        ListView lv_listView = (ListView) view.findViewById(R.id.lv_listView);
        LinearLayout ll_lauout = (LinearLayout) view.findViewById(R.id.ll_lauout);
        // Slides the content layout from 600 pixels above its place down to it over 400 ms. The
        // other two builders use the same slide.
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -600f, 0f);
        animation.setDuration(400);
        ll_lauout.startAnimation(animation);
        CommonAdapter<StringItem> adapter = new CommonAdapter<StringItem>(activity,
                lists, R.layout.text_item) {
            @Override
            public void convert(final ViewHolder helper, final StringItem item, int position) {
                helper.setText(R.id.tv_text, item.getName());
                TextView tv_text = (TextView) helper.getView(R.id.tv_text);
                if (position == getSelectItem())//选中变颜色
                {
                    tv_text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
                } else {
                    tv_text.setTextColor(0xff000000);
                }
            }
        };
        // Only flags 1 and 2 restore a remembered row, and any other flag keeps the adapter's
        // default. For example, after row 2 is picked in the price popup, selectItemJg is 2 and
        // the next price popup colours row 2.
        if (flag == 1) {
            adapter.setSelectItem(selectItemPx);
        } else if (flag == 2) {
            adapter.setSelectItem(selectItemJg);
        }
        lv_listView.setAdapter(adapter);
        lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Flags 1 and 2 also remember the pick, to mark it when the popup opens again.
                if (flag == 1) {
                    selectPx = lists.get(arg2).getId();
                    selectItemPx = arg2;
                } else if (flag == 2) {
                    selectJg = lists.get(arg2).getId();
                    selectItemJg = arg2;
                }
                // Reports the picked row's id and name before closing. The dismiss then runs
                // listener.dismiss() through the listener set below, so the caller gets both calls
                // in that order.
                listener.SelectListener(lists.get(arg2).getId(), lists.get(arg2).getName());
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
        // Forwards every close to listener.dismiss(). This covers a pick, a touch on the root, and
        // another builder replacing this popup through dismiss().
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });
        // A touch reaching the root view closes the popup. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });
        popupwindow.showAsDropDown(anchor);
    }

    /**
     * Adapters of the filter panel's category column (left) and option column (right). They are
     * static so the reset button, the click handlers and the replies in type() all reach the
     * adapter bound at that moment. The right one is replaced each time a loaded category is
     * clicked.
     */
    private static CommonAdapter<ListStringBean> listAdapter;
    private static CommonAdapter<StringItem> itemAdapter;
    /**
     * Index into App.lists of the category shown in the right column. It survives between
     * openings, so the panel reopens on the last category viewed.
     */
    private static int pos = 0;

    /**
     * 筛选一级
     *
     * @param anchor
     * @param activity
     * @param layout
     * @param listener
     */
    public static void shaixPopupWindowView(View anchor, final BaseActivity activity, int layout, final SelectSearchListener listener, SelectCondition condition) {
        dismiss();
        // Captures the current choice of every category as the starting search bean. The click
        // handlers below update this same object, and the confirm button hands it over.
        final SearchHousesbean bean = inItBean();
        View view = activity.getLayoutInflater().inflate(layout, null, false);
        headerView(view, condition, anchor);
        popupwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置动画
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置pop透明效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(dw);
        popupwindow.setFocusable(true);

        ListView lv_listView = (ListView) view.findViewById(R.id.lv_listView);
        final ListView lv_list_item = (ListView) view.findViewById(R.id.lv_list_item);
        LinearLayout ll_lauout = (LinearLayout) view.findViewById(R.id.ll_lauout);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bean with all current choices and an empty type name, then closes,
                // which also triggers listener.dismiss().
                listener.SelectSearchListener(bean, "");
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        TextView tv_chongzhi = (TextView) view.findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every category's highlight flag and sets its chosen option back to index
                // 0, so stored state matches a fresh start. Both adapters exist by the time this
                // can be clicked and are redrawn afterwards.
                for (ListStringBean stb : App.lists) {
                    stb.setFlag(false);
                    stb.setPosition(0);
                    for (StringItem ite : stb.getName()) {
                        ite.setFlag(false);
                    }
                }
                bean.ccHousesbean();
                listAdapter.notifyDataSetChanged();
                itemAdapter.notifyDataSetChanged();
            }
        });

        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -600f, 0f);
        animation.setDuration(400);
        ll_lauout.startAnimation(animation);
        listAdapter = new CommonAdapter<ListStringBean>(activity, App.lists, R.layout.text_item_bg) {
            @Override
            public void convert(ViewHolder helper, ListStringBean item, int position) {
                helper.setText(R.id.tv_text, item.getKey());
                TextView text = (TextView) helper.getView(R.id.tv_text);
                if (pos == position) {
                    text.setBackgroundResource(R.color.white);
                } else {
                    text.setBackgroundResource(R.color.grey_b);
                }
                if (item.isFlag()) {
                    text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
                } else {
                    text.setTextColor(0xff000000);
                }
            }
        };
        lv_listView.setAdapter(listAdapter);//设置第一列条目内容
        // The right column binds directly to the category's own LinkedList, so options that type()
        // appends later appear after a refresh.
        LinkedList<StringItem> linkedList = App.lists.get(pos).getName();
        itemAdapter = new CommonAdapter<StringItem>(activity, linkedList, R.layout.text_item) {
            @Override
            public void convert(ViewHolder helper, StringItem item, int position) {
                helper.setText(R.id.tv_text, item.getName());
                TextView text = (TextView) helper.getView(R.id.tv_text);
                if (App.lists.get(pos).getPosition() == position) {
                    text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
                } else {
                    text.setTextColor(0xff000000);
                }
            }
        };
        lv_list_item.setAdapter(itemAdapter);//设置第一条目下第一项 列表内容
        // When the shown category has no options yet, this loads them. Categories 3 and 4 each
        // have their own source, and every other category uses a shared one. The request is
        // asynchronous, so the list stays empty until the reply arrives.
        if (linkedList == null || linkedList.size() <= 0)
            type(activity, pos == 3 ? "http://resource.example/json/roomtype1.json"
                    : pos == 4 ? "http://resource.example/json/salestatus1.json"
                    : "http://resource.example/json/subway1.json", pos);
        listAdapter.setSelectItem(pos);
        lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked category becomes the shown one first, because the adapters and
                // type() read pos.
                listAdapter.setSelectItem(arg2);
                pos = arg2;
                LinkedList<StringItem> name = App.lists.get(arg2).getName();
                // A category whose options are already loaded gets a new adapter. An empty
                // category shows its empty list and is fetched only for categories 3 and 4.
                if (name != null && name.size() > 0)
                    lv_list_item.setAdapter(itemAdapter = new CommonAdapter<StringItem>(activity, name, R.layout.text_item) {
                        @Override
                        public void convert(ViewHolder helper, StringItem item, int position) {
                            helper.setText(R.id.tv_text, item.getName());
                            TextView text = (TextView) helper.getView(R.id.tv_text);
                            if (App.lists.get(pos).getPosition() == position) {
                                text.setTextColor(activity.getResources().getColor(R.color.titlecolor));
                            } else {
                                text.setTextColor(0xff000000);
                            }
                        }
                    });
                else {
                    // For an empty category, the current adapter is pointed at the empty list so
                    // the previous category's options disappear.
                    itemAdapter.setDate(name);
                    itemAdapter.notifyDataSetChanged();
                    if (pos == 0 || pos == 1) {

                    } else if (pos == 3) {
                        type(activity, "http://resource.example/json/roomtype1.json", pos);
                    } else if (pos == 4) {
                        type(activity, "http://resource.example/json/salestatus1.json", pos);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        lv_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 clears the category's highlight flag and any other index sets it. In
                // both cases the index is stored as the category's chosen position.
                if (i == 0)
                    App.lists.get(pos).setFlag(false);
                else {
                    App.lists.get(pos).setFlag(true);
                }
                App.lists.get(pos).setPosition(i);
                StringItem stringItem = App.lists.get(pos).getName().get(i);
                // Copies the chosen option's id into this category's bean field: 0 house label, 1
                // decoration model, 2 area range, 3 house type, 4 sale status.
                if (pos == 0) {
                    bean.setHouseLable(stringItem.getId() + "");
                } else if (pos == 1) {
                    bean.setDecoration_model(stringItem.getId() + "");
                } else if (pos == 2) {
                    // Area ids hold a range as "min,max", so "50,90" sets minroomarea 50 and
                    // maxroomarea 90. A part that is not an integer, or a missing second part,
                    // throws inside the try. The exception is printed and the update stops at the
                    // failing part.
                    String[] s = stringItem.getId().split(",");
                    if (s != null && s.length >= 0) {
                        try {
                            bean.setMinroomarea(Integer.parseInt(s[0]));
                            bean.setMaxroomarea(Integer.parseInt(s[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (pos == 3) {
                    // For type and sale status, index 0 always sends "0", the same id that type()
                    // gives the leading entry it adds.
                    if (i == 0) {
                        bean.setHousetype("0");
                    } else
                        bean.setHousetype(stringItem.getId() + "");
                } else if (pos == 4) {
                    if (i == 0) {
                        bean.setSalestatus("0");
                    } else
                        bean.setSalestatus(stringItem.getId() + "");
                }
                // Both columns are redrawn: the right to move the highlight, the left because the
                // category's flag may have changed.
                itemAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
            }
        });

        // Any close of the filter panel, including one after confirm, reaches listener.dismiss().
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });

        // Tapping the content layout itself closes the panel.
        ll_lauout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });

        popupwindow.showAsDropDown(anchor);
    }


    /**
     * 返回筛选的所有值
     *
     * @return
     */
    private static SearchHousesbean inItBean() {

        // Builds the bean from stored state alone. App.lists must hold at least five categories in
        // the order read below, and each one contributes the id at its stored position. A category
        // whose list is not longer than that position, such as one not loaded yet, leaves its
        // field as the new bean has it.
        SearchHousesbean bean = new SearchHousesbean();

        LinkedList<ListStringBean> lists = App.lists;
        ListStringBean ls_dt = lists.get(0);
        ListStringBean ls_hx = lists.get(1);
        ListStringBean ls_mj = lists.get(2);
        ListStringBean ls_lx = lists.get(3);
        ListStringBean ls_xxzt = lists.get(4);

        if (ls_dt.getName().size() > ls_dt.getPosition()) {
            bean.setHouseLable(ls_dt.getName().get(ls_dt.getPosition()).getId());
        }
        if (ls_hx.getName().size() > ls_hx.getPosition()) {
            bean.setDecoration_model(ls_hx.getName().get(ls_hx.getPosition()).getId());
        }
        if (ls_lx.getName().size() > ls_lx.getPosition()) {
            bean.setHousetype(ls_lx.getName().get(ls_lx.getPosition()).getId());
        }
        if (ls_xxzt.getName().size() > ls_xxzt.getPosition()) {
            bean.setSalestatus(ls_xxzt.getName().get(ls_xxzt.getPosition()).getId());
        }
        if (ls_mj.getName().size() > ls_mj.getPosition()) {
            // Uses the same "min,max" split as the click handler, so an id "0,50" gives min 0 and
            // max 50. A failure partway leaves the rest unset.
            String[] s = ls_mj.getName().get(ls_mj.getPosition()).getId().split(",");
            if (s != null && s.length >= 0) {
                try {
                    bean.setMinroomarea(Integer.parseInt(s[0]));
                    bean.setMaxroomarea(Integer.parseInt(s[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return bean;
    }

    /**
     * 第一次赋值Json
     *
     * @param activity
     * @param url
     * @param posi
     */
    private static void type(final BaseActivity activity, String url, final int posi) {

        // Fetches the option list for category posi and appends it to that category's existing
        // LinkedList in App.lists, then, while that category is still shown, hands that list to the
        // current itemAdapter. Entries are only appended, so both callers invoke it only while the
        // list is empty. The error callback does nothing, so a failed load leaves the list empty
        // and the next open or click fetches again.
        HttpInterface inface = new HttpInterface();
        inface.httpRequest(activity, new HttpInterface.HttpListener() {
            // posz keeps the category index of the request. The reply compares it with the static
            // pos, which may have changed while the request was pending.
            int posz = posi;

            @Override
            public void successListener(String data) {
                try {
                    // getBytes("ISO-8859-1") turns each char back into one byte, and decoding
                    // those bytes as UTF-8 recovers UTF-8 text that had been decoded as
                    // ISO-8859-1.
                    String s = new String(data.getBytes("ISO-8859-1"), "UTF-8");
                    L.i("app.req" + s);
                    ListStringBean stb = App.lists.get(posz);
                    LinkedList<StringItem> name = stb.getName();
                    Gson gson = new Gson();

                    // Each handled category gets a leading entry with id "0" before its own rows,
                    // which matches the "0" the click handler sends for index 0. Category 2 has no
                    // branch here, so nothing is appended to it.
                    if (posi == 0) {
                        BaseSubwayBean bean = gson.fromJson(s, BaseSubwayBean.class);
                        name.add(new StringItem("0", "不限"));
                        for (SubwayBean b : bean.data) {
                            name.add(new StringItem(b.getSubway_id(), b.getSubway_content()));
                        }

                    } else if (posi == 1) {
                        BaseRoommodel bean = gson.fromJson(s, BaseRoommodel.class);
                        name.add(new StringItem("0", "不限"));
                        for (Roommodel b : bean.data) {
                            name.add(new StringItem(b.getId(), b.getRoom_model()));
                        }
                    } else if (posi == 3) {
                        BaseRoomtypebBean bean = gson.fromJson(s, BaseRoomtypebBean.class);
                        name.add(new StringItem("0", "不限"));
                        for (RoomtypebBean b : bean.data) {
                            name.add(new StringItem(b.getId(), b.getRoom_type()));
                        }
                    } else if (posi == 4) {
                        BaseSalestatusBean bean = gson.fromJson(s, BaseSalestatusBean.class);
                        name.add(new StringItem("0", "不限"));
                        for (SalestatusBean b : bean.data) {
                            name.add(new StringItem(b.getId(), b.getSale_status()));
                        }
                    }

                    // A reply for a category the user has left fills only that category's list.
                    if (posz == pos) {
                        // itemAdapter is whichever right-column adapter is bound now. setDate
                        // points it at this category's list before the redraw.
                        itemAdapter.setDate(name);
                        itemAdapter.notifyDataSetChanged();
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void errorListener(VolleyError error) {

            }

            @Override
            public void endListener() {

            }
        }, url);

    }

    /**
     * Gson fills this from a reply object whose data array holds SubwayBean entries. It is used
     * for category 0.
     */
    public class BaseSubwayBean {
        public LinkedList<SubwayBean> data;
    }

    /**
     * Gson target for the category 1 reply, where the data array holds Roommodel entries.
     */
    public class BaseRoommodel {
        public LinkedList<Roommodel> data;
    }

    /**
     * Gson target for the category 3 reply, where the data array holds RoomtypebBean entries.
     */
    public class BaseRoomtypebBean {
        public LinkedList<RoomtypebBean> data;
    }

    /**
     * Gson target for the category 4 reply, where the data array holds SalestatusBean entries.
     */
    public class BaseSalestatusBean {
        public LinkedList<SalestatusBean> data;
    }


    /**
     * Adapters of the area popup's district column and circle column. They are static so the click
     * handlers reach the ones bound now.
     */
    private static CommonAdapter<DistrictBean> listQuyuAdapter;
    private static CommonAdapter<CircleBean> itemQuyuAdapter;
    /**
     * Index of the last chosen district, kept between openings so that district's circles are
     * shown again.
     */
    public static int select = 0;
    /**
     * Index of the last chosen circle, set to 0 when district 0 is picked. Rows in both columns
     * compare against it for their colour.
     */
    public static int selectItem = 0;

    /**
     * 区域View
     *
     * @param anchor
     * @param activity
     * @param layout
     * @param lists
     * @param listener
     */
    public static void quyuPopupWindowView(View anchor, final Activity activity, int layout, final LinkedList<DistrictBean> lists,
                                           final SelectListener listener, SelectCondition condition) {
        dismiss();
        View view = activity.getLayoutInflater().inflate(layout, null, false);
        popupwindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        headerView(view, condition, anchor);
        // 设置动画
        popupwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置pop透明效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupwindow.setBackgroundDrawable(dw);
        popupwindow.setFocusable(true);
        // A PopupWindow keeps a single dismiss listener, so the later setOnDismissListener calls
        // replace this empty one.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        ListView lv_listView = (ListView) view.findViewById(R.id.lv_listView);
        final ListView lv_list_item = (ListView) view.findViewById(R.id.lv_list_item);
        LinearLayout ll_lauout = (LinearLayout) view.findViewById(R.id.ll_lauout);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -600f, 0f);
        animation.setDuration(400);
        ll_lauout.startAnimation(animation);
        listQuyuAdapter = new CommonAdapter<DistrictBean>(activity, lists, R.layout.text_item) {
            @Override
            public void convert(ViewHolder helper, DistrictBean item, int position) {
                helper.setText(R.id.tv_text, item.getDistrict_name());
                TextView text = (TextView) helper.getView(R.id.tv_text);
                if (selectItem == position)
                    text.setTextColor(0xffff0000);
                else
                    text.setTextColor(0xff000000);
            }
        };


        lv_listView.setAdapter(listQuyuAdapter);
        listQuyuAdapter.setSelectItem(select);
        listQuyuAdapter.notifyDataSetChanged();
        lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                select = arg2;
                // District 0 needs no circle. It resets the circle pick, reports "0,0" with an
                // empty name, and closes without loading circles.
                if (arg2 == 0) {
                    itemQuyuAdapter.setSelectItem(0);
                    selectItem = 0;
                    listener.SelectListener("0,0", "");
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    }
                } else {
                    listQuyuAdapter.setSelectItem(arg2);
                    listQuyuAdapter.notifyDataSetChanged();
                    // Any other district only updates the highlight and shows its circles in a new
                    // adapter. Nothing is reported until a circle is clicked, and the new adapter
                    // binds names only.
                    lv_list_item.setAdapter(itemQuyuAdapter = new CommonAdapter<CircleBean>(activity, lists.get(arg2).getCircle(), R.layout.text_item) {
                        @Override
                        public void convert(ViewHolder helper, CircleBean item, int position) {
                            helper.setText(R.id.tv_text, item.getCircle_name());
                        }
                    });
                }
            }
        });

        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });
        // On opening, the right column shows the circles of the remembered district. So lists must
        // not be empty, and select must still be a valid index into it.
        lv_list_item.setAdapter(itemQuyuAdapter = new CommonAdapter<CircleBean>(activity, lists.get(select).getCircle(), R.layout.text_item) {
            @Override
            public void convert(ViewHolder helper, CircleBean item, int position) {
                helper.setText(R.id.tv_text, item.getCircle_name());
                TextView text = (TextView) helper.getView(R.id.tv_text);
                if (selectItem == position)
                    text.setTextColor(0xffff0000);
                else
                    text.setTextColor(0xff000000);
            }
        });
        itemQuyuAdapter.setSelectItem(selectItem);
        itemQuyuAdapter.notifyDataSetChanged();

        lv_list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemQuyuAdapter.setSelectItem(i);
                selectItem = i;
                // Reports the picked circle as "circleId,districtId" with an empty name, then
                // closes. For example, circle 12 of district 3 gives "12,3", and both ids are read
                // from the circle entry.
                listener.SelectListener(lists.get(select).getCircle().get(i).getCircle_id() + "," + lists.get(select).getCircle().get(i).getDistrict_id(), "");
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
            }
        });
        // This repeats the listener set above. The last call is the one in effect, so every close
        // reaches listener.dismiss().
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });

        popupwindow.showAsDropDown(anchor);
    }

    /**
     * 关闭pop
     */
    public static void dismiss() {
        // Closes the shared popup only when one exists and is showing, so calling it with none
        // open does nothing.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
        }
    }

    /**
     * Callback carrying an int id, plus a notice when the popup closes.
     */
    public interface SelectHxListener {

        public void SelectListener(int id);

        public void dismiss();
    }

    /**
     * Callback for the sort, price and area popups. SelectListener gets the picked id and name,
     * and dismiss runs whenever the popup closes, including right after a pick.
     */
    public interface SelectListener {

        public void SelectListener(String id, String name);

        public void dismiss();
    }

    /**
     * Callback for the filter panel. It receives the whole search bean built from all categories,
     * and dismiss runs on every close.
     */
    public interface SelectSearchListener {

        public void SelectSearchListener(SearchHousesbean bean, String typeName);

        public void dismiss();

    }

}
