/*
 * Backs the main screen's grid with six registered item types: find (4), TalsaLin item (3),
 * category title (2), divider (5), placeholder (6) and bottom padding (7). A span lookup makes
 * title, divider and bottom padding rows fill a whole grid row, while every other type takes one
 * column. Only titles and TalsaLin items are bound: titles show the TalsaLinCategoryInfo type
 * name, and items show the icon, a name led by the type image, the member count and four tag
 * icons. The other types show their layouts as inflated.
 */
package com.melnerio.app.talsalin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.core.talsalin.bean.TalsaLinCategoryInfo;
import com.melnerio.core.talsalin.bean.TalsaLinInfo;
import com.melnerio.core.talsalin.bean.TalsaLinMainItemInfo;
import com.quaratra.utils.DensityUtils;

import java.util.List;

import app.image.ImageLoader2;

public class TalsaLinMainAdapter extends BaseMultiItemQuickAdapter<TalsaLinMainItemInfo, BaseViewHolder> {

    public TalsaLinMainAdapter(List<TalsaLinMainItemInfo> data) {
        super(data);
        addItemType(4, R.layout.item_mini_world_main_find);
        addItemType(3, R.layout.item_mini_world_main_item);
        addItemType(2, R.layout.item_mini_world_main_title);
        addItemType(5, R.layout.item_mini_world_main_divider);
        addItemType(6, R.layout.item_mini_world_main_placeholder);
        addItemType(7, R.layout.item_mini_world_main_bottom_padding);
        // The lookup applies when the list uses a GridLayoutManager.
        setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                TalsaLinMainItemInfo item = getItem(position);
                // A null item throws instead of getting a default span, so every position must
                // hold an item.
                if (item == null) {
                    throw new RuntimeException("TalsaLinMainItemInfo 不能为null");
                }
                // title, divider and bottom padding span the full row
                if (item.getItemType() == 2 ||
                        item.getItemType() == 5 ||
                        item.getItemType() == 7) {
                    return gridLayoutManager.getSpanCount();
                }
                // For example, with a span count of 3, three type 3 items share a row, while a
                // type 2 title takes all 3 spans.
                return 1;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, TalsaLinMainItemInfo item) {
        // Types 4, 5, 6 and 7 have no case, so their layouts show no item data.
        switch (item.getItemType()) {
            case 2:
                // A title whose data is not a TalsaLinCategoryInfo, including null data, is left
                // unbound.
                if (!(item.getData() instanceof TalsaLinCategoryInfo)) {
                    return;
                }
                helper.setText(R.id.tv_title, ((TalsaLinCategoryInfo) item.getData()).getTypeName());
                break;
            case 3:
                bindTalsaLin(helper, item);
        }
    }

    private void bindTalsaLin(BaseViewHolder helper, TalsaLinMainItemInfo item) {
        // Type 3 items whose data is not a TalsaLinInfo are skipped.
        if (!(item.getData() instanceof TalsaLinInfo)) {
            return;
        }
        final TalsaLinInfo talsaLin = (TalsaLinInfo) item.getData();
        ImageView iconView = helper.getView(R.id.iv_icon);
        String iconUri = talsaLin.getIcon();
        // A null or empty icon URL skips the load entirely.
        if (!TextUtils.isEmpty(iconUri)) {
            ImageLoader2.loadCoverDefault(mContext, iconUri, iconView);
        }
        TextView nameTv = helper.getView(R.id.tv_name);

        // Builds one spanned text: the type image scaled to 35 x 17 dp, followed by the name, so
        // both sit in a single TextView.
        nameTv.setText(new MessageView.SpanBuilder(nameTv)
                .appendImage(talsaLin.getTypePict(),
                        DensityUtils.dp2px(mContext, 35.0F),
                        DensityUtils.dp2px(mContext, 17.0F))
                .appendText(talsaLin.getName())
                .build());

        // The member count is shown as a bare number, and each tag icon is shown when its flag is
        // true and gone when it is false.
        helper.setText(R.id.tv_person_mum,
                String.valueOf(talsaLin.getMemberNum()))
                .setGone(R.id.iv_hot, talsaLin.isHotTag())
                .setGone(R.id.iv_partying, talsaLin.isPartyingTag())
                .setGone(R.id.iv_official, talsaLin.isOfficialTag())
                .setGone(R.id.iv_new, talsaLin.isNewTag());
    }
}
