/*
 * Binds an IM custom message that shares an in-app item (room, team, family or another shared
 * type) into a card with a title, a rounded avatar and an action label. bindContentView picks the
 * attachment class from the attachment's second type and copies the router type and value into
 * fields. onClick later uses those fields, except for team shares, which route to the family id
 * instead. Because holders are recycled, each bind overwrites the stored router values, or clears
 * the click listener when there is no info.
 */
package com.melnerio.app.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader2;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingFamilyAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTalsaLinAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingRoomAttachment;
import com.melnerio.core.im.custom.bean.InAppSharingTeamAttachment;
import com.melnerio.core.share.bean.InAppSharingInfo;
import com.melnerio.core.team.bean.TeamInfo;

public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Filled on each bind and read by onClick for every share type except 223.
     */
    private int routerType;
    private String routerValue;
    private TextView title;
    private ImageView avatar;
    private TextView action;
    private View layout;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = (TextView) findViewById(R.id.tv_title);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        action = (TextView) findViewById(R.id.tv_action);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        InAppSharingInfo info = null;
        // Second types 223, 222 and 225 map to team, family and the 225 attachment; any other
        // value is cast as a room share.
        switch (attachment.getSecond()) {
            default:
                InAppSharingRoomAttachment roomAttachment = (InAppSharingRoomAttachment) attachment;
                info = roomAttachment.getInfo();
                break;
            case 223:
                InAppSharingTeamAttachment teamAttachment = (InAppSharingTeamAttachment) attachment;
                info = teamAttachment.getInfo();
                break;
            case 222:
                InAppSharingFamilyAttachment familyAttachment = (InAppSharingFamilyAttachment) attachment;
                info = familyAttachment.getInfo();
                break;
            case 225:
                InAppSharingTalsaLinAttachment talsaLinAttachment = (InAppSharingTalsaLinAttachment) attachment;
                info = talsaLinAttachment.getInfo();
                break;
        }
        // With no info, nothing is bound and any earlier click listener is cleared.
        if (info == null) {
            layout.setOnClickListener(null);
            return;
        }
        // Received messages use black text and sent messages use white, to match the two bubble
        // backgrounds.
        if (isReceivedMessage()) {
            title.setTextColor(Color.BLACK);
            action.setTextColor(Color.BLACK);
        } else {
            title.setTextColor(Color.WHITE);
            action.setTextColor(Color.WHITE);
        }
        title.setText(info.getTitle());
        // default_avatar is passed along with the URL to the loader.
        ImageLoader2.loadRounded(context, info.getAvatar(), avatar, R.drawable.default_avatar, 5);
        action.setText(info.getActionName());
        routerType = info.getRouterType();
        routerValue = info.getRouterValue();
        // The listener is set only after routerType and routerValue are stored, so a click never
        // uses values from a previously bound message.
        layout.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }

    @Override
    public void onClick(View v) {
        CustomAttachment attach = (CustomAttachment) message.getAttachment();
        // onClick reads the attachment again rather than using the stored fields, because team
        // shares need the nested TeamInfo.
        int secondType = attach.getSecond();
        if (secondType == 223) {//群聊天跳转
            InAppSharingTeamAttachment teamAttachment = (InAppSharingTeamAttachment) attach;
            // Team shares open action 10 with the team's family id; if the nested TeamInfo is
            // null, the click does nothing.
            TeamInfo info = teamAttachment.getInfo().getInfo();
            if (info == null) return;
            ImActionDispatcher.handleAction(context, 10, info.getFamilyId());
        } else {
            ImActionDispatcher.handleAction(context, routerType, routerValue);
        }
    }
}
