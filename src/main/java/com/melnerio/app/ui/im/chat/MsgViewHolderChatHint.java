/*
 * Renders a system hint message as a middle item with no avatar and no read receipt. When the hint
 * text contains the quoted title 《整治网络直播乱象》, bindContentView colors that title and makes it a link
 * that opens the live agreement page in a web view. Otherwise the text is shown as is.
 * inflateContentView must run before binding so that tvContent is set.
 */
package com.melnerio.app.ui.im.chat;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.webview.SimpleWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.im.custom.bean.ChatHintAttachment;

import ui.span.ColoredClickableSpan;

public class MsgViewHolderChatHint extends MsgViewHolderBase {

    private TextView tvContent;

    public MsgViewHolderChatHint(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        ChatHintAttachment attachment = (ChatHintAttachment) message.getAttachment();
        // A null attachment leaves the view showing whatever text it had from an earlier bind.
        if (attachment != null) {
            String content = attachment.getContent();
            // The contains() check guarantees that indexOf below is at least 0. Null or empty
            // content takes the plain branch.
            if (!TextUtils.isEmpty(content) && content.contains("《整治网络直播乱象》")) {
                SpannableString string = new SpannableString(content);
                String quote = "《整治网络直播乱象》";
                // Only the first occurrence is styled. For example, in "请遵守《整治网络直播乱象》" the quote
                // starts at 3 and is 10 characters long, so both spans cover 3 to 13.
                int indexOf = content.indexOf(quote);
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#FB486A")), indexOf, indexOf + quote.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                string.setSpan(new ColoredClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        SimpleWebViewActivity.start(context, UriProvider.getLiveAgreement());
                    }
                }, indexOf, indexOf + quote.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(string);
                // Without LinkMovementMethod, a ClickableSpan inside a TextView does not receive
                // taps.
                tvContent.setMovementMethod(new LinkMovementMethod());
            } else {
                tvContent.setText(content);
            }
        }
    }

    @Override
    protected void inflateContentView() {
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_chat_hint;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }
}
