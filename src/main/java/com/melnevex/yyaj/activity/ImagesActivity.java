/*
 * Full-screen image gallery. The launching intent supplies a list of image URLs and a start index,
 * and each page is a TujiDetailedFragment given one URL under the key "arg". The title shows the
 * current page as index/total and is refreshed on every page change and when a result returns with
 * a position.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.fragment.TujiDetailedFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 类说明   :图集
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.image_tuji)
public class ImagesActivity extends BaseActivity {

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;

        ViewPager pager;
    }

    @InjectAll
    ViewBase viewBase;

    /**
     * Starts empty, so getCount() returns 0 until intiData() fills it.
     */
    private String[] imageUrls = {};

    ArrayList<String> images = new ArrayList<String>();

    @InjectInit
    private void initView() {
        showRightL("", R.color.transparent);
        intiData();
    }

    private void intiData() {
        Intent intent = getIntent();
        ArrayList<String> images = intent.getStringArrayListExtra("images");
        Object[] object = images.toArray();
        // Arrays.copyOf with String[].class turns the Object[] from toArray into a String[] of the
        // same length.
        imageUrls = Arrays.copyOf(object, object.length, String[].class);
        int position = intent.getIntExtra("position", 0);
        viewpages(position);
        // Set here directly because onPageSelected does not fire when the start page is already
        // current (index 0); start index 2 of 5 images gives "3/5".
        setTopTitle((position + 1) + "/" + imageUrls.length);
    }

    public void click(View v) {
        switch (v.getId()) {
            // sp jumps to the first page and xgt to index 2.
            case R.id.sp:
                viewBase.pager.setCurrentItem(0);
                break;
            case R.id.xgt:
                viewBase.pager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void viewpages(int position) {
        // The adapter must be attached before setCurrentItem at the end, or there would be no
        // pages to select.
        viewBase.pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager()));
        viewBase.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int paramInt) {
                setTopTitle((paramInt + 1) + "/" + imageUrls.length);
            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewBase.pager.setCurrentItem(position);
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TujiDetailedFragment fragment = new TujiDetailedFragment();
            Bundle args = new Bundle();
            args.putString("arg", imageUrls[position]);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array for any non-negative position.
            return imageUrls[position % imageUrls.length];
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves the page unchanged, and a result without a position goes to
        // page 0.
        if (data != null) {
            int postion = data.getIntExtra("position", 0);
            viewBase.pager.setCurrentItem(postion);
        }
    }

}
