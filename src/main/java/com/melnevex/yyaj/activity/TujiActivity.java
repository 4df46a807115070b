/*
 * Shows all gallery images grouped by category, one list row per category with a grid of its
 * images. It receives category names, a flat list of image URLs and a MyMap whose MaxMin entries
 * give each category's inclusive index range in that flat list. Tapping an image posts a
 * FirstEvent carrying the flat index and closes the screen; TujiDetailedActivity listens for that
 * event to move its pager.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.MaxMin;
import com.melnevex.yyaj.bean.MyMap;

import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.activity_tuji_quanbu)
public class TujiActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;

    private ArrayList<String> lists = new ArrayList<String>();
    ArrayList<String> types;
    MyMap myMap;

    @InjectInit
    private void initView() {
        setTopTitle("全部图片");
        Intent intent = getIntent();
        // Category names come from the intent, and the URLs and range map from the "data" bundle,
        // matching how TujiDetailedActivity.click fills them.
        types = intent.getStringArrayListExtra("type");
        Bundle bundle = intent.getBundleExtra("data");
        lists = bundle.getStringArrayList("type");
        myMap = (MyMap) bundle.getSerializable("map");
        // Without the range map no row can be built, so the screen closes at once.
        if (myMap == null) {
            finish();
            return;
        }
        myMap.getMap();

        // Rows follow types, so a row's position is also its key into myMap.
        viewBase.lv_listView.setAdapter(new CommonAdapter<String>(this, types, R.layout.list_tuji_item) {

            @Override
            public void convert(com.melnevex.yyaj.adapter.ViewHolder helper, String item, int position) {
                GridView gv_view = (GridView) helper.getView(R.id.gv_view);
                MaxMin maxMin = myMap.getMap().get(position);
                ArrayList<String> arrs = new ArrayList<String>();
                // Range bounds are inclusive. Example: with entry (4, 5) the row shows lists[4]
                // and lists[5], and its title ends in "(2张)".
                for (int i = maxMin.getMin(); i <= maxMin.getMax(); i++) {
                    arrs.add(lists.get(i));
                }
                helper.setText(R.id.tv_title, types.get(position) + "(" + arrs.size() + "张)");
                gv_view.setAdapter(new CommonAdapter<String>(TujiActivity.this, arrs, R.layout.tuji_quanbu_tiem) {
                    @Override
                    public void convert(ViewHolder helper, String item, int position) {
                        helper.setImageByUrl(R.id.iv_a, item);
                    }
                });
                gv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Copies this row's index into the listener for use on click.
                    int pos = position;

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MaxMin maxMin = myMap.getMap().get(pos);
                        // Converts the grid index back to the flat index: in the row with range
                        // (4, 5), tapping the second image posts 5.
                        EventBus.getDefault().post(new FirstEvent(maxMin.getMin() + i));
                        finish();
                    }
                });
            }
        });
    }

    public class ViewBase {
        ListView lv_listView;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void click(View v) {
        switch (v.getId()) {

        }
    }


}
