/*
 * Lists audio parties with two item types: type 1 rows use item_audio_party and are filled from
 * the AudioPartyInfo in the item's data, and type 2 rows show an empty layout and get no binding.
 * The owner flag of each party picks the background, title color and join-button background, and
 * decides whether two owner views are shown. The join button is registered as a child click, so
 * its taps reach the adapter's item-child click listener.
 */
package com.melnerio.app.talsalin.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.AudioPartyItem;

import java.util.List;

import app.image.ImageLoader2;

/**
 * 语音派对
 */

public class AudioPartyAdapter extends BaseMultiItemQuickAdapter<AudioPartyItem, BaseViewHolder> {

    /**
     * Used to resolve colors with ContextCompat and to load images.
     */
    private Context context;
    private long worldId;

    public AudioPartyAdapter(Context ctx, List<AudioPartyItem> data, long worldId) {
        super(data);
        context = ctx;
        this.worldId = worldId;
        // Type 1 is a party row and type 2 the empty placeholder; no other type has a registered
        // layout.
        addItemType(1, R.layout.item_audio_party);
        addItemType(2, R.layout.layout_audio_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyItem item) {
        if (item == null) {
            return;
        }
        // Type 2 carries no party data, so only type 1 is bound.
        if (item.getItemType() == 1) {
            bindItem(helper, item);
        }
    }


    private void bindItem(BaseViewHolder helper, AudioPartyItem item) {
        // The cast expects type 1 items to carry an AudioPartyInfo; a null payload leaves the row
        // unbound.
        AudioPartyInfo bean = (AudioPartyInfo) item.getData();
        if (bean == null) {
            return;
        }
        boolean isOwner = bean.isOwnerFlag();

        helper.setBackgroundColor(R.id.rl_item_audio_party, ContextCompat.getColor(context, isOwner ? R.color.color_F7F7F7 : R.color.white));

        helper.setTextColor(R.id.tv_name_audio_party, ContextCompat.getColor(context, isOwner ? R.color.color_FF3B30 : R.color.color_333333));

        helper.setText(R.id.tv_name_audio_party, bean.getTitle());

        // For example, 12 online users are shown as 12在线.
        helper.setText(R.id.tv_online_number, bean.getOnlineNum() + "在线");

        // Gender 1 shows the male icon; any other value, including 0, shows the female one.
        helper.setImageResource(R.id.iv_gender, bean.getGender() == 1 ?
                R.drawable.ic_gender_male : R.drawable.ic_gender_female);

        ImageView ivAudioTag = helper.itemView.findViewById(R.id.iv_tag_audio);
        ImageLoader2.loadUrlNoAnimation(context, bean.getTagPict(), ivAudioTag);

        ImageView userAvatar = helper.itemView.findViewById(R.id.img_head);
        ImageLoader2.loadAvatarUrl(bean.getAvatar(), userAvatar);

        // setGone shows the view when the flag is true, so this badge appears only on the owner's
        // row.
        helper.setGone(R.id.iv_is_owner, isOwner);

        helper.setBackgroundRes(R.id.tv_join_item_audio_party, isOwner ? R.drawable.bg_item_join_audio_party_owner :
                R.drawable.bg_item_join_audio_party);

        // Taps on the join button go to the item-child click listener with the row position.
        helper.addOnClickListener(R.id.tv_join_item_audio_party);

        helper.setGone(R.id.v_bg_mini_world_owner, isOwner);
    }
}
