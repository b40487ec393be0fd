/*
 * Shows recommended topics as item_recommend_topic_list rows, each with the topic name and its
 * icon loaded through loadCoverDefault. Unlike the all-topic list, the name gets no "#" prefix.
 */
package com.melnerio.app.talsalin.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;

import java.util.List;

import app.image.ImageLoader2;

/**
 * 名称: RecommendTopicListAdapter
 * 描述：推荐话题列表
 */

public class RecommendTopicListAdapter extends BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> {

    public RecommendTopicListAdapter(@Nullable List<TalsaLinInfo> data) {
        super(R.layout.item_recommend_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinInfo item) {
        // A null entry is skipped and the recycled row keeps its earlier content.
        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_title, item.getName());

        ImageView iconView = helper.getView(R.id.iv_icon);
        // mContext is the context inherited from BaseQuickAdapter; the constructor takes none.
        ImageLoader2.loadCoverDefault(mContext, item.getIcon(), iconView);

    }
}
