/*
 * Renders each TalsaLinChooseInfo as a row with its name, description and icon loaded from the
 * item's icon value. Each row's container is registered as a child-click target, so taps reach
 * whoever set the adapter's child-click listener. The adapter starts with no data.
 */
package com.melnerio.app.community.publish.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;

import app.image.ImageLoader;

public class WorldChooseAdapter extends BaseQuickAdapter<TalsaLinChooseInfo, BaseViewHolder> {

    public WorldChooseAdapter() {
        super(R.layout.item_worlds_choose, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, TalsaLinChooseInfo item) {
        // A null entry is left unbound, so its row keeps whatever a recycled view last showed.
        if (item == null) {
            return;
        }
        // Appending "" turns the values into strings, so a null name or description is shown as
        // the text "null".
        helper.setText(R.id.tv_world_name, item.getWorldName() + "")
                .setText(R.id.tv_world_desc, item.getDescription() + "");

        ImageLoader.load((ImageView) helper.getView(R.id.rriv_world), item.getIcon());

        helper.addOnClickListener(R.id.cl_container);
    }
}
