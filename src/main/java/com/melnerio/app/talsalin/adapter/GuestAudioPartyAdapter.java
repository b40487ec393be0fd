/*
 * Shows the guest view's audio parties as item_guest_audio_party rows, each with the party title
 * and its avatar. The whole row container is registered as a child click.
 */
package com.melnerio.app.talsalin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;

import app.image.ImageSizer;

public class GuestAudioPartyAdapter extends BaseQuickAdapter<AudioPartyInfo, BaseViewHolder> {


    public GuestAudioPartyAdapter() {
        super(R.layout.item_guest_audio_party);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyInfo item) {
        helper.setText(R.id.tv_name_guest_audio_party, item.getTitle());
        CircleImageView circleImageView = helper.getView(R.id.civ_guest_audio_party);
        ImageSizer.loadWithoutAnimation(circleImageView, item.getAvatar());
        // Taps on the container go to the adapter's item-child click listener, not to its item
        // click listener.
        helper.addOnClickListener(R.id.cl_guest_audio_party);
    }
}
