/*
 * Shows a full-screen strip of fixed panorama images and keeps a large preview in step with the
 * selected entry. initView builds the Gallery over urls, starts the selection deep inside the
 * position range, and on every selection highlights the item, loads the matching image into
 * iv_image and posts the matching pho entry on the EventBus. Any touch on v_view closes the screen
 * with a slide animation.
 */
package com.melnevex.yyaj.activity.house;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.adapter.GalleryAdapter;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名称 HouseGalleryActivity.java
 * @类描述 详情画廊
 */
@InjectLayer(R.layout.layout_gallery)
public class HouseGalleryActivity extends BaseActivity implements HttpInterface.HttpListener {
    @InjectAll
    ViewBase viewBase;
    /**
     * urls and pho are parallel arrays read at the same index, position % urls.length, so they
     * must keep equal length.
     */
    String urls[] = {"http://203.0.113.29/720/a2/cf.jpg",
            "http://203.0.113.29/720/a1/cw.jpg",
            "http://203.0.113.29/720/a2/cf.jpg",
            "http://203.0.113.29/720/a2/kt.jpg",
            "http://203.0.113.29/720/a1/cf.jpg"};

    String pho[] = {"1002618R151007093840147",
            "1002618R151007093840147",
            "1002618R151007094548536",
            "1002618R151007095332839",
            "1002618R151007095615833"};

    @InjectInit
    private void initView() {
        final GalleryAdapter adapter = new GalleryAdapter(this, urls);
        viewBase.gallery.setAdapter(adapter);
        // The start position is the largest multiple of the array length not above
        // Integer.MAX_VALUE / 2: 1073741823 - (1073741823 % 5) = 1073741823 - 3 = 1073741820,
        // which maps to index 0.
        viewBase.gallery.setSelection((Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % urls.length));
        // With callbacks off during a fling, the image load and event post run once the gallery
        // settles, not for each item passed.
        viewBase.gallery.setCallbackDuringFling(false);
        viewBase.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectItem(position);
                ImageLoader.getInstance().displayImage(urls[position % urls.length], viewBase.iv_image);
                // The pho entry for the selected image is the event posted, for any subscriber on
                // the default EventBus.
                EventBus.getDefault().post(pho[position % urls.length]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        viewBase.v_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first touch event of any kind closes the screen; returning false leaves the
                // event unconsumed.
                finish();
                overridePendingTransition(R.anim.translate_to_in, R.anim.translate_to_out);
                return false;
            }
        });
        httpDate();
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getHouse720");
        new HttpInterface().httpRequest(this, HouseGalleryActivity.this, map,
                "http://mobile2.api.housing.example/houseSearch.app?");
    }

    public class ViewBase {
        Gallery gallery;
        ImageView iv_image;
        View v_view;
    }

    @Override
    public void successListener(String data) {

    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }

    public void click(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }
}
