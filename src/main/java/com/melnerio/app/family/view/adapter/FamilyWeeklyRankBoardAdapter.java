/*
 * Binds weekly family ranking entries to rows with a rounded cover, name, formatted family ID and
 * rank badge. Each row's rank is its position in the adapter's data list, found by matching family
 * IDs. The top row shows "No.1". Every other row shows the charm gap to the row directly above it.
 * The first three positions get image badges, and later ones get a numbered gray circle.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.SquareImageView;
import com.melnerio.core.family.bean.response.RankingFamilyInfo;
import com.melnerio.library.utils.NumberFormatUtils;

import java.util.List;

public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {

    private Context context;
    /**
     * Passed to Glide's RoundedCorners, which takes the radius in pixels.
     */
    private int cornerRadius = 10;

    public FamilyWeeklyRankBoardAdapter(Context context, @Nullable List<RankingFamilyInfo> data) {
        super(R.layout.item_family_weekly_rank_list, data);
        this.context = context;
    }

    /**
     * Linear scan comparing IDs with equals, returning the first matching index or -1 when no
     * entry matches. It costs one pass over the list per bound row. Duplicate IDs all resolve to
     * the first occurrence.
     */
    private int getRankIndex(List<RankingFamilyInfo> datas, RankingFamilyInfo j) {
        int index = -1;
        for (int i=0; i<datas.size(); i++ ) {
            if (j.getId().equals(datas.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
        SquareImageView cover = helper.getView(R.id.iv_cover);
        // CenterCrop runs before RoundedCorners so the corners are cut from the already-cropped
        // square image.
        GlideApp.with(context).load(item.getIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(cover);

        TextView tvRanking = helper.getView(R.id.tv_ranking);
        TextView tvCharm = helper.getView(R.id.tv_charm);
        TextView tvCharmLabel = helper.getView(R.id.tv_charm_label);
        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        tvFamilyName.setText(item.getName());
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id), item.getId()));

        // The index comes from list order, not from any stored rank value, so the displayed rank
        // follows whatever order getData holds.
        int i = getRankIndex(getData(), item);
        if (i == 0) {
            tvCharmLabel.setVisibility(View.GONE);
            tvCharm.setVisibility(View.VISIBLE);
            tvCharm.setText("No.1");
        } else {
            tvCharmLabel.setVisibility(View.VISIBLE);
            tvCharm.setVisibility(View.VISIBLE);
            // Shows how far this family trails the one ranked just above it. For example, a
            // previous charm of 5200 and this family's 4800 displays the formatted value of 400.
            tvCharm.setText(NumberFormatUtils.format(getData().get(i-1).getFamilyCharm() - item.getFamilyCharm()));
        }

        // Indexes 0 to 2 use ranking images with empty text. Later rows show a one-based number,
        // so index 3 displays "4".
        if (i == 0) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_1);
            tvRanking.setText("");
        } else if (i == 1) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_2);
            tvRanking.setText("");
        } else if (i == 2) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_3);
            tvRanking.setText("");
        } else {
            tvRanking.setText(String.valueOf(i+1));
            tvRanking.setBackgroundResource(R.drawable.shape_circle_gray_small);
        }
    }
}
