/*
 * Shows and edits the signed-in user's profile from the MemberInfo cached in App, drawing it into
 * the views injected into ViewBase. Education, income and job ids become labels through three
 * lists parsed from bundled JSON assets. Region ids become names through the province tree kept in
 * App.shenData. Tapping a row either opens another activity or shows a picker whose choice goes to
 * updateUsers or updateCity, which POST a multipart perfectInfo request on one Volley queue. On
 * success the new value is written into MemberInfo and refresh redraws the fields and a completion
 * percentage. The asset lists must be loaded before refresh runs, which initView makes sure of.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.WheelBaseAdapter;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.CityBean;
import com.melnevex.yyaj.bean.DistrictBean;
import com.melnevex.yyaj.bean.IncomeBean;
import com.melnevex.yyaj.bean.IncomeList;
import com.melnevex.yyaj.bean.JobBean;
import com.melnevex.yyaj.bean.JobList;
import com.melnevex.yyaj.bean.MemberBean;
import com.melnevex.yyaj.bean.MemberInfo;
import com.melnevex.yyaj.bean.MemberList;
import com.melnevex.yyaj.bean.ShenBean;
import com.melnevex.yyaj.http.MultiPartStack;
import com.melnevex.yyaj.http.MultiPartStringRequest;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.ImageTools;
import com.melnevex.yyaj.utils.L;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastShow;
import com.melnevex.yyaj.utils.popupChenshiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@InjectLayer(value = R.layout.activity_layout_my_details, parent = R.id.common)
public class MyDetailActivity extends BaseActivity {
    @InjectAll
    ViewBase viewBase;
    /**
     * Each bean list pairs with the string array below it: array entry i is the label of bean i,
     * so a wheel position selects the bean whose id is sent.
     */
    private ArrayList<JobBean> zhiYeAry;
    private String[] zhiYes;
    private ArrayList<IncomeBean> shouRuAry;
    private String[] shouRus;
    private ArrayList<MemberBean> jiaoYuAry;
    private String[] jiaoYus;
    /**
     * These hold the field last accepted by the server through updateUsers. They are set on a
     * successful response and never cleared, so every later refresh, including the one from
     * onResume, reapplies them to the cached MemberInfo.
     */
    private String key;
    private String name;
    private RequestQueue mRequestQueue;

    /**
     * Lazy, so no queue exists before the first update; that is why onDestroy checks for null
     * before stopping it. MultiPartStack is passed so the queue can send multipart bodies.
     */
    private RequestQueue requestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyDetailActivity.this, new MultiPartStack());
        }
        return mRequestQueue;
    }

    @InjectInit
    private void initView() {
        // The three asset lists load before any refresh because refresh looks labels up in them.
        // If the province tree is not cached yet, city() downloads it and then draws only the
        // region label. onResume calls refresh in either case.
        setTopTitle("完善个人信息");
        zhiYe();
        shouRu();
        jiaoYu();
        if (App.shenData != null && App.shenData.size() > 0) {
            refresh();
        } else {
            city();
        }
    }

    /**
     * Reads the whole job_json asset into a buffer sized by available(), decodes it as UTF-8 and
     * parses it with Gson; an IOException is only printed.
     */
    private void zhiYe() {

        try {
            InputStream is = getResources().getAssets().open("job_json");

            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");

            Gson gson = new Gson();
            JobList o = gson.fromJson(result, JobList.class);
            zhiYeAry = o.getData();
            zhiYes = new String[zhiYeAry.size()];
            for (int i = 0; i < zhiYeAry.size(); i++) {
                zhiYes[i] = zhiYeAry.get(i).getJob_content();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by job id; returns the empty string when the id is null or not in the list, so
     * the view shows nothing.
     */
    private String zhiYeName(String zhiye) {
        String name = "";
        for (JobBean bean : zhiYeAry) {
            if (zhiye != null && zhiye.equals(bean.getJob_id())) {
                name = bean.getJob_content();
                return name;
            }
        }
        return name;
    }

    /**
     * Same loading steps as zhiYe, applied to income_json.
     */
    private void shouRu() {
        try {
            InputStream is = getResources().getAssets().open("income_json");

            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");

            Gson gson = new Gson();
            IncomeList o = gson.fromJson(result, IncomeList.class);
            shouRuAry = o.getData();
            shouRus = new String[shouRuAry.size()];
            for (int i = 0; i < shouRuAry.size(); i++) {
                shouRus[i] = shouRuAry.get(i).getIncome_content();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Income id to label, empty string when null or unknown.
     */
    private String shouRuName(String shouRu) {
        String name = "";
        for (IncomeBean bean : shouRuAry) {
            if (shouRu != null && shouRu.equals(bean.getIncome_id())) {
                name = bean.getIncome_content();
                return name;
            }
        }
        return name;
    }

    /**
     * Same loading steps as zhiYe, applied to edu_json.
     */
    private void jiaoYu() {
        try {
            InputStream is = getResources().getAssets().open("edu_json");

            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);
            is.close();
            String result = new String(buffer, "utf-8");

            Gson gson = new Gson();
            MemberList o = gson.fromJson(result, MemberList.class);
            jiaoYuAry = o.getData();
            jiaoYus = new String[jiaoYuAry.size()];
            for (int i = 0; i < jiaoYuAry.size(); i++) {
                jiaoYus[i] = jiaoYuAry.get(i).getEdu_content();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Education id to label, empty string when null or unknown.
     */
    private String jiaoYuName(String yu) {
        String name = "";
        for (MemberBean bean : jiaoYuAry) {
            if (yu != null && yu.equals(bean.getEdu_id())) {
                name = bean.getEdu_content();
                return name;
            }
        }
        return name;
    }

    @Override
    protected void onResume() {
        // Redraws from MemberInfo every time the activity returns to the foreground, including
        // after the edit screens started from click.
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reapplies the last server-accepted change to the cached MemberInfo before drawing. For
     * user_sex the stored value is the wheel's 1-based position, so "2" becomes 女 and any other
     * value 男. For example, picking 女 (position 1) sends "2", and this sets the label 女.
     */
    private void refresh() {
        MemberInfo info = App.getUserInfo();
        if (info != null) {
            if ("user_sex".equals(key)) {
                info.setUser_sex("2".equals(name) ? "女" : "男");
            } else if ("user_edu".equals(key)) {
                info.setUser_edu(name);
            } else if ("user_income".equals(key)) {
                info.setUser_income(name);
            } else if ("user_job".equals(key)) {
                info.setUser_job(name);
            } else if ("user_birthday".equals(key)) {
                info.setUser_birthday(name);
            } else if ("user_avatar".equals(key)) {
                info.setUser_avatar(name);
            }
        }

        // cityInti runs before the checks below so that tv_cs already holds the region when it is
        // tested.
        if (info != null) {
            int count = 0;
            cityInti();
            MyUtils.setTextView(viewBase.tv_yhm, info.getUser_nickname());
            MyUtils.setTextView(viewBase.tv_xm, info.getUser_truename());
            MyUtils.setTextView(viewBase.tv_xb, info.getUser_sex());
            MyUtils.setTextView(viewBase.tv_csny, info.getUser_birthday());
            MyUtils.setTextView(viewBase.tv_sjrz, info.getReg_phone());
            MyUtils.setTextView(viewBase.tv_jycd, jiaoYuName(info.getUser_edu()));
            MyUtils.setTextView(viewBase.tv_sr, shouRuName(info.getUser_income()));
            MyUtils.setTextView(viewBase.tv_zy, zhiYeName(info.getUser_job()));
            ImageLoader.getInstance().displayImage(info.getUser_avatar(), viewBase.iv_image);

            // Each of the ten checks adds 10 when MyUtils.isNull is true for that field, so count
            // stays between 0 and 100 and is used directly as the progress value and the percent
            // text. For example, three matching fields give 30%.
            if (MyUtils.isNull(viewBase.tv_yhm)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_xm)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_xb)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_csny)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_sjrz)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_jycd)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_sr)) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_zy)) {
                count += 10;
            }
            // The avatar is tested on the MemberInfo URL because the image view holds no text.
            if (MyUtils.isNull(info.getUser_avatar())) {
                count += 10;
            }
            if (MyUtils.isNull(viewBase.tv_cs)) {
                count += 10;
            }
            viewBase.progress.setProgress(count);
            MyUtils.setTextView(viewBase.tv_count, count + "%");
        }
    }

    /**
     * Finds the user's province in App.shenData and sets tv_cs to the province name followed by a
     * district or city name. It does nothing until the tree is cached and MemberInfo exists.
     */
    private void cityInti() {
        MemberInfo info = App.getUserInfo();
        if (info != null && App.shenData != null && App.shenData.size() > 0) {
            String provinceId = info.getUser_province();
            String cityId = info.getUser_city();
            String districtId = info.getUser_district();
            LinkedList<ShenBean> aMainList = App.shenData;

            for (ShenBean shenBean : aMainList) {
                if (provinceId.equals(shenBean.getProvince_id())) { //判断获取到的数据库省ID是否等于遍历到的ID
                    LinkedList<CityBean> chensh = shenBean.getCity();

                    // A city id of null, "-1" or empty means the district is looked up under the
                    // province's first city. For example, province P with city "-1" and a matching
                    // district D shows "P D".
                    if (cityId == null || "-1".equals(cityId) || "".equals(cityId)) {
                        LinkedList<DistrictBean> distric = chensh.get(0).getDistrict();//获取县市集合

                        for (DistrictBean district : distric) {
                            if (districtId.equals(district.getDistrict_id())) { //判断获取到的数据库区ID是否等于遍历到的ID
                                String districtName = district.getDistrict_name();//获取区名称
                                MyUtils.setTextView(viewBase.tv_cs, shenBean.getProvince_name() + " " + districtName);
                                break;
                            }
                        }
                        // Leaves the province loop once the province has matched, whether or not a
                        // district was found.
                        break;
                    } else {
                        // With a city id, the label is set only when the district id is null, "-1"
                        // or empty. If a district id is present, tv_cs keeps its previous text.
                        for (CityBean cBean : chensh) {
                            if (cityId.equals(cBean.getCity_id())) {//判断获取到的数据库市ID是否等于遍历到的ID
                                if (districtId == null || "-1".equals(districtId) || "".equals(districtId)) {
                                    MyUtils.setTextView(viewBase.tv_cs, shenBean.getProvince_name() + " " + cBean.getCity_name());
                                    break;
                                }
                            }
                        }
                    }
                    // Only one province can match, so the walk stops here.
                    break;
                }
            }
        }
    }

    /**
     * Called by the OnClick binder declared in ViewBase for each ll_* row. Text fields open
     * UpdateActivity with key, title and current value extras, while pickers send their choice
     * straight to updateUsers.
     */
    public void click(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.ll_image: //头像点击
                CommonUtils.launchActivityForResult(this, PhotoSelectorActivity.class, 0, false);
                break;
            case R.id.ll_yhm: //用户名
                intent = new Intent(MyDetailActivity.this, UpdateActivity.class);
                intent.putExtra("key", "user_nickname");
                intent.putExtra("name", "修改用户名");
                intent.putExtra("value", MyUtils.getText(viewBase.tv_yhm));
                startActivity(intent);
                break;
            case R.id.ll_name: //姓名
                intent = new Intent(MyDetailActivity.this, UpdateActivity.class);
                intent.putExtra("key", "user_truename");
                intent.putExtra("name", "修改姓名");
                intent.putExtra("value", MyUtils.getText(viewBase.tv_xm));
                startActivity(intent);
                break;
            case R.id.ll_xb: //性别
                // Sends the 1-based position, so 男 goes as "1" and 女 as "2"; refresh maps it back
                // to the label.
                new WheelBaseAdapter(this, new String[]{"男", "女"}, 0, "性别").setItems(new WheelBaseAdapter.Items() {
                    @Override
                    public void itemP(int pos, String[] item) {
                        updateUsers("user_sex", "" + (pos + 1));
                    }
                });
                break;
            case R.id.ll_csny: //出生年月

                // The birthday picker opens at the current text, and its result string is sent
                // unchanged as user_birthday.
                PopupWindowUtil.intiWheelMainkaishi(MyDetailActivity.this, new PopupWindowUtil.AddListener() {

                    @Override
                    public void addListener(String address) {
                        updateUsers("user_birthday", address);
                    }
                }, MyUtils.getText(viewBase.tv_csny));
                break;
            case R.id.ll_sjrz: //手机绑定
                intent = new Intent(MyDetailActivity.this, UpdateNubActivity.class);
                intent.putExtra("reg_phone", MyUtils.getText(viewBase.tv_sjrz));
                intent.putExtra("name", MyUtils.getText(viewBase.tv_yhm));
                startActivity(intent);
                break;
            case R.id.ll_xgmm: //密码修改
                intent = new Intent(MyDetailActivity.this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cs: //城市选择
                // The city picker needs the province tree. When it is not cached, city(v)
                // downloads it and opens the picker once it is parsed.
                if (App.shenData != null && App.shenData.size() > 0) {
                    citySelect(v);
                } else {
                    city(v);
                }
                break;
            case R.id.ll_zy: //职业
                // The wheel position indexes both zhiYes and zhiYeAry, so the id sent belongs to
                // the label chosen; the income and education pickers below work the same way.
                new WheelBaseAdapter(this, zhiYes, 0, "职业").setItems(new WheelBaseAdapter.Items() {
                    @Override
                    public void itemP(int pos, String[] item) {
                        updateUsers("user_job", zhiYeAry.get(pos).getJob_id());
                    }
                });
                break;
            case R.id.ll_sr: //收入
                new WheelBaseAdapter(this, shouRus, 0, "收入").setItems(new WheelBaseAdapter.Items() {
                    @Override
                    public void itemP(int pos, String[] item) {
                        updateUsers("user_income", shouRuAry.get(pos).getIncome_id());
                    }
                });
                break;
            case R.id.ll_jycd: //教育程度
                new WheelBaseAdapter(this, jiaoYus, 0, "教育程度").setItems(new WheelBaseAdapter.Items() {
                    @Override
                    public void itemP(int pos, String[] item) {
                        updateUsers("user_edu", jiaoYuAry.get(pos).getEdu_id());
                    }
                });
                break;
        }
    }

    /**
     * The picker returns province, city and district as one comma-separated string. With fewer
     * than three parts nothing is sent.
     */
    private void citySelect(View v) {
        popupChenshiUtil.quyuPopupWindowView(v, this, R.layout.pop_list_chengshi, new popupChenshiUtil.SelectListener() {

            @Override
            public void dismiss() {
            }

            @Override
            public void SelectListener(String str) {
                String[] ss = str.split(",");
                if (ss.length >= 3) {
                    final String shen = ss[0];
                    final String shi = ss[1];
                    final String qu = ss[2];
                    updateCity(shen, shi, qu);
                }
            }
        });
    }

    /**
     * Does not set key or name. On success the confirm handler writes the three ids into
     * MemberInfo itself, only when a user is cached, before refresh draws the new region.
     */
    private void updateCity(final String shen, final String shi, final String qu) {
        loadWaitProgressBar();
        // All calls share one RequestQueue, stopped in onDestroy.
        RequestQueue mSingleQueue = requestQueue();
        Response.Listener<String> mResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                closeWaitPanel();
                Gson gson = new Gson();
                BaseHttpBean bean = gson.fromJson(str, BaseHttpBean.class);
                // Success means "1" in either result or status; any other response shows the
                // server message in a toast and changes nothing locally.
                if ("1".equals(bean.result) || "1".equals(bean.status)) {
                    PopupWindowUtil.layoutOkWindowView(viewBase.iv_image, MyDetailActivity.this
                            , new PopupWindowUtil.YesOrNoListener() {
                                @Override
                                public void yesListener() {
                                    if (App.getUserInfo() != null) {
                                        MemberInfo info = App.getUserInfo();
                                        info.setUser_province(shen);
                                        info.setUser_city(shi);
                                        info.setUser_district(qu);
                                    }
                                    refresh();
                                }
                            }, "修改成功");
                } else {
                    new ToastShow(MyDetailActivity.this, bean.message + "");
                }
            }

        };
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network error only closes the wait panel; no message is shown and MemberInfo
                // is untouched.
                closeWaitPanel();
            }
        };

        // These parameters are built and sorted once, when the request is created, and the same
        // map is returned on every getStringUploads call.
        Map<String, String> mStringPart = new HashMap<String, String>();
        mStringPart.put("do", "perfectInfo");
        mStringPart.put("ipaddress", MyUtils.getLocalHostIp());
        mStringPart.put("account", App.getUserInfo().getAccount());
        mStringPart.put("user_province", shen);
        mStringPart.put("user_city", shi);
        mStringPart.put("user_district", qu);
        mStringPart.remove("user_avatar");
        final LinkedHashMap<String, String> params = HttpInterface.sortMap(mStringPart);
        MultiPartStringRequest mMultiPartRequest = new MultiPartStringRequest(
                Request.Method.POST, "https://member.api.homeapp.example/domain",
                mResponseListener, mErrorListener) {

            @Override
            public Map<String, File> getFileUploads() {
                // An empty file map, so only the string fields are sent.
                return new HashMap<String, File>();

            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }
        };
        mSingleQueue.add(mMultiPartRequest);
    }

    /**
     * key and name are stored once the server accepts the change so that refresh, run from the
     * success dialog, can copy the new value into the cached MemberInfo.
     */
    private void updateUsers(final String key, final String name, final Map<String, File> files) {
        loadWaitProgressBar();
        RequestQueue mSingleQueue = requestQueue();
        // Both this listener and the error listener close the wait panel, so it is dismissed on
        // every outcome. On success key and name are stored first, because refresh, run from the
        // dialog, reads them.
        Response.Listener<String> mResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                closeWaitPanel();
                Gson gson = new Gson();
                BaseHttpBean bean = gson.fromJson(str, BaseHttpBean.class);
                if ("1".equals(bean.result) || "1".equals(bean.status)) {
                    MyDetailActivity.this.key = key;
                    MyDetailActivity.this.name = name;
                    PopupWindowUtil.layoutOkWindowView(viewBase.iv_image, MyDetailActivity.this
                            , new PopupWindowUtil.YesOrNoListener() {
                                @Override
                                public void yesListener() {
                                    refresh();
                                }
                            }, "修改成功");
                } else {
                    new ToastShow(MyDetailActivity.this, bean.message + "");
                }
            }

        };
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                closeWaitPanel();
            }
        };

        MultiPartStringRequest mMultiPartRequest = new MultiPartStringRequest(
                Request.Method.POST, "https://member.api.homeapp.example/domain",
                mResponseListener, mErrorListener) {

            @Override
            public Map<String, File> getFileUploads() {
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                //添加公共参数
                Map<String, String> mStringPart = new HashMap<String, String>();
                mStringPart.put("do", "perfectInfo");
                mStringPart.put("ipaddress", MyUtils.getLocalHostIp());
                mStringPart.put("account", App.getUserInfo().getAccount());
                mStringPart.put(key, name);
                mStringPart.remove("user_avatar");
                final LinkedHashMap<String, String> params = HttpInterface.sortMap(mStringPart);
                return params;
            }
        };
        mSingleQueue.add(mMultiPartRequest);
    }

    /**
     * Text-only form: an empty file map, so no file parts.
     */
    private void updateUsers(final String key, final String name) {
        updateUsers(key, name, new HashMap<String, File>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {// 手动选择
            // Request code 0 is the photo selector started from ll_image; only the first selected
            // photo is used.
            case 0:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty() && photos.size() > 0) {
                        PhotoModel model = photos.get(0);
                        java.io.File cfile = new java.io.File(ImageTools.compressImage(this, model.getOriginalPath(), 100));
                        Map<String, File> files = new HashMap<>();
                        files.put("user_avatar", cfile);
                        updateUsers("user_avatar", "file://" + ImageTools.compressImage(this, model.getOriginalPath(), 100), files);
                    }
                }
                break;
        }
    }

    private void city() {
        city(null);
    }

    /**
     * Downloads the province tree and caches it in App.shenData for cityInti and citySelect. With
     * a view the picker opens next; without one only the region label is drawn.
     */
    private void city(final View v) {
        HttpInterface http = new HttpInterface();
        http.httpRequest(MyDetailActivity.this, new HttpInterface.HttpListener() {
            @Override
            public void successListener(String str) {
                String s = null;
                try {
                    // Re-encodes the response to ISO-8859-1 bytes and decodes them as UTF-8 before
                    // parsing.
                    s = new String(str.getBytes("ISO-8859-1"), "UTF-8");
                    L.i("homeapp.req" + s);
                    Gson gson = new Gson();
                    CityDateBean datebean = gson.fromJson(s, CityDateBean.class);
                    List<ShenBean> list = datebean.data;
                    LinkedList<ShenBean> aMainList = new LinkedList<>();
                    aMainList.clear();
                    for (ShenBean bean : list) {
                        aMainList.add(bean);
                    }
                    App.shenData = aMainList;
                    if (v != null) {
                        citySelect(v);
                    } else {
                        cityInti();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored and shenData stays unset, so the next tap on ll_cs tries the
            // download again.
            @Override
            public void errorListener(VolleyError arg0) {

            }

            @Override
            public void endListener() {
            }
        }, "http://resource.homeapp.example/json/member_province1.json");
    }

    /**
     * Gson target for the province response; only its data array is read.
     */
    class CityDateBean {
        public List<ShenBean> data;
    }

    public class ViewBase {
        @InjectBinder(listeners = OnClick.class, method = "click")
        LinearLayout ll_cs, ll_xgmm, ll_yhm, ll_sjrz, ll_csny, ll_jycd, ll_xb, ll_name, ll_zy, ll_sr, ll_image;
        TextView tv_cs, tv_yhm, tv_sjrz, tv_csny, tv_jycd, tv_xb, tv_xm, tv_zy, tv_sr, tv_count;
        ImageView iv_image;
        ProgressBar progress;
    }
}
