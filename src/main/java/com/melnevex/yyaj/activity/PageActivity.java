/*
 * Runs a ViewPager over four fragments, PageA to PageD, in that order. MyGuidePageListener is
 * attached to follow page changes and is handed the indicator view and an image array sized to the
 * page count. The adapter and the fragments list are tied together: the adapter reads the fragment
 * instances from this list by position.
 */
package com.melnevex.yyaj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.MyGuidePageListener;
import com.melnevex.yyaj.fragment.PageA;
import com.melnevex.yyaj.fragment.PageB;
import com.melnevex.yyaj.fragment.PageC;
import com.melnevex.yyaj.fragment.PageD;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.layout_page)
public class PageActivity extends BaseActivity {

    @InjectAll
    ViewBase viewBase;
    /**
     * Fragment instances shared with the adapter; their order here is the page order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @InjectInit
    private void initView() {

        // The list is filled before the adapter is created so getCount sees all four pages.
        fragments.add(new PageA());
        fragments.add(new PageB());
        fragments.add(new PageC());
        fragments.add(new PageD());

        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        viewBase.vp_page.setAdapter(adapter);
        // The ImageView array has one slot per fragment and starts with every slot null.
        viewBase.vp_page.setOnPageChangeListener(new MyGuidePageListener(this, findViewById(R.id.indicator), new ImageView[fragments.size()], null));
    }

    /**
     * ViewPager适配器
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance already held in the list instead of creating a new one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Every id falls to the default case, so clicks here do nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    public class ViewBase {

        ViewPager vp_page;

    }

}
