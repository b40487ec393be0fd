/*
 * Binds each treasure-box ranking entry into one row: the nickname and amount go into text views
 * and the avatar loads through ImageLoader. The rank number shown is the row's layout position
 * plus one, so the first row reads 1 and the number follows list order rather than a value from
 * the entry.
 */
package com.melnerio.app.treasure_box.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.room.treasure_box.bean.BoxRankingInfo;

import app.image.ImageLoader;

/**
 * 宝箱排行榜
 */
public class BoxRankingListAdapter extends BaseQuickAdapter<BoxRankingInfo.RankVosBean, BaseViewHolder> {

    private Context context;

    public BoxRankingListAdapter(Context context) {
        super(R.layout.box_ranking_list_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxRankingInfo.RankVosBean item) {
        // A null entry returns before anything is set, so the recycled row keeps whatever its
        // previous binding showed.
        if (item == null) return;
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_amount, "" + item.getAmount())
        ;
        ImageLoader.loadAvatar((ImageView) helper.getView(R.id.iv_avatar), item.getAvatar());

        ((TextView)helper.getView(R.id.tv_position)).setText(""+(helper.getLayoutPosition()+1));

    }

}
