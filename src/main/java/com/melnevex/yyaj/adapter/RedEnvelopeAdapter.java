/*
 * Binds LuckyBean items into list rows whose look depends on each item's isExpire flag and on the
 * flags of its neighbours. Items flagged "1" get a red amount and the rest gray. The fl_lx marker
 * and the background image are chosen so that consecutive items with the same flag render as one
 * card with a top, middle and bottom, or as a single card when the run has one item. The grouping
 * therefore follows the order of getData().
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.LuckyBean;

import java.util.ArrayList;

public class RedEnvelopeAdapter extends BaseQuickAdapter<LuckyBean> {
    private final Context context;

    public RedEnvelopeAdapter(Context context, ArrayList<LuckyBean> datas) {
        super(context, R.layout.layout_red_envelope_item, datas);
        this.context = context;
    }

    /**
     * Background trace for flags [1,0,0]: index 0 is a "1" followed by a non-"1", so it gets
     * hb_bg_d. Index 1 is a non-"1" after a "1", so it gets hb_bg_sh as the top of the next run.
     * Index 2 is last and its predecessor is not "1", so it gets hb_bg_x as the bottom. A list of
     * zero or one items always takes hb_bg_d.
     */
    @Override
    protected void convert(BaseViewHolder helper, LuckyBean item) {
        // pos indexes getData() directly so that the previous and next items can be compared.
        int pos = helper.getLayoutPosition();
        // The marker shows only on the first non-"1" item of a run, at index 0 or right after a
        // "1" item; for flags [1,1,0,0] it shows only at index 2.
        if ((pos == 0 && !"1".equals(item.getIsExpire()))
                || (!"1".equals(item.getIsExpire()) && pos > 0 && "1".equals(getData().get(pos - 1).getIsExpire()))) {
            helper.setVisible(R.id.fl_lx, true);
        } else {
            helper.setVisible(R.id.fl_lx, false);
        }
        // 设置红包数额字体颜色
        if (!"1".equals(item.getIsExpire())) {
            // 灰色
            helper.setTextColor(R.id.luck_money, Color.GRAY);
        } else {
            // 红色
            helper.setTextColor(R.id.luck_money, Color.RED);
        }
        // 根据列表中数据设置响应背景图
        if ((getData().size() <= 1 || (pos == 0 && pos < getData().size() - 1
                && "1".equals(getData().get(pos).getIsExpire())
                && !"1".equals(getData().get(pos + 1).getIsExpire()))) || (pos != 0 && pos == getData().size() - 1
                && !"1".equals(getData().get(pos).getIsExpire()) && "1".equals(getData().get(pos - 1).getIsExpire()))) {
            // 只有一个红包，或当前红包单独成组
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_d);
        } else if (pos == 0) {
            // 当前红包为第一个
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_sh);
        } else if (pos == getData().size() - 1) {
            // 当前为最后一个红包
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_x);
        } else if (pos < getData().size() - 1 && "1".equals(getData().get(pos).getIsExpire())
                && !"1".equals(getData().get(pos + 1).getIsExpire())) {
            // 无效红包跟在有效红包后面
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_x);
        } else if (pos > 0 && !"1".equals(getData().get(pos).getIsExpire())
                && "1".equals(getData().get(pos - 1).getIsExpire())) {
            // 有效红包跟在无效场景的后面
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_sh);
        } else {
            // 有效与无效红包的中间场景
            helper.setBackgroundRes(R.id.hb_bj, R.mipmap.hb_bg_s);
        }
        // 设置红包信息
        helper.setText(R.id.luck_money, item.getLuck_money() + "元")
                .setText(R.id.receive_time, "领取时间：" + item.getReceive_time())
                .setText(R.id.house_byname, item.getHouse_byname())
                .setText(R.id.tv_date, item.getBegin_date() + "-" + item.getEnd_date() + "可用");
    }
}
