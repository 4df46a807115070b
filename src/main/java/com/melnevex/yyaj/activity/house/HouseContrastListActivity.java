/*
 * Lists the houses held in App.houseList for comparison, lets the user tick two to four of them
 * and opens a comparison screen with their ids. The list is rebuilt from the shared map on every
 * onResume, so changes made in other screens show up on return. The flag field switches between
 * select mode, with checkboxes, and edit mode, with delete icons and a clear-all button. The swipe
 * menu's single delete item removes one house through AnimUtil.delete and from the list. Tick
 * state is kept on each House object itself, so it carries over when the list is rebuilt from the
 * same map values.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.ContrastDetailsActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.House;
import com.melnevex.yyaj.swipemenulistview.SwipeMenu;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuCreator;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuItem;
import com.melnevex.yyaj.swipemenulistview.SwipeMenuListView;
import com.melnevex.yyaj.utils.AnimUtil;
import com.melnevex.yyaj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

@InjectLayer(value = R.layout.contrast_list_layout, parent = R.id.common)
public class HouseContrastListActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Holds the values of App.houseList in the map's key order; the positions reported by the
     * adapter and the swipe menu index this list.
     */
    private ArrayList<House> list = new ArrayList<>();
    private CommonAdapter<House> adapter;
    /**
     * true means select mode (checkboxes shown); false means edit mode (delete icons and the clear
     * button shown).
     */
    private boolean flag = true;
    @InjectInit
    private void initView() {
        setTopTitle("楼盘对比");
        showRightL("编辑", R.color.transparent);
        // The menu holds one delete item, so index 0 is the only case the menu click listener
        // handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        viewBase.lv_listView.setMenuCreator(creator);

        viewBase.lv_listView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        switch (index) {
                            case 0:
                                // Deletes the house at the swiped position.
                                cooDate(list.get(position));
                                break;
                        }
                    }
                });
    }
    /**
     * AnimUtil.delete gets the House before it leaves the local list, and the adapter is then
     * refreshed so the row disappears.
     */
    private void cooDate(House house) {
        AnimUtil.delete(house);
        list.remove(house);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clear-all counterpart: AnimUtil.deleteAll, then the local list is emptied and redrawn.
     */
    private void cooDateAll() {
        AnimUtil.deleteAll();
        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume picks up houses added or removed while another screen was in
        // front.
        setDate();
    }

    private void setDate(){
        // When App.houseList is null, both the list and the adapter are left as they were.
        if (App.houseList != null){
            list.clear();
            Map<String, House> map = App.houseList;
            for(String key : map.keySet()){
                list.add(map.get(key));
            }
            // Each rebuild creates a new adapter and sets a new item click listener.
            adapter = new CommonAdapter<House>(HouseContrastListActivity.this,
                    list, R.layout.contrast_layout) {
                @Override
                public void convert(ViewHolder helper, final House item, final int position) {
                    helper.setText(R.id.tv_house_name, item.getHouse_name())
                            .setText(R.id.tv_house_pic,item.getHouse_avg_price())
                            .setText(R.id.tv_house_qu,"  [ "+item.getDistrict_name()+" ] ");
                    CheckBox checkBox = (CheckBox) helper.getView(R.id.flag);
                    if (item.isFlag()){
                        checkBox.setChecked(true);;
                    }else{
                        checkBox.setChecked(false);;
                    }
                    View view = helper.getView(R.id.iv_delete);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's delete icon opens that row's swipe menu, which leads to
                            // the same delete item as a swipe.
                            viewBase.lv_listView.smoothOpenMenu(position);
                        }
                    });
                    // Edit mode swaps the checkbox for the delete icon; notifyDataSetChanged after
                    // a mode change runs this again for the visible rows.
                    if (!flag){
                        view.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.GONE);
                    }else{
                        checkBox.setVisibility(View.VISIBLE);
                        view.setVisibility(View.GONE);
                    }
                }
            };
            viewBase.lv_listView.setAdapter(adapter);
            viewBase.lv_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tap toggles first and counts afterwards: count starts at the list size
                    // and drops by one for each unticked house, which leaves the number ticked.
                    list.get(position).setFlag(!list.get(position).isFlag());
                    int count = list.size();
                    for (House house : list){
                        if (!house.isFlag()){
                            count--;
                        }
                    }
                    // Example: four are ticked and a fifth is tapped, so count becomes 5, the
                    // toggle is reversed and the limit toast shows; unticking can never go over
                    // the limit.
                    if (count > 4){
                        list.get(position).setFlag(list.get(position).isFlag()?false:true);
                        ToastUtils.toastMessageView(HouseContrastListActivity.this, "最多选择4个");
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                int count = 0;
                StringBuilder sb = new StringBuilder();
                // ids joins the ticked house ids with a trailing comma, e.g. "12,30," when two
                // houses are ticked.
                for (House house :list){
                    if (house.isFlag()){
                        sb.append(house.getId()+",");
                        count ++;
                    }
                }
                String ids = sb.toString();
                // With fewer than two ticked, a toast is shown instead of opening the comparison
                // screen.
                if (count >= 2){
                    Intent intent = new Intent(this,ContrastDetailsActivity.class);
                    intent.putExtra("ids",ids);
                    startActivity(intent);
                }else{
                    ToastUtils.toastMessageView(this, "至少选择两个");
                }
                break;
            case R.id.title_right:
                // Toggles the mode, relabels the right title button, shows or hides the clear
                // button and refreshes the rows so each one redraws its icon.
                if (flag){
                    flag = false;
                    adapter.notifyDataSetChanged();
                    showRightL("完成", R.color.transparent);
                    viewBase.title_right_clear.setVisibility(View.VISIBLE);
                }else{
                    flag = true;
                    adapter.notifyDataSetChanged();
                    showRightL("编辑", R.color.transparent);
                    viewBase.title_right_clear.setVisibility(View.GONE);
                }
                break;
            case R.id.title_right_clear:
                cooDateAll();
                break;
            case R.id.bt_add:
                // Opens HouseTenxunActivity with the boolean extra "flag" set to true; anything
                // added to App.houseList appears after onResume on return.
                Intent intent = new Intent(this,HouseTenxunActivity.class);
                intent.putExtra("flag",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels using the screen density, e.g. 70 dp at density 2.0 gives 140 px; the
     * int cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    public class ViewBase {
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right_clear;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        RelativeLayout title_right;
        SwipeMenuListView lv_listView;
        TextView iv_image;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button bt_ok;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        Button bt_add;
    }
    class BaseHouse extends BaseHttpBean {
        public ArrayList<House> data;
    }
}
