/*
 * Renders an open-audio-party message in a NIM chat and opens the party room on tap.
 * bindContentView picks one of three looks, for the current user's own message, for an attachment
 * with the owner flag, or for anyone else, each setting the bubble background, icon, label colour
 * and trailing arrow. A click on the container records statistics, reports to TalsaLinHelper and
 * starts AVRoomActivity with the attachment's room uid, or shows a toast when no room uid is set.
 */
package com.melnerio.app.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.OpenAudioPartyAttachment;
import com.melnerio.core.talsalin.model.TalsaLinHelper;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.ToastUtils;

public class MsgViewHolderAudioParty extends MsgViewHolderBase implements View.OnClickListener {

    private ImageView ivIcAudioParty;
    private TextView tvLabel;

    private View container;

    public MsgViewHolderAudioParty(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_open_audio_party;
    }

    @Override
    protected void inflateContentView() {
        ivIcAudioParty = findViewById(R.id.iv_ic_audio_party);
        tvLabel = findViewById(R.id.tv_label_audio_party);

        container = findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();

        // The sender is compared as a string with the current uid; the current user's own messages
        // take this look even when the owner flag is set.
        if (message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_self);
            ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.white));
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
        } else if (attachment.isOwnerFlag()) {
            contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_owner);
            ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.white));
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
        } else {
            contentContainer.setBackgroundResource(R.drawable.bg_nim_water_drop_other);
            ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_color);
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.color_FE6974));
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow), null);
        }

        // The holder is the listener, and onClick reads message at click time, so a rebound holder
        // opens the room of the message it now shows.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read again at click time rather than kept from bind, so the room is the one in the
        // currently bound message.
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();
        // A null attachment or room uid 0 both mean there is no room to enter.
        if (attachment != null && attachment.getRoomUid() != 0) {
            StatisticManager.Instance().onEvent("world-page-join-party", "世界客态页-群聊-加入语音派对");

            // 埋点
            StatisticManager.Instance().onEvent("world_page_enter_party", "加入语音派对:群聊");
            StatisticManager.Instance().onEvent("world_page_enter_party_b", "加入语音派对:世界id:" + attachment.getWorldId());
            // Report type 4 is sent with the attachment's world id before the room opens.
            TalsaLinHelper.report(attachment.getWorldId(), 4);

            // Opens the room using the view's context.
            AVRoomActivity.startRoom(v.getContext(), attachment.getRoomUid());
        } else {
            ToastUtils.showToast("无房间信息");
        }
    }
}
