/*
 * Binds each family game into an item_family_game_list row made of a cover image and a name.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.family.bean.FamilyGameInfo;

import java.util.List;

public class FamilyGameListAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    private Context context;

    public FamilyGameListAdapter(Context context, @Nullable List<FamilyGameInfo> data) {
        super(R.layout.item_family_game_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        RoundedImageView cover = helper.getView(R.id.riv_cover);
        TextView name = helper.getView(R.id.tv_name);

        // A null or empty icon loads the default_cover drawable directly instead of a URL. The
        // Object casts let the ternary mix an int resource id with a String. The error drawable
        // covers URLs that fail to load.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? (Object) R.drawable.default_cover : (Object) item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(cover);
        name.setText(item.getName());

    }
}
