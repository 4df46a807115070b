/*
 * Shows a development's property details. On init it sets the title and requests
 * getHousePropertyInfo, adding user_id only for a logged-in user. The activity is its own HTTP
 * listener: successListener parses the envelope and hands its data to setView. setView fills the
 * text rows and builds up to three preview thumbnails from the nested image groups. click opens
 * the image gallery, shows four popups that explain property terms, and expands or collapses a
 * hidden section. imglist and flag, both set in setView, decide whether the gallery can open.
 */
package com.melnevex.yyaj.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.BaseActivity;
import com.melnevex.yyaj.activity.TujiDetailedActivity;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.HouseImage;
import com.melnevex.yyaj.bean.HousePropertyInfo;
import com.melnevex.yyaj.bean.ImgList;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.MyUtils;
import com.melnevex.yyaj.utils.PopupWindowUtil;
import com.melnevex.yyaj.utils.ToastUtils;
import com.melnevex.yyaj.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘详情
 */
@InjectLayer(value = R.layout.house_img_layout, parent = R.id.common)
public class HouseDetailsImgActivity extends BaseActivity implements HttpInterface.HttpListener {



    @InjectAll
    ViewBase viewBase;

    /**
     * Replaced in setView by the server's list of image groups and passed whole, as a
     * Serializable, to TujiDetailedActivity.
     */
    private ArrayList<ImgList> imglist = new ArrayList<>(); // 户型图集合
    /**
     * Turned true in setView as soon as any group yields an image, and never set back, so it gates
     * the tv_zlhx gallery entry.
     */
    private boolean flag = false;

    @InjectInit
    private void initView() {

        setTopTitle("楼盘详情");
        httpDate();
    }

    private void httpDate(){
        Map<String,String> map=new HashMap<>();
        map.put("do","getHousePropertyInfo");

        // Anonymous requests simply leave out user_id.
        if (App.loginStatus)
            map.put("user_id", App.getUserInfo().getUid());

        // This activity is both the context and the listener, so the response arrives in
        // successListener below.
        new HttpInterface().httpRequest(this,this,map,"http://mobile2.api.example/houseSearch.app?");
    }

    public void click(View v){
        switch (v.getId()){
            case R.id.tv_zlhx://资料户型
                // Before the response arrives, or when no group held an image, flag is still false
                // and only a toast is shown.
                if(flag) {
                    Intent intent = new Intent(HouseDetailsImgActivity.this, TujiDetailedActivity.class);
                    Bundle bundle = new Bundle();
                    // The list goes into a Bundle under "image", and that Bundle goes into the
                    // intent under "image", so the receiver has to unwrap it twice.
                    bundle.putSerializable("image", imglist);
                    intent.putExtra("image", bundle);
                    startActivity(intent);
                }else{
                    ToastUtils.toastMessageView(HouseDetailsImgActivity.this,"没有更多图片");
                }
                break;
            case R.id.iv_cqnx://产权年限
                // Each info icon opens a popup anchored at the tapped view, with a fixed title and
                // explanatory text about the term.
                PopupWindowUtil.layoutInfoWindowView(v,HouseDetailsImgActivity.this,"年限产权","房屋产权\n" +
                        "指产权人对房屋的所有权和对该房屋所占用土地使用权。\n" +
                        "\n" +
                        "产权年限\n" +
                        "即房屋产权的归属年限。\n" +
                        "\n" +
                        "目前，我们通常所说的房屋产权大致分为：\n" +
                        "1）70年产权\n" +
                        "一般为普通民用住宅，为目前我国最长的产权年限。\n" +
                        "\n" +
                        "2）50年产权\n" +
                        "一般为综合用地。水电煤费用一般都比普通住宅贵，采取商用价格。其次普通住宅初次购买和未来转让时契税为1.5%，而50年产权住宅，其契税按3%缴纳。另外大多数都不能申请公积金贷款，商贷也只能得到5-6成的按揭。\n" +
                        "\n" +
                        "3）40年产权\n" +
                        "一般为商业用地。水电煤费用一般都比普通住宅贵，采取商用价格。另外大多数都不能申请公积金贷款，商贷也只能得到5-6成的按揭。\n" +
                        "产权年限计算\n" +
                        "从开发商购得土地开始计算使用期。即若70年产权的房屋，开发商购地后，经过规划设计、拆迁、施工等，5年后才正式出售，则实际购得的房屋使用年限只有65年。");
                break;
            case R.id.iv_cwb://车位比
                PopupWindowUtil.layoutInfoWindowView(v,HouseDetailsImgActivity.this,"车位比","车位比是指小区总户数与车位数的比例。一般是车位数除以规划户数。 由于经济越来越发达，购车族比率高，小区车位比应在1∶0.8，有条件的小区车位比应在1：1。\n" +
                        "计算公式\n" +
                        "\n" +
                        "车位比=车位数:销售户数");
                break;
            case R.id.iv_lhl://绿化率
                PopupWindowUtil.layoutInfoWindowView(v,HouseDetailsImgActivity.this,"绿化率","项目规划建设用地范围内的绿化面积与规划建设用地面积之比。\n" +
                        "\n" +
                        "但绿化率只是开发商宣传楼盘绿化时用的概念，并没有法律和法规依据。一般新建小区绿化率应在30％以上。 法律法规中明确规定的衡量楼盘绿化状况的国家标准是绿地率。绿地率:是指小区用地范围内各类绿地的总和与小区用地的比率,主要包括公共绿地、宅旁绿地、配套公建所属绿地和道路绿地等，其计算要比绿化率严格很多。绿地率=绿地面积÷土地面积。");
                break;
            case R.id.iv_rjl://容积率
                PopupWindowUtil.layoutInfoWindowView(v,HouseDetailsImgActivity.this,"容积率","容积率=地上总建筑面积÷可建设用地面积。\n" +
                        "\n" +
                        "容积率直接涉及到居住的舒适度，容积率越小，代表小区环境越好，绿化公共设施也越多。 容积率一般是由政府规定的。现行城市规划法规体系下编制的各类居住用地的控制性详细规划，一般而言，容积率分为 " +
                        "独立别墅为0.2-0.5, 联排别墅为0.4-0.7, 6层以下多层住宅为0.8-1.2, 11层小高层住宅为1.5-2.0, 18层高层住宅为1.8-2.5, 19层以上住宅为2.4-4.5, " +
                        "住宅小区容积率小于1.0的，为非普通住宅。");
                break;
            case R.id.ll_zhangkai://展开/收起
                // Flips the hidden section's visibility and keeps the label and arrow in step:
                // GONE becomes VISIBLE with "收起" and the shouqi icon, and the reverse restores
                // "展开" and the zhangkai icon.
                if(viewBase.ll_gone.getVisibility()==View.GONE){
                    viewBase.ll_gone.setVisibility(View.VISIBLE);
                    viewBase.shouqi.setText("收起");
                    viewBase.iv_shouqi.setImageResource(R.mipmap.shouqi);
                } else {
                    viewBase.ll_gone.setVisibility(View.GONE);
                    viewBase.shouqi.setText("展开");
                    viewBase.iv_shouqi.setImageResource(R.mipmap.zhangkai);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds thumbnail URLs to the grid; each cell's caption is cleared and its image loaded from
     * the URL.
     */
    private void setGridViewDate(ArrayList<String> appHType){

        viewBase.gv_view.setAdapter(new CommonAdapter<String>(this,appHType,R.layout.house_img_item) {
            @Override
            public void convert(ViewHolder helper, final String item, int position) {

                helper.setText(R.id.tv_hx,"").setImageByUrl(R.id.iv_hx,item);

            }
        });
        viewBase.gv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the full gallery with the tapped grid index as "position", then records a
                // "click_photo" analytics event through MobclickAgent.
                if(imglist!=null && imglist.size()>0){
                    Intent intent = new Intent(HouseDetailsImgActivity.this, TujiDetailedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("image", imglist);
                    intent.putExtra("image", bundle);
                    intent.putExtra("position",i);
                    startActivity(intent);
                    MobclickAgent.onEvent(HouseDetailsImgActivity.this,"click_photo");
                }


            }
        });
    }

    /**
     * Fills every text row from the parsed info; a null argument leaves all views untouched.
     */
    public void setView(HousePropertyInfo housePropertyInfo){

        if(housePropertyInfo!=null){
            // A null category is shown as "暂无" instead of the literal text null.
            MyUtils.setTextView(viewBase.tv_houseType,"物业类别："+(housePropertyInfo.getProperty_category()==null ? "暂无": housePropertyInfo.getProperty_category()));
            MyUtils.setTextView(viewBase.tv_propertyCompany,"物业公司："+housePropertyInfo.getProperty_management());
            MyUtils.setTextView(viewBase.tv_openTimes,"开盘时间："+housePropertyInfo.getHouse_opening_date_str());
            MyUtils.setTextView(viewBase.tv_propertyFee,"物业费："+housePropertyInfo.getManagement_fee());
            MyUtils.setTextView(viewBase.tv_developer,"开发商："+housePropertyInfo.getHouse_developer());


            MyUtils.setTextView(viewBase.tv_preSaleCode,"销售许可："+housePropertyInfo.getPresale_name());
            MyUtils.setTextView(viewBase.tv_rightLife,"产权年限："+housePropertyInfo.getAge_limit());

            // When the server sends the placeholder "暂无资料", it is shown as is; any other value
            // gets a unit, so "12000" becomes "建筑面积：12000 平方米".
            if (housePropertyInfo.getBuilding_area()!= null && housePropertyInfo.getBuilding_area().equals("暂无资料")){
                MyUtils.setTextView(viewBase.tv_buildArea,"建筑面积："+housePropertyInfo.getBuilding_area());
            }else{
                MyUtils.setTextView(viewBase.tv_buildArea,"建筑面积："+housePropertyInfo.getBuilding_area()+" 平方米");
            }
            if (housePropertyInfo.getLand_area()!= null && housePropertyInfo.getLand_area().equals("暂无资料")){
                MyUtils.setTextView(viewBase.tv_coverArea,"占地面积："+housePropertyInfo.getLand_area());
            } else {
                MyUtils.setTextView(viewBase.tv_coverArea,"占地面积："+housePropertyInfo.getLand_area()+" 平方米");
            }

            MyUtils.setTextView(viewBase.tv_park,"车位数："+housePropertyInfo.getParking_space());
            MyUtils.setTextView(viewBase.tv_plotRate,"容积率："+housePropertyInfo.getFloor_area_ratio());
            MyUtils.setTextView(viewBase.tv_greenRate,"绿化率："+housePropertyInfo.getGreen_present());

            MyUtils.setTextView(viewBase.tv_receiveTime,"竣工时间："+(housePropertyInfo.getFinal_date()==null ? "暂无": housePropertyInfo.getFinal_date()));
            MyUtils.setTextView(viewBase.tv_household,"总户数："+housePropertyInfo.getRoom_total_number());


            String fix_model=housePropertyInfo.getFix_model();

            // Both null and empty fix_model fall back to "暂无".
            if (fix_model!=null && !"".equals(fix_model)){
                MyUtils.setTextView(viewBase.tv_fixtureType,"装修状况："+fix_model);
            }else{
                MyUtils.setTextView(viewBase.tv_fixtureType,"装修状况："+"暂无");
            }

            // Overwrites the previous list with the server's groups, which may be null.
            imglist =housePropertyInfo.getImglist();

            //如果有房间类型
            if(imglist!=null && imglist.size()>0){

                ArrayList<String> arrs=new ArrayList<>();

                // Gathers low-resolution URLs across groups in order and stops at three in total.
                // The inner break leaves the current group and the outer break stops scanning
                // further groups. Example: groups of 2 and 5 images give both images of the first
                // group and one of the second.
                for (int i = 0; i < imglist.size(); i++) {
                    ImgList imgList=imglist.get(i);
                    List<HouseImage> imgs=imgList.getImglist();
                    for (HouseImage bean : imgs){
                        // Set inside the loop, so it is true only if at least one group actually
                        // held an image.
                        flag=true;
                        arrs.add(bean.getLow_img_url());
                        if(arrs.size()>=3){
                            break;
                        }
                    }
                    if(arrs.size()>=3){
                        break;
                    }
                }

                // The grid is rebuilt only when there is at least one group; otherwise it keeps
                // whatever adapter it had.
                setGridViewDate(arrs);
            }

        }


    }

    /**
     * Response envelope; only its data field is read.
     */
    class BaseHousePropertyInfo extends BaseHttpBean {
        public HousePropertyInfo data;
    }
    public class ViewBase {
        TextView tv_houseType;
        TextView tv_propertyCompany;
        TextView tv_openTimes;
        TextView tv_propertyFee;
        TextView tv_developer;

        TextView tv_preSaleCode;

        TextView tv_rightLife;

        MyGridView gv_view;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        TextView tv_zlhx;

        TextView tv_buildArea;
        TextView tv_coverArea;
        TextView tv_park;
        TextView tv_plotRate;
        TextView tv_greenRate;
        TextView tv_receiveTime;
        TextView tv_household;
        TextView tv_fixtureType;

        TextView shouqi;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_shouqi;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        LinearLayout ll_gone;
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        LinearLayout ll_zhangkai;

        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_rjl;//容积率
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_lhl;//绿化率
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_cwb;//车位比
        @InjectBinder(listeners = {OnClick.class}, method = "click")
        ImageView iv_cqnx;//产权年限
    }

    @Override
    public void successListener(String response) {
        // The parsed envelope's data is passed straight to setView, which checks it for null.
        BaseHousePropertyInfo hpi=new Gson().fromJson(response,BaseHousePropertyInfo.class);
        setView(hpi.data);

    }

    /**
     * Failures are ignored, so the rows keep their layout defaults and flag stays false.
     */
    @Override
    public void errorListener(VolleyError error) {

    }

    @Override
    public void endListener() {

    }
}
