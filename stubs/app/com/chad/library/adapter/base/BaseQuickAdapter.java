/*
 * Replacement of BaseRecyclerViewAdapterHelper 1.x (BaseQuickAdapter), written from this app's callers.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one item layout: header rows first, then the data rows, then a
 * loading row while more pages may come. Binding the last data row asks the listener for the next
 * page once; isNextLoad answers it and redraws.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int SCALEIN = 2;
    private static final int TYPE_DATA = 0, TYPE_FOOTER = 1, TYPE_HEADER = 2;

    private final Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;
    private final List<View> headers = new ArrayList<>();
    private RequestLoadMoreListener loadMoreListener;
    private OnRecyclerViewItemClickListener itemClickListener;
    private boolean nextLoad, loading, firstOnly = true;
    private int animType, lastAnimPosition = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 当前页码（请求前加一）与每页条数 */
    public int pageno = 0;
    public int pagenum = 10;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** 是否还有下一页；每页返回后调用，并刷新列表 */
    public void isNextLoad(boolean next) {
        nextLoad = next;
        loading = false;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int type) {
        animType = type;
    }

    public void isFirstOnly(boolean first) {
        firstOnly = first;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    private boolean showFooter() {
        return loadMoreListener != null && nextLoad;
    }

    @Override
    public int getItemCount() {
        return headers.size() + mData.size() + (showFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return position - headers.size() < mData.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType >= TYPE_HEADER) {
            view = headers.get(viewType - TYPE_HEADER);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.addView(new ProgressBar(mContext), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        final BaseViewHolder holder = new BaseViewHolder(view);
        if (viewType == TYPE_DATA) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition() - headers.size();
                    if (itemClickListener != null && position >= 0 && position < mData.size()) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_DATA) {
            return;
        }
        int index = position - headers.size();
        convert(holder, mData.get(index));
        if (animType == SCALEIN && (!firstOnly || position > lastAnimPosition)) {
            ScaleAnimation anim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            holder.itemView.startAnimation(anim);
            lastAnimPosition = position;
        }
        if (index == mData.size() - 1 && showFooter() && !loading) {
            loading = true;
            // 在布局完成后再请求下一页
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
