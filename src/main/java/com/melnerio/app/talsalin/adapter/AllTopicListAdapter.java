/*
 * Renders each topic as one item_all_topic_list row, showing its name with a leading "#" and the
 * hot icon only when isHotTag is true.
 */
package com.melnerio.app.talsalin.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;

import java.util.List;

/**
 * 名称: AllTopicListAdapter
 * 描述：所有话题列表
 */
public class AllTopicListAdapter extends BaseQuickAdapter<TalsaLinInfo, BaseViewHolder> {

    public AllTopicListAdapter(@Nullable List<TalsaLinInfo> data) {
        super(R.layout.item_all_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinInfo item) {
        // A null entry is skipped and the recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        // For example, a topic named music is shown as #music.
        helper.setText(R.id.tv_title, "#" + item.getName());

        //isHotTag 是否热门
        helper.setVisible(R.id.iv_hot, item.isHotTag());
    }
}
