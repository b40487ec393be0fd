/*
 * Shows a sign-in notice message with a title and content taken from the attachment's notice, and
 * opens the sign-in screen when its container is tapped.
 */
package com.melnerio.app.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.radish.signin.SignInActivity;
import com.melnerio.core.im.custom.bean.OpenSignInAttachment;

public class SignInNoticeMsgViewHolder extends MsgViewHolderBase {
    private View llSignInContainer;
    private TextView tvContent;
    private TextView tvTitle;

    public SignInNoticeMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The listener is replaced on every bind; it uses only the holder's context, so each
        // replacement behaves the same.
        llSignInContainer.setOnClickListener(v -> {
            SignInActivity.start(context);
        });
        String title = null;
        String content = null;
        // The cast is unchecked, so the attachment must be an OpenSignInAttachment or null. When
        // the attachment or its notice is null, both views receive null text, which clears earlier
        // content.
        OpenSignInAttachment signInAttachment = (OpenSignInAttachment) message.getAttachment();
        if(signInAttachment!=null && signInAttachment.getImNotice() !=null){
            title =signInAttachment.getImNotice().getTitle();
            content = signInAttachment.getImNotice().getContent();
        }
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    protected void inflateContentView() {
        llSignInContainer = findViewById(R.id.ll_sign_in_container);
        tvContent = findViewById(R.id.tv_content);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_sign_in_notice;
    }
}
