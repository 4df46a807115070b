/*
 * Shows a city picker. It requests the city list from the server, turns each city into a SortModel
 * tagged with the uppercase first letter of its pinyin, sorts the models with PinyinComparator and
 * binds them to a ListView with a letter SideBar for jumping. Typing in the search box filters the
 * same sorted source list, either by substring of the name or by spelling prefix. Picking a city,
 * from the list or from the optional located-city header, stores its id and name in App and in the
 * "user" preferences, clears App.jgList and App.hxList, posts a FirstEvent and closes the screen.
 */
package com.melnevex.yyaj.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.CityBaseBean;
import com.melnevex.yyaj.bean.FirstEvent;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.sortlistview.CharacterParser;
import com.melnevex.yyaj.sortlistview.ClearEditText;
import com.melnevex.yyaj.sortlistview.PinyinComparator;
import com.melnevex.yyaj.sortlistview.SideBar;
import com.melnevex.yyaj.sortlistview.SortAdapter;
import com.melnevex.yyaj.sortlistview.SortModel;
import com.melnevex.yyaj.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 选择城市界面
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.sort_main)
public class SortListCityActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;

    /**
     * Created only when the server reply holds at least one city; until then it stays null, which
     * is why the sidebar and filter handlers check it before use.
     */
    private SortAdapter adapter;

    private CharacterParser characterParser;
    /**
     * The full sorted city list; filterData always filters from this list, never from what the
     * adapter is showing at the moment.
     */
    private List<SortModel> sourceDateList = new ArrayList<SortModel>();

    private PinyinComparator pinyinComparator;

    @InjectInit
    public void initBase() {
        // App.flagLocation hides the status text when set and shows it otherwise; the same flag
        // decides in setDataList whether the located-city header is added.
        if (App.flagLocation) {
            viewBase.tv_stuts.setVisibility(View.GONE);
        } else {
            viewBase.tv_stuts.setVisibility(View.VISIBLE);
        }
        setTopTitle("城市切换");
        SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        // While a finger moves on the sidebar, it shows the touched letter in this dialog view.
        viewBase.sideBar.setTextView(viewBase.dialog);

        viewBase.sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    // getPositionForSection returns -1 when no city has that letter, and then the
                    // list stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        // Adapter positions do not count header views, so the header count is
                        // added; with the located-city header present, a letter whose first city
                        // is at adapter position 5 selects list row 6.
                        viewBase.sortListView.setSelection(position + viewBase.sortListView.getHeaderViewsCount());
                    }
                }
            }
        });

        viewBase.sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The city id and name go into App for the rest of the app and are saved under
                // "city" and "city_name" in the "user" preferences, the same keys the splash
                // screen reads at start-up.
                App.city = ((SortModel) parent.getItemAtPosition(position)).getHouseId();
                App.city_name = ((SortModel) parent.getItemAtPosition(position)).getName();
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("city",App.city);
                edit.putString("city_name",App.city_name);
                edit.commit();
                // App.jgList and App.hxList are emptied so no entries loaded for the previous city
                // remain, and FirstEvent is posted to EventBus subscribers before this screen
                // closes.
                App.jgList.clear();
                App.hxList.clear();
                EventBus.getDefault().post(new FirstEvent());
                finish();
            }
        });

        viewBase.mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on each text change, including a change back to empty text, which
                // restores the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The request is asynchronous; the list stays empty until setDataList runs from its
        // success callback.
        httpDate();
    }

    /**
     * Gson target for the getCityList reply: data holds the selectable cities, and city holds the
     * city shown in the header when present.
     */
    class CityBaseBeanList extends BaseHttpBean {
        public ArrayList<CityBaseBean> data;
        public CityBaseBean city;
    }

    private void setDataList(CityBaseBeanList obj) {
        ArrayList<CityBaseBean> lists = obj.data;
        // On a null or empty data list nothing is built: no adapter is created and the ListView
        // gets no adapter.
        if (lists != null && lists.size() > 0) {
            List<SortModel> models = new ArrayList<SortModel>();
            for (int i = 0; i < lists.size(); i++) {
                CityBaseBean cityBaseBean = lists.get(i);
                SortModel bean = new SortModel();
                bean.setName(cityBaseBean.getCity_name());
                bean.setHouseId(cityBaseBean.getCity_id());
                models.add(bean);
            }
            // Each city is first copied into a SortModel with its name and id; filledData then
            // adds the sort letter, and the sorted result becomes the source for filtering and the
            // sidebar.
            sourceDateList = filledData(models);
            Collections.sort(sourceDateList, pinyinComparator);
            adapter = new SortAdapter(this, sourceDateList, viewBase.sortListView);
            final CityBaseBean city = obj.city;
            // The header row for the located city is added only when the reply has a city and
            // App.flagLocation is set, and it is added before setAdapter.
            if (city != null && App.flagLocation) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View view = layoutInflater.from(this).inflate(R.layout.sort_head, null);
                TextView tv_test = (TextView) view.findViewById(R.id.tv_test);
                tv_test.setText(city.getCity_name());
                // Clicking the header does the same as clicking a list row, but uses the city from
                // the reply.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        App.city = city.getCity_id();
                        App.city_name = city.getCity_name();
                        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("city", App.city);
                        edit.putString("city_name", App.city_name);
                        edit.commit();
                        App.jgList.clear();
                        App.hxList.clear();
                        EventBus.getDefault().post(new FirstEvent());
                        finish();
                    }
                });
                viewBase.sortListView.addHeaderView(view);
            }
            viewBase.sortListView.setAdapter(adapter);
        }
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getCityList");
        // App.city_this_name is sent with the request, and the reply's city field is read back for
        // the header.
        map.put("city_name", App.city_this_name);
        new HttpInterface().httpRequest(this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String date) {
                // The reply is parsed in the success callback and passed straight to setDataList.
                CityBaseBeanList obj = new Gson().fromJson(date, CityBaseBeanList.class);
                setDataList(obj);
            }

            @Override
            public void errorListener(VolleyError volleyError) {

            }

            @Override
            public void endListener() {

            }
        }, map, "http://mobile.api.app.example/common.app?", "2.0.0");
    }

    /**
     * 为ListView填充数据
     *
     * @param list 城市列表
     * @return 带首字母的城市列表
     */
    private List<SortModel> filledData(List<SortModel> list) {
        // Builds a new list of new SortModel objects; the input models are not changed.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i).getName());
            sortModel.setHouseId(list.get(i).getHouseId());
            String pinyin = null;

            try {
                String name = list.get(i).getName();
                // Pinyin is taken for the whole name, but only its first character is used below.
                pinyin = PinyinUtils.chineseToPinYinS(name);
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
            }

            // The first pinyin character is uppercased; a name whose pinyin begins with "b" is
            // filed under "B", while one whose pinyin begins with a digit or symbol is filed under
            // "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // Empty text reuses sourceDateList itself rather than a copy, so the sort below sorts the
        // source list in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                // A city matches when the typed text occurs anywhere in its name, or when its
                // CharacterParser spelling starts with the text; "h" matches a name whose spelling
                // begins with "h" but not one that only has "h" later in its spelling.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Results are sorted again before going to the adapter; if the reply has not arrived yet,
        // adapter is null and nothing changes on screen.
        Collections.sort(filterDateList, pinyinComparator);
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }
    }

    public class ViewBase {

        TextView dialog;

        ClearEditText mClearEditText;

        SideBar sideBar;

        ListView sortListView;

        TextView tv_stuts;
    }
}
