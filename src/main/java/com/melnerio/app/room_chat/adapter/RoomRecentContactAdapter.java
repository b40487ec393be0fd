/*
 * Shows recent chat sessions using the NIM list infrastructure. Team sessions and all other
 * sessions get separate layouts and holder classes. Each item's key combines session type and
 * contact ID. A RecentContactsCallback is held only for retrieval through getCallback; this
 * adapter itself never invokes it.
 */
package com.melnerio.app.room_chat.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.recent.holder.CommonRecentViewHolder;
import com.melnerio.app.ui.im.recent.holder.TeamRecentViewHolder;

import java.util.List;

public class RoomRecentContactAdapter extends BaseMultiItemQuickAdapter<RecentContact, BaseViewHolder> {

    private RecentContactsCallback callback;

    public RoomRecentContactAdapter(RecyclerView recyclerView, List<RecentContact> contacts) {
        super(recyclerView, contacts);
        // View type 1 covers every non-team session and type 2 covers teams; these numbers must
        // match what getViewType returns.
        addItemType(1, R.layout.room_msg_nim_recent_contact_list_item, CommonRecentViewHolder.class);
        addItemType(2, R.layout.room_msg_nim_recent_contact_team_list_item, TeamRecentViewHolder.class);
    }

    @Override
    protected int getViewType(RecentContact item) {
        return item.getSessionType() == SessionTypeEnum.Team ? 2 : 1;
    }

    @Override
    protected String getItemKey(RecentContact item) {
        // The session type prefix keeps keys distinct when a one-to-one contact and a team share
        // the same contact ID, for example a type prefix, "_", then "abc".
        return item.getSessionType().getValue() + "_" + item.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }
}
