/*
 * Shows a gallery one large image per page, with a row of category buttons for jumping between
 * groups. Once getImgCategory returns the category names, intiImage flattens the ImgList groups
 * from the intent into parallel URL lists plus a map from group index to its inclusive page range.
 * The pager, the buttons and the page title all use that map. The "全部图片" button opens
 * TujiActivity, whose pick comes back as a FirstEvent handled by onEventMainThread; the EventBus
 * registration in initView is paired with unregistering in onDestroy.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.bean.HouseImage;
import com.melnevex.yyaj.bean.ImageType;
import com.melnevex.yyaj.bean.ImgList;
import com.melnevex.yyaj.bean.MaxMin;
import com.melnevex.yyaj.bean.MyMap;
import com.melnevex.yyaj.fragment.TujiDetailedFragment;
import com.melnevex.yyaj.interfacehttp.HttpInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图集的详情
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_tuji)
public class TujiDetailedActivity extends BaseActivity implements HttpInterface.HttpListener {

    @InjectAll
    ViewBase viewBase;
    /**
     * Large image URLs, one per pager page, in group order.
     */
    private ArrayList<String> lists = new ArrayList<String>();
    /**
     * Medium URLs at the same indexes as lists, handed to TujiActivity for its thumbnails.
     */
    private ArrayList<String> lists_medium = new ArrayList<String>();
    /**
     * Group names: index i names map key i and radio button i.
     */
    ArrayList<String> types = new ArrayList<String>();
    MyMap myMap;

    @InjectInit
    private void initView() {
        showRightL("  全部图片  ", R.color.transparent);
        intiData();
        // Registers for FirstEvent so a pick in TujiActivity can move the pager.
        EventBus.getDefault().register(this);
    }

    private void intiData() {
        httpDate();
    }

    /**
     * Runs on each successful category fetch and appends to types, lists and lists_medium, which
     * start empty.
     */
    private void intiImage(ArrayList<ImageType> typeList) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("image");
        ArrayList<ImgList> imgLists = (ArrayList<ImgList>) bundle.getSerializable("image");
        // The page to open first, an index into the flattened image list, defaulting to 0.
        int position = intent.getIntExtra("position", 0);

        final Map<Integer, MaxMin> map = new HashMap<Integer, MaxMin>();
        int start = 0;
        int count = 0;
        int section = 0;
        // Empty groups are skipped, so sections count only groups with images. Example: group
        // sizes 3, 0, 2 give map {0: (0, 2), 1: (3, 4)} and five pages.
        for (int i = 0; i < imgLists.size(); i++) {
            ImgList imgList = imgLists.get(i);
            List<HouseImage> imglist = imgList.getImglist();
            if (imglist.size() > 0) {
                count = imglist.size();
                map.put(section, new MaxMin(start, start + count - 1));
                start += count;
                section++;
                // The size before the search. If it has not grown afterwards, no category id
                // matched.
                int named = types.size();
                for (int j = 0; j < typeList.size(); j++) {
                    ImageType imageType = typeList.get(j);
                    if (imgList.getC_id().equals(imageType.getCid())) {
                        types.add(imageType.getCcontent());
                        break;
                    }
                }
                if (types.size() == named) {
                    // No category matched, so keep types aligned with the map keys.
                    types.add("");
                }
                // Large and medium URLs are appended together so both lists share indexes.
                for (HouseImage img : imglist) {
                    lists.add(img.getMax_img_url());
                    lists_medium.add(img.getMedium_img_url());
                }
            }

        }
        myMap = new MyMap(map);

        // 创建LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(this);

        // 将自定义的内容添加到容器中
        for (int i = 0; i < types.size(); i++) {
            // One button per group, in map-key order; each button's index looks up that group's
            // range.
            RadioButton btn = (RadioButton) inflater.inflate(R.layout.radio_button, null);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 5, 15, 5);
            btn.setText("  " + types.get(i) + "  ");
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                int pos = index;

                @Override
                public void onClick(View v) {
                    MaxMin maxMin = map.get(pos);
                    // Jumps to the first page of the tapped group.
                    viewBase.pager.setCurrentItem(maxMin.getMin());
                }
            });
            viewBase.radioGroup.addView(btn, params);
        }
        viewpages(position, map);
        // The title is also set here, because moving to the page that is already current, such as
        // 0, does not call onPageSelected.
        setTopTitle((position + 1) + "/" + lists.size());
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getImgCategory");
        // The response goes to this activity's successListener; the error and end callbacks do
        // nothing.
        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.appservice.example/houseSearch.app?");
    }

    @Override
    public void successListener(String data) {
        // The category list sits under data and is passed straight to intiImage.
        BaseImageType baseImageType = new Gson().fromJson(data, BaseImageType.class);
        ArrayList<ImageType> typeList = baseImageType.data;
        intiImage(typeList);
    }

    @Override
    public void errorListener(VolleyError error) {

    }

    @Override
    public void endListener() {

    }

    class BaseImageType extends BaseHttpBean {
        public ArrayList<ImageType> data;
    }

    /**
     * 设置Viewpages
     */
    private void viewpages(int position, final Map<Integer, MaxMin> myMap) {
        FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewBase.pager.setAdapter(adapter);
        // Checks the first group's button before moving to the start page. If the start page lies
        // in a later group, onPageSelected then checks that group's button.
        if (viewBase.radioGroup.getChildCount() > 0) {
            ((RadioButton) viewBase.radioGroup.getChildAt(0)).setChecked(true);
        }
        viewBase.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTopTitle((position + 1) + "/" + lists.size());
                for (Map.Entry<Integer, MaxMin> entry : myMap.entrySet()) {
                    System.out.println(entry.getKey() + "--->" + entry.getValue());
                    MaxMin maxMin = entry.getValue();
                    // The checked button belongs to the group whose inclusive range holds the
                    // page; the ranges built in intiImage are contiguous and disjoint.
                    if (position >= maxMin.getMin() && position <= maxMin.getMax()) {
                        ((RadioButton) viewBase.radioGroup.getChildAt(entry.getKey())).setChecked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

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
            // Each page gets a new TujiDetailedFragment with its large URL under "arg".
            TujiDetailedFragment f = new TujiDetailedFragment();
            Bundle args = new Bundle();
            args.putString("arg", lists.get(position));
            f.setArguments(args);
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the URL; the modulo keeps the index inside the list.
            return lists.get(position % lists.size());
        }

        @Override
        public int getCount() {
            return lists.size();
        }
    }


    public class ViewBase {
        ViewPager pager;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
        RadioGroup radioGroup;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.sp:
                viewBase.pager.setCurrentItem(0);
                break;
            case R.id.xgt:
                viewBase.pager.setCurrentItem(2);
                break;
            case R.id.title_right:
                // Passes names, medium URLs and the range map to TujiActivity. The pick returns
                // through FirstEvent, not through onActivityResult.
                Intent intent = new Intent(this, TujiActivity.class);
                intent.putStringArrayListExtra("type", types);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("type", lists_medium);
                bundle.putSerializable("map", myMap);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void onEventMainThread(FirstEvent event) {
        // Moves to the flat index carried by the event posted from TujiActivity; the page listener
        // then updates the title and the checked button.
        viewBase.pager.setCurrentItem(event.getEnev());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
