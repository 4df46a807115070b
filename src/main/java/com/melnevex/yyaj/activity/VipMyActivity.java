/*
 * Lists the VIP service orders for the uid from App.getUserInfo(). initView sets the title and
 * calls httpDate, which sends a getOrderList request with this activity as listener. HttpInterface
 * then hands the response text to successListener. There Gson parses it into BaseVIPBean, and
 * setDate binds a non-empty list to the list view.
 */
package com.melnevex.yyaj.activity;

import android.view.View;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.VIPBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @content vip 我的服务
 */
@InjectLayer(parent = R.id.common, value = R.layout.vip_layout)
public class VipMyActivity extends BaseActivity implements HttpInterface.HttpListener {

    ArrayList<VIPBean> arrayRsf = new ArrayList<VIPBean>();
    @InjectAll
    ViewBase viewBase;
    @Override
    public void successListener(String paramObject) {
        Gson gson = new Gson();
        BaseVIPBean baseVIPBean = gson.fromJson(paramObject,BaseVIPBean.class);
        // A null or empty list skips setDate, so no adapter is set and the list view keeps
        // whatever it showed before.
        if(baseVIPBean.list !=null && baseVIPBean.list.size()>0){
            setDate(baseVIPBean.list);
        }
    }

    @Override
    public void errorListener(VolleyError error) {

    }

    @Override
    public void endListener() {

    }



    @InjectInit
    private void initView(){
        setTopTitle("VIP专属服务");
        httpDate();
    }
    private void setDate(List<VIPBean> arrayList){
        // Each call builds a new CommonAdapter over vip_item rows, and convert fills one row from
        // the VIPBean at that position.
        viewBase.lv_listView.setAdapter(new CommonAdapter<VIPBean>(VipMyActivity.this,arrayList,R.layout.vip_item) {
            @Override
            public void convert(ViewHolder helper,VIPBean item,int  position) {
                helper.setText(R.id.tv_name,item.getHousename());
                helper.setText(R.id.textView5,item.getCreate_date());
                helper.setText(R.id.tv_zt,item.getCurrentstepname());
                // Name and phone are joined with no separator, so name "A" and phone "123" show as
                // "A123".
                String peopleInfo = item.getPeoplename()+item.getPeoplephone();
                helper.setText(R.id.tv_content,peopleInfo);




            }
        });
    }


    public void click(View view){
        switch (view.getId()){

        }
    }

    public class ViewBase{
        ListView lv_listView;
    }
    private void httpDate(){
        Map<String, String> map = new HashMap<>();
        map.put("do", "getOrderList");
        // The request carries the action getOrderList and this uid, and the reply comes back to
        // successListener because this activity is the HttpInterface.HttpListener passed in.
        map.put("uid", App.getUserInfo().getUid());
        HttpInterface http = new HttpInterface();
        http.httpRequest(this, this, map, "http://mobile2.api.yard.example/order.app?");
    }


    /**
     * Gson target for the reply: the fields inherited from BaseHttpBean plus list, whose entries
     * become the rows of the list view.
     */
    public class BaseVIPBean extends BaseHttpBean{
        List<VIPBean> list;
    }
}
