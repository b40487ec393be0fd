// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the rows of a conversation, each message shown by the view holder of its kind.
package com.netease.nim.uikit.business.session.module.list;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderAudio;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each view-holder class a view type number the first time one of its messages is bound,
 * keyed by message uuid.
 */
public class MsgAdapter<M extends IMMessage> extends BaseMultiItemFetchLoadAdapter<M, BaseViewHolder> {
    private final Map<Class<? extends MsgViewHolderBase>, Integer> viewTypes = new HashMap<>();
    private final Container container;
    private String readReceiptUuid;

    public MsgAdapter(RecyclerView recyclerView, List<M> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    /** The view holder of a message's kind; a custom message shows with the one registered for its attachment. */
    static Class<? extends MsgViewHolderBase> holderOf(IMMessage message) {
        switch (message.getMsgType()) {
            case text:
            case robot:
                return MsgViewHolderText.class;
            case image:
                return MsgViewHolderPicture.class;
            case audio:
                return MsgViewHolderAudio.class;
            case custom:
                Class<? extends MsgViewHolderBase> registered = NimUIKitImpl.getViewHolder(message.getAttachment());
                return registered != null ? registered : MsgViewHolderTip.class;
            default:
                return MsgViewHolderTip.class;
        }
    }

    @Override
    protected int getViewType(M message) {
        Class<? extends MsgViewHolderBase> holder = holderOf(message);
        Integer type = viewTypes.get(holder);
        if (type == null) {
            type = viewTypes.size();
            viewTypes.put(holder, type);
            addItemType(type, R.layout.nim_message_item, holder);
        }
        return type;
    }

    @Override
    protected String getItemKey(M message) {
        return message.getUuid();
    }

    public boolean isLongClickEnabled() {
        return container.proxy.isLongClickEnabled();
    }

    /** Sends a failed message again: it leaves its place and comes back at the end. */
    public void resend(IMMessage message) {
        int index = mData.indexOf(message);
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
        message.setStatus(MsgStatusEnum.sending);
        container.proxy.sendMessage(message);
    }

    /** The newest sent message the peer has read. */
    public String getReadReceiptUuid() {
        return readReceiptUuid;
    }

    void setReadReceiptUuid(String uuid) {
        readReceiptUuid = uuid;
    }
}
