/*
 * Renders a list of floors, each with a row of label radio buttons and a two-column grid of houses
 * for the selected label. convert resets the row, rebuilds the buttons through horizontalLabel,
 * then fills the grid through setRecyclerView, showing four houses or all of them depending on the
 * item's flag. Choosing a label whose houses are already loaded only changes the item's
 * selectPosition; otherwise httpDate fetches them and stores them on that label. All state lives
 * on the HouseSelectList items, and every change is applied by notifyDataSetChanged so convert
 * rebinds every row.
 */
package com.melnevex.yyaj.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.bean.HouseSelectList;
import com.melnevex.yyaj.bean.LableBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.StartActivityUtil;
import com.melnevex.yyaj.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HouseListAdapter extends BaseQuickAdapter<HouseSelectList> {

    private final Context context;

    /**
     * One progress dialog shared by every label request from this adapter; it is shown before a
     * request and dismissed when the request succeeds or ends.
     */
    private CustomProgressDialog dialog;

    public HouseListAdapter(Context context, ArrayList<HouseSelectList> data) {
        super(context, R.layout.list_item_layout, data);
        this.context = context;
        dialog = new CustomProgressDialog(context, "", R.drawable.frame);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseSelectList item) {
        // The row position serves both as the floor number shown and as the key for the colour
        // set; position 3 reads "3F".
        final int layoutPosition = helper.getLayoutPosition();
        RadioGroup radioGroup = helper.getView(R.id.radioGroup);
        final RecyclerView rv_item_list = helper.getView(R.id.rv_item_list);
        helper.setText(R.id.tv_f, (layoutPosition) + "F");
        helper.setText(R.id.tv_type, item.getRegion_name());
        // Rows are recycled, so both buttons are hidden and the grid is emptied first; otherwise a
        // row without labels would keep the previous floor's houses and buttons.
        helper.setVisible(R.id.ll_more,false);
        helper.setVisible(R.id.ll_pack,false);
        setRecyclerView(rv_item_list, new ArrayList<House>());
        ArrayList<LableBean> lables = item.getLable();
        if (lables != null && lables.size() > 0) {
            horizontalLabel(rv_item_list, lables, radioGroup, layoutPosition, item);
            // selectPosition indexes the label list; it keeps its last value and changes only on a
            // label click or a completed request.
            LableBean lableBean = lables.get(item.getSelectPosition());
            if (lableBean != null && lableBean.getHouses() != null) {
                ArrayList<House> arrayList = lableBean.getHouses();
                // The expand and collapse buttons appear only when there are more than four
                // houses: flag false shows ll_more, flag true shows ll_pack.
                if (arrayList != null && arrayList.size() > 4) {
                    if(item.isFlag()){
                        helper.setVisible(R.id.ll_more,false);
                        helper.setVisible(R.id.ll_pack,true);
                    }else{
                        helper.setVisible(R.id.ll_more,true);
                        helper.setVisible(R.id.ll_pack,false);
                    }
                } else {
                    helper.setVisible(R.id.ll_more,false);
                    helper.setVisible(R.id.ll_pack,false);
                }
                if (arrayList != null && arrayList.size() > 0) {
                    // Collapsed rows show the first four houses. For example, 7 houses with flag
                    // false show houses 0 to 3 and the more button; after tapping more, flag is
                    // true and all 7 show with the collapse button.
                    if(!item.isFlag()){
                        ArrayList<House> lists = new ArrayList<>();
                        for(int i=0;i<(arrayList.size()>4?4:arrayList.size());i++){
                            lists.add(arrayList.get(i));
                        }
                        setRecyclerView(rv_item_list, lists);
                    }else{
                        setRecyclerView(rv_item_list, arrayList);
                    }
                } else {
                    setRecyclerView(rv_item_list, new ArrayList<House>());
                }
            }

        }
        setBg(helper, layoutPosition);
        helper.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is kept on the data item, so the expanded state survives recycling;
                // notifyDataSetChanged rebinds every row, not only this one.
                item.setFlag(true);
                notifyDataSetChanged();
            }
        });
        helper.getView(R.id.ll_pack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setFlag(false);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A new item adapter and layout manager are built on every bind, so nothing from a recycled
     * row's grid carries over. The click handler casts the context to Activity, so this adapter
     * must be built with an Activity; it opens the details screen with the clicked house's id,
     * small image, activity URL and name.
     */
    private void setRecyclerView(RecyclerView rv_item_list, ArrayList<House> houses) {
        final HouseListItemAdapter mHouseAdapter = new HouseListItemAdapter(context, houses);
        mHouseAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                StartActivityUtil.startHouseDetailsActivity((Activity) context, mHouseAdapter.getItem(position).getId(), mHouseAdapter.getItem(position).getSmall_img(), mHouseAdapter.getItem(position).getActivity_url(), mHouseAdapter.getItem(position).getHouse_name());
            }
        });
        rv_item_list.setLayoutManager(new GridLayoutManager(context, 2));
        rv_item_list.setAdapter(mHouseAdapter);
    }

    private void horizontalLabel(final RecyclerView rv_item_list, final ArrayList<LableBean> lables, RadioGroup radioGroup, int layoutPosition, final HouseSelectList item) {
        if (lables != null && lables.size() > 0) {

            LayoutInflater inflater = LayoutInflater.from(context);
            // Buttons are rebuilt on each bind because the group may still hold another floor's
            // buttons.
            radioGroup.removeAllViews();
            RadioButton radio;
            for (int i = 0; i < lables.size(); i++) {
                radio = (RadioButton) inflater.inflate(R.layout.house_list_button, null);
                RadioGroup.LayoutParams layoutParams =  new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 22 on the left and right, none above or below.
                layoutParams.setMargins(22, 0, 22, 0);
                radio.setText( "  "+lables.get(i).getLable_name()+"  ");

                setTextColor(radio, layoutPosition);
                final int j = i;
                radio.setOnClickListener(new View.OnClickListener() {
                    int pos = j;

                    @Override
                    public void onClick(View v) {
                        // A label whose houses are already loaded switches at once; a null or
                        // empty list starts a request instead, and the selection moves only when
                        // that request succeeds.
                        ArrayList<House> houses = item.getLable().get(pos).getHouses();
                        if (houses != null && houses.size() > 0) {
                            item.setSelectPosition(pos);
                            notifyDataSetChanged();
                        } else {
                            httpDate(rv_item_list, pos, item);
                        }
                    }
                });
                radioGroup.addView(radio, layoutParams);
            }
            // Checks the button for the stored selection, skipping it when selectPosition is past
            // the last button.
            if (radioGroup.getChildCount() > item.getSelectPosition()) {
                ((RadioButton) radioGroup.getChildAt(item.getSelectPosition())).setChecked(true);
            }
        }
    }

    private void setBg(BaseViewHolder helper, int layoutPosition) {
        // The palette cycles every eight floors, starting from position 1: position 1 uses item01,
        // 8 uses item08 and 9 wraps back to item01. Position 0 gives -1 under Java's remainder, so
        // no branch runs and the views keep what they last showed.
        int i = (layoutPosition - 1) % 8;
        if (i == 0) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item01);
            helper.setImageResource(R.id.iv_bg, R.color.item01);
        }else if (i == 1) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item02);
            helper.setImageResource(R.id.iv_bg, R.color.item02);
        } else if (i == 2) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item03);
            helper.setImageResource(R.id.iv_bg, R.color.item03);
        } else if (i == 3) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item04);
            helper.setImageResource(R.id.iv_bg, R.color.item04);
        } else if (i == 4) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item05);
            helper.setImageResource(R.id.iv_bg, R.color.item05);
        } else if (i == 5) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item06);
            helper.setImageResource(R.id.iv_bg, R.color.item06);
        } else if (i == 6) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item07);
            helper.setImageResource(R.id.iv_bg, R.color.item07);
        } else if (i == 7) {
            helper.setBackgroundRes(R.id.ll_bg, R.drawable.item08);
            helper.setImageResource(R.id.iv_bg, R.color.item08);
        }
    }

    private void setTextColor(RadioButton radio, int layoutPosition) {
        // Uses the same eight-step cycle as setBg, so each floor's label text matches its
        // background.
        int i = (layoutPosition - 1) % 8;
        if (i == 0) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_01));
        }else if (i == 1) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_02));
        } else if (i == 2) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_03));
        } else if (i == 3) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_04));
        } else if (i == 4) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_05));
        } else if (i == 5) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_06));
        } else if (i == 6) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_07));
        } else if (i == 7) {
            radio.setTextColor(context.getResources().getColorStateList(R.color.color_button_08));
        }
    }

    /**
     * Here the layoutPosition parameter receives the label index, not the row position. The
     * request asks for the first page of eight houses for that label, the item's region and the
     * current App.city.
     */
    private void httpDate(final RecyclerView rv_item_list, final int layoutPosition, final HouseSelectList item) {
        Map<String, String> map = new HashMap<>();
        map.put("do", "findHouseByLable");
        map.put("city_id", App.city);
        map.put("lable_id", item.getLable().get(layoutPosition).getId());
        map.put("region_id", item.getId());
        map.put("pageno", "1");
        map.put("pagenum", "8");
        dialog.show();
        // The context is cast to BaseActivity, so this adapter must be used inside one.
        new HttpInterface().httpRequest(((BaseActivity) context), new HttpInterface.HttpListener() {
            @Override
            public void successListener(String response) {
                // Parsing happens in the callback, while the model update and rebind are posted to
                // the grid view so they run on the UI thread.
                final BaseHouse base = new Gson().fromJson(response, BaseHouse.class);
                rv_item_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result leaves the label's houses unset, yet the label is still
                        // selected, so the row shows an empty grid and the next click on that
                        // label requests again.
                        if (base.list != null && base.list.size() > 0) {
                            item.getLable().get(layoutPosition).setHouses(base.list);
                        }
                        item.setSelectPosition(layoutPosition);
                        notifyDataSetChanged();
                        if (dialog != null) dialog.dismiss();
                    }
                });
            }

            @Override
            public void errorListener(VolleyError error) {
                rv_item_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the selection and data stay unchanged and the rows are only
                        // rebound.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void endListener() {
                // Dismissing here also covers the error path, whose handler does not dismiss the
                // dialog itself.
                if (dialog != null) dialog.dismiss();
            }
        }, map, "http://mobile2.api.example/houseSearch.app?", "2.0.0");
    }

    /**
     * Response shape for the label query: the base fields plus the house list that Gson fills from
     * the list key.
     */
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> list;
    }
}
