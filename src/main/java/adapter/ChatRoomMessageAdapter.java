package adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.app.public_chat_hall.msg.viewholder.MsgViewHolderAitFriends;
import com.melnerio.core.public_chat_hall.attachment.AitFriendsAttachment;
import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a public chat hall's messages, each shown by the view holder of its kind. Messages
 * rebuilt from the hall's history keep their hall message (by the rebuilt message's uuid), whose
 * send time and sender nick the row shows.
 */
public class ChatRoomMessageAdapter extends MsgAdapter<ChatRoomMessage> {
    static {
        // The hall's @ messages show the text their sender typed.
        NimUIKit.registerMsgItemViewHolder(AitFriendsAttachment.class, MsgViewHolderAitFriends.class);
    }

    private final Map<String, PublicChatHallMessage> hallMessageMap = new HashMap<>();
    private boolean showHallTime;
    private boolean showHallNick;

    public ChatRoomMessageAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data, Container container) {
        super(recyclerView, data, container);
    }

    public Map<String, PublicChatHallMessage> getHallMessageMap() {
        return hallMessageMap;
    }

    /** Rows of these hall messages show the time they were sent and, if asked, the sender's nick. */
    public void setHallMessages(List<PublicChatHallMessage> messages, boolean showTime, boolean showNick) {
        this.showHallTime = showTime;
        this.showHallNick = showNick;
    }

    /** A list that ends where it is: no more rows are fetched when it is scrolled to its top. */
    public void setEnableLoadMore(boolean enable) {
        if (!enable) {
            setOnFetchMoreListener(null);
        }
    }

    public void setNewData(List<ChatRoomMessage> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Older rows go in front of those shown. */
    public void addFrontData(List<ChatRoomMessage> data) {
        mData.addAll(0, data);
        notifyItemRangeInserted(0, data.size());
    }

    public int getBottomDataPosition() {
        return Math.max(0, mData.size() - 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMessage item, int position, boolean isScrolling) {
        super.convert(helper, item, position, isScrolling);
        PublicChatHallMessage hallMessage = hallMessageMap.get(item.getUuid());
        if (hallMessage == null) {
            return;
        }
        View row = helper.getConvertView();
        if (showHallTime) {
            TextView time = row.findViewById(R.id.message_item_time);
            time.setText(TimeUtil.getTimeShowString(hallMessage.getMsgTimestamp(), false));
            time.setVisibility(View.VISIBLE);
        }
        if (showHallNick && !TextUtils.isEmpty(hallMessage.getFromExt())) {
            JSONObject ext = JSON.parseObject(hallMessage.getFromExt());
            TextView nick = row.findViewById(R.id.message_item_nickname);
            nick.setText(ext.getString("nick"));
            nick.setVisibility(View.VISIBLE);
        }
    }
}
