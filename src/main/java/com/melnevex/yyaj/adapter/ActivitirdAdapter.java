/*
 * Binds each ActivitirdBean to a recycled row inflated from layout_zx_hx_item, filling in the
 * title, the description, a begin-to-end time line and a cover image with a placeholder, and
 * showing a recommend badge only for recommended items.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnevex.yyaj.R;
import com.melnevex.yyaj.bean.ActivitirdBean;

import java.util.ArrayList;

public class ActivitirdAdapter extends BaseQuickAdapter<ActivitirdBean> {
	private final Context context;

	public ActivitirdAdapter(Context context, ArrayList<ActivitirdBean> list) {
		super(context, R.layout.layout_zx_hx_item, list);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, ActivitirdBean item) {
		helper.setText(R.id.tv_hx, item.getTitle())
				.setText(R.id.tv_hx_s, item.getDescription())
				.setText(R.id.tv_data,"活动时间："+item.getBegin_time()+" - "+ item.getEnd_time())
				.setImageUrl(R.id.iv_image, item.getTitle_img(),R.mipmap.no_house_list);
		helper.getView(R.id.tv_data).setVisibility(View.VISIBLE);
		// Both branches set visibility because rows are reused. The badge shows only when
		// is_recommend is exactly the string "1", so null or any other value hides it.
		if("1".equals(item.getIs_recommend())){
			helper.getView(R.id.iv_tuijian).setVisibility(View.VISIBLE);
		}else {
			helper.getView(R.id.iv_tuijian).setVisibility(View.GONE);
		}


	}
}
