// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): one message row of a conversation: time, avatar, name, bubble and send state around the content its subclass fills.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    /** Messages more than this far apart get a time label between them. */
    private static final long TIME_LABEL_GAP = 5 * 60 * 1000L;

    protected View view;
    protected Context context;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    protected TextView timeTextView;
    protected TextView nameTextView;
    protected TextView readReceiptTextView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected View alertButton;
    protected ProgressBar progressBar;
    private LinearLayout bodyColumn;
    private View inflatedFor;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** The layout of the message's content. */
    protected abstract int getContentResId();

    /** Looks up the content's views (once per row). */
    protected abstract void inflateContentView();

    /** Shows the message in the content's views. */
    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    /** A middle item (tips, notices) has no avatar or name and sits in the middle. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean shouldDisplayReceipt() {
        return true;
    }

    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector;
    }

    protected int rightBackground() {
        return R.drawable.nim_message_item_right_selector;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected MsgAdapter getMsgAdapter() {
        return (MsgAdapter) getAdapter();
    }

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        view = holder.getConvertView();
        context = holder.getContext();
        message = data;
        if (inflatedFor != view) {
            inflate();
            inflatedFor = view;
        }
        refresh(position);
        bindContentView();
    }

    private void inflate() {
        timeTextView = findViewById(R.id.message_item_time);
        avatarLeft = findViewById(R.id.message_item_portrait_left);
        avatarRight = findViewById(R.id.message_item_portrait_right);
        nameTextView = findViewById(R.id.message_item_nickname);
        bodyColumn = findViewById(R.id.message_item_body);
        contentContainer = findViewById(R.id.message_item_content);
        alertButton = findViewById(R.id.message_item_alert);
        progressBar = findViewById(R.id.message_item_progress);
        readReceiptTextView = findViewById(R.id.message_item_read_receipt);
        contentContainer.removeAllViews();
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
    }

    private void refresh(int position) {
        IMMessage previous = position > 0 ? (IMMessage) getAdapter().getItem(position - 1) : null;
        boolean showTime = previous == null || message.getTime() - previous.getTime() > TIME_LABEL_GAP;
        timeTextView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));

        boolean middle = isMiddleItem();
        boolean in = isReceivedMessage();
        avatarLeft.setVisibility(!middle && in && isShowHeadImage() ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !in && isShowHeadImage() ? View.VISIBLE : View.GONE);
        HeadImageView avatar = in ? avatarLeft : avatarRight;
        avatar.loadBuddyAvatar(message.getFromAccount());
        avatar.setOnClickListener(v -> onAvatarClick());
        avatar.setOnLongClickListener(v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return listener != null;
        });
        bodyColumn.setGravity(middle ? Gravity.CENTER_HORIZONTAL : in ? Gravity.START : Gravity.END);

        boolean showName = !middle && in && message.getSessionType() == SessionTypeEnum.Team;
        nameTextView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameTextView.setText(TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
        }

        MsgStatusEnum status = message.getStatus();
        alertButton.setVisibility(!in && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);
        alertButton.setOnClickListener(v -> getMsgAdapter().resend(message));
        progressBar.setVisibility(!in && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        readReceiptTextView.setVisibility(!in && shouldDisplayReceipt()
                && message.getUuid().equals(getMsgAdapter().getReadReceiptUuid()) ? View.VISIBLE : View.GONE);

        if (isShowBubble() && !middle) {
            contentContainer.setBackgroundResource(in ? leftBackground() : rightBackground());
        } else {
            contentContainer.setBackground(null);
        }
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> getMsgAdapter().isLongClickEnabled() && onItemLongClick());
    }

    private void onAvatarClick() {
        AvatarClickListener teamListener = message.getSessionType() == SessionTypeEnum.Team
                ? NimUIKitImpl.getAvatarClickListener(message.getSessionId()) : null;
        if (teamListener != null) {
            teamListener.avatarClick(message.getFromAccount());
            return;
        }
        SessionEventListener listener = NimUIKitImpl.getSessionListener();
        if (listener != null) {
            listener.onAvatarClicked(context, message);
        }
    }
}
