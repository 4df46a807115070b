/*
 * Supplies prebuilt views to a ViewPager and loads each page's photo into it with Universal Image
 * Loader. On a tap, the position-to-MaxMin map picks the start index sent to the next screen, apph
 * supplies the type names, and arrayListZ turns appHPhotos into the URL list. The first
 * constructor takes these groupings from the caller; the second derives them from the photo list
 * alone.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.TujiActivity;
import com.melnevex.yyaj.bean.AppHPhoto;
import com.melnevex.yyaj.bean.MaxMin;
import com.melnevex.yyaj.bean.MyMap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager over prebuilt views, one per photo. Tapping a photo opens TujiActivity with the map, the
 * type list and all photo URLs.
 */
public class MyPageAdapter extends PagerAdapter {
    private List<View> mList;
    private Context context;
    /**
     * Keyed by page position; getMin on the value gives the start index sent with a tap.
     */
    private Map<Integer, MaxMin> map;
    /**
     * Type names, sent as the intent's own type extra.
     */
    private ArrayList<String> apph;
    /**
     * Photos shown on the pages, indexed like mList, so it must be at least as long as mList.
     */
    private ArrayList<AppHPhoto> arr;
    /**
     * Photos whose URLs go into the bundle; with the first constructor this list may differ from
     * arr.
     */
    private ArrayList<AppHPhoto> appHPhotos;

    public MyPageAdapter(List<View> mlist, Context mcontext, ArrayList<AppHPhoto> appHPhotos, ArrayList<AppHPhoto> arr, Map<Integer, MaxMin> map, ArrayList<String> apph) {
        this.mList = mlist;
        this.context = mcontext;
        this.map = map;
        this.apph = apph;
        this.arr = arr;
        this.appHPhotos = appHPhotos;
    }

    /**
     * One page per photo: each photo is its own group, named by its type.
     */
    public MyPageAdapter(List<View> mlist, Context mcontext, ArrayList<AppHPhoto> arr) {
        this.mList = mlist;
        this.context = mcontext;
        this.map = new HashMap<Integer, MaxMin>();
        this.apph = new ArrayList<String>();
        this.arr = arr;
        this.appHPhotos = arr;
        // Three photos give map {0:(0,0), 1:(1,1), 2:(2,2)} and one type name each, so tapping
        // page 2 sends start index 2.
        for (int i = 0; i < arr.size(); i++) {
            map.put(i, new MaxMin(i, i));
            apph.add(arr.get(i).getPhotoType());
        }
    }

    @Override
    public int getCount() {
        // The page count comes from the views, not from the photo lists.
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page view must contain an ImageView with id image.
        ImageView image = (ImageView) mList.get(position).findViewById(R.id.image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TujiActivity.class);
                intent.putExtra("position", map.get(position).getMin());
                // Two different type lists are sent: the intent extra holds apph, while the
                // bundle's type key holds photo URLs.
                intent.putStringArrayListExtra("type", apph);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("type", new ArrayList<String>(Arrays.asList(arrayListZ(appHPhotos))));
                // The map is wrapped in MyMap before it goes into the bundle as a Serializable.
                MyMap map1 = new MyMap(map);
                bundle.putSerializable("map", map1);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
        ImageLoader.getInstance().displayImage(arr.get(position).getPhotoUrl(), image);
        // Removing the view first means re-adding a view still attached to this container does not
        // fail for already having a parent.
        container.removeView(mList.get(position));
        container.addView(mList.get(position));
        return mList.get(position);
    }

    /**
     * Returns the photo URLs in list order, or an empty array for a null or empty list.
     */
    private String[] arrayListZ(ArrayList<AppHPhoto> appHPhotos) {
        String[] str;
        if (appHPhotos != null && appHPhotos.size() > 0) {
            str = new String[appHPhotos.size()];
            for (int i = 0; i < appHPhotos.size(); i++) {
                str[i] = appHPhotos.get(i).getPhotoUrl();
            }
        } else {
            str = new String[]{};
        }
        return str;
    }
}
