/*
 * Lists the loan records of the signed-in user. initView sets the title and a right-hand title
 * icon, then requests the loans for the current user id. successListener parses the reply, and
 * setDate either binds the rows or shows the empty view. Tapping the right-hand title area asks
 * for confirmation and then starts a phone call to the hotline.
 */
package com.melnevex.yyaj.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.adapter.CommonAdapter;
import com.melnevex.yyaj.adapter.ViewHolder;
import com.melnevex.yyaj.app.App;
import com.melnevex.yyaj.bean.BaseHttpBean;
import com.melnevex.yyaj.bean.MyLoansBean;
import com.melnevex.yyaj.interfacehttp.HttpInterface;
import com.melnevex.yyaj.utils.PopupWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的贷款
 */
@InjectLayer(parent = R.id.common, value = R.layout.reservation_record_layout)
public class LoanRecordActivity extends BaseActivity implements HttpInterface.HttpListener {

    @InjectAll
    ViewBase viewBase;
    String[] urls = {"http://a.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d002077529d3df8dcd0005440.jpg"};

    @InjectInit
    private void initView() {
        setTopTitle("我的贷款");
        showRightL("", R.mipmap.yjbh);
        httpDate();
    }

    /**
     * Builds a new adapter from the given list on each call. A null or empty list hides the list
     * and shows iv_image, which here is a TextView.
     */
    private void setDate(ArrayList<MyLoansBean> list) {

        if (list != null && list.size() > 0) {

            viewBase.lv_listView.setAdapter(new CommonAdapter<MyLoansBean>(LoanRecordActivity.this, list,
                    R.layout.loan_record_item) {

                @Override
                public void convert(ViewHolder helper, MyLoansBean item, int position) {

                    // The loan part of each row shows the date, the amount with a yuan suffix, the
                    // term in months and the house name.
                    helper.setText(R.id.tv_dksj, item.getCreate_date())
                            .setText(R.id.tv_dkje, item.getLoans_money() + "元").setText(R.id.tv_dkqx,
                            item.getLoans_term() + "个月").setText(R.id.tv_dkfy, item.getHouse_name());
                    // The house part of the row shows the name, address, average price and
                    // district, and loads the picture from its URL.
                    helper.setText(R.id.tv_name, item.getHouse_name())
                            .setText(R.id.tv_dz, item.getHouse_address())
                            .setText(R.id.tv_riqi, item.getHouse_avg_price())
                            .setText(R.id.tv_qy, item.getDistrict_name())
                            .setImageByUrl(R.id.row_icon, item.getContraction_pic());
                    ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);

                    // Loan status codes "0" to "4" each choose their own icon. Any other value
                    // leaves the image view unchanged.
                    if ("0".equals(item.getLoans_status())) {
                        iv_image.setImageResource(R.mipmap.status0);
                    } else if ("1".equals(item.getLoans_status())) {
                        iv_image.setImageResource(R.mipmap.status1);
                    } else if ("2".equals(item.getLoans_status())) {
                        iv_image.setImageResource(R.mipmap.status2);
                    } else if ("3".equals(item.getLoans_status())) {
                        iv_image.setImageResource(R.mipmap.status3);
                    } else if ("4".equals(item.getLoans_status())) {
                        iv_image.setImageResource(R.mipmap.status4);

                    }

                }

            });
            viewBase.iv_image.setVisibility(View.GONE);
            viewBase.lv_listView.setVisibility(View.VISIBLE);
        } else {

            viewBase.iv_image.setVisibility(View.VISIBLE);
            viewBase.lv_listView.setVisibility(View.GONE);
        }
    }

    private void httpDate() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("do", "getMyLoans");
        // The uid is read from App.getUserInfo(), so a user must already be stored when this
        // screen opens.
        map.put("uid", App.getUserInfo().getUid());
        new HttpInterface().httpRequest(this, this, map, "http://mobile2.api.housing-app.example/houseSearch.app?");
    }
    /**
     * Reply shape for Gson, with the loans under "list".
     */
    public class BaseMyLoansBean extends BaseHttpBean{
        public ArrayList<MyLoansBean> list;
    }
    @Override
    public void successListener(String data) {

        BaseMyLoansBean bean = new Gson().fromJson(data, BaseMyLoansBean.class);
        // A reply with no list leaves the views unchanged instead of showing the empty state.
        if (bean.list != null)
            setDate(bean.list);

    }

    @Override
    public void errorListener(VolleyError volleyError) {

    }

    @Override
    public void endListener() {

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_right:

                // The call starts only from yesListener, after the user confirms in the popup.
                PopupWindowUtil.layoutYesNoView(view, LoanRecordActivity.this, new PopupWindowUtil.YesOrNoListener() {
                    @Override
                    public void yesListener() {
                        // ACTION_CALL dials straight away, which on Android requires the
                        // CALL_PHONE permission.
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000")));
                    }
                }, "确定拨打示例公司客服热线", "400-000-0000");
                break;
            default:
                break;
        }
    }

    /**
     * Names must match the layout ids. Only title_right sends its clicks to click(View).
     */
    public class ViewBase {
        TextView iv_image;
        ListView lv_listView;
        @InjectBinder(listeners = OnClick.class, method = "click")
        RelativeLayout title_right;
    }

}
