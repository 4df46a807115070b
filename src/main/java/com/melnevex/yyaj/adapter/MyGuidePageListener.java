/*
 * Draws a row of page indicator dots into a container view and, as a ViewPager changes page,
 * updates them along with an optional "current/total" counter. The constructor creates one
 * ImageView per slot of the caller's array and adds it to the container, so the array length sets
 * the dot count and should match the page count. The same container view is hidden on page index 3
 * and shown on every other page.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnevex.yyaj.R;

public class MyGuidePageListener implements ViewPager.OnPageChangeListener {
    private Context context;
    private View view;
    private ImageView[] indicator_imgs;
    private TextView textView;

    public MyGuidePageListener(Context context, View v, ImageView[] indicator_imgs, TextView textView) {
        this.indicator_imgs = indicator_imgs;
        this.textView = textView;
        this.context = context;
        this.view = v;
        initIndicator(v);
    }

    private void initIndicator(View v) {
        for (int i = 0; i < indicator_imgs.length; i++) {
            ImageView imgView = new ImageView(context);
            // Each dot is 30 by 30 pixels; with a counter the dots sit closer, 7 pixels on each
            // side instead of 15.
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(30, 30);
            if (textView != null)
                params_linear.setMargins(7, 10, 7, 10);
            else
                params_linear.setMargins(15, 10, 15, 10);
            imgView.setLayoutParams(params_linear);
            indicator_imgs[i] = imgView;
            // Start state: dot 0 gets ico_n, and the rest get ico_n too when a counter is shown,
            // otherwise ico_y.
            if (i == 0) {
                indicator_imgs[i].setBackgroundResource(R.mipmap.ico_n);
            } else {
                if (textView != null)
                    indicator_imgs[i].setBackgroundResource(R.mipmap.ico_n);
                else
                    indicator_imgs[i].setBackgroundResource(R.mipmap.ico_y);
            }
            ((ViewGroup) v).addView(indicator_imgs[i]);
        }
        // For example four dots give "1/4".
        if (textView != null)
            textView.setText("1/" + indicator_imgs.length);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Every dot is reset before the selected one is set, so without a counter only one dot
        // differs from the rest.
        for (int j = 0; j < indicator_imgs.length; j++) {
            if (textView != null)
                indicator_imgs[j].setBackgroundResource(R.mipmap.ico_n);
            else
                indicator_imgs[j].setBackgroundResource(R.mipmap.ico_y);
        }
        if(i==3){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
        // Index i must be below the array length, which holds when the dot count equals the page
        // count; page index 2 of 4 shows "3/4".
        indicator_imgs[i].setBackgroundResource(R.mipmap.ico_n);
        if (textView != null)
            textView.setText((i + 1) + "/" + indicator_imgs.length);

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
