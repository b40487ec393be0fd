// Stand-in for zhpan BannerViewPager 3.x (com.zhpan.bannerview): adapter that inflates and binds a banner's pages.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    protected List<T> mList = new ArrayList<>();
    private BannerViewPager.OnPageClickListener pageClickListener;

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 takes only pages that fill it
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        bindData(holder, mList.get(position), position, mList.size());
        holder.itemView.setOnClickListener(v -> {
            if (pageClickListener != null) {
                pageClickListener.onPageClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // This is only the list's size, even while looping, unlike the library, whose adapter
        // reports a far larger count when looping with two or more pages.
        return mList.size();
    }

    public List<T> getData() {
        return mList;
    }

    void setData(List<T> list) {
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }
}
