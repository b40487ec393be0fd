/*
 * Renders a centred tip line, with no bubble and no avatar, announcing that a lucky money was
 * claimed, worded from the viewer's side. inflateContentView compares the current user id with the
 * info's receiver and sender ids, both as strings. It then writes a tip whose last two characters
 * are coloured, and a viewer who is neither party gets no new text.
 */
package com.melnerio.app.luckymoney.viewholder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;

import java.util.Objects;

public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {

    private static final String TAG = "LuckyMoneyTipsViewHolde";

	public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	/**
	 * The three overrides below lay the item out as a middle line without bubble or head image.
	 */
	@Override
	protected boolean isMiddleItem() {
		return true;
	}

	@Override
	protected boolean isShowBubble() {
		return false;
	}

	@Override
	protected boolean isShowHeadImage() {
		return false;
	}

	@Override
	protected void bindContentView() {

	}

	@Override
	protected int getContentResId() {
		return R.layout.layout_msg_view_holder_lucky_money_receive;
	}

	@Override
	protected void inflateContentView() {

        TextView tips = (TextView) findViewById(R.id.tv_lucky_money_tips);
        LuckyMoneyTipsAttachment attachment = (LuckyMoneyTipsAttachment)
                message.getAttachment();
        LuckyMoneyInfo info = attachment.getLuckyMoneyInfo();

        //当前用户ID
        String currentUserId = String.valueOf(AuthModel.get().getCurrentUid());

        Log.e(TAG, "inflateContentView: -----------------");
        Log.e(TAG, "inflateContentView: currentUid: " + currentUserId);
        Log.e(TAG, "inflateContentView: senderUid: " + info.getSenderUid());
        Log.e(TAG, "inflateContentView: receiveUid: " + info.getReceiveUid());
        Log.e(TAG, "inflateContentView: -----------------");

        // The receiver check comes first, so a user who is both sender and receiver sees the
        // receiver wording with the sender's nick from getNick.
        if (Objects.equals(currentUserId, String.valueOf(info.getReceiveUid()))) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String text = String.format("你领取了%s的红包", info.getNick());
            builder.append(text);
            // The span covers the last two characters of the formatted text. With nick "Ann" the
            // text is 10 characters, so the span runs from 8 to 10; SPAN_EXCLUSIVE_INCLUSIVE also
            // extends it over text appended at its end.
            builder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)),
                    text.length() - 2,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            tips.setText(builder);
        } else if (Objects.equals(currentUserId, String.valueOf(info.getSenderUid()))) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String text = String.format("%s领取了你的红包", info.getReceiveNick());
            builder.append(text);
            // This applies the same trailing two-character colour span as the receiver branch.
            builder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)),
                    text.length() - 2,
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            tips.setText(builder);
        }
	}

}
