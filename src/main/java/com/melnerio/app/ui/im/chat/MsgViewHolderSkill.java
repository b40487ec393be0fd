/*
 * Shows a skill notification chat message as a title plus one line of content, both read from the
 * attachment's layout. inflateContentView finds the two text views, and bindContentView fills them
 * for the message currently bound to the holder.
 */
package com.melnerio.app.ui.im.chat;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.melnerio.app.R;
import com.melnerio.core.im.custom.bean.SkillMsgAttachment;
import com.melnerio.core.skill.entity.SkillNotifyEntity;

public class MsgViewHolderSkill extends MsgViewHolderBase {

    private SkillMsgAttachment matchAttachment;
    private TextView mTvTitle;
    private TextView mTvContent;

    public MsgViewHolderSkill(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // Empty defaults mean that a message without a skill attachment clears both views rather
        // than keeping text from a message bound earlier.
        String title = "";
        String content = "";
        MsgAttachment msgAttachment = message.getAttachment();
        if (msgAttachment instanceof SkillMsgAttachment) {
            matchAttachment = (SkillMsgAttachment) msgAttachment;
            SkillNotifyEntity entity = matchAttachment.getEntity();
            title = entity.getLayout().getTitle().getContent();
            // Only the first content entry is shown; with an empty list the content view gets an
            // empty string.
            if (!entity.getLayout().getContents().isEmpty()) {
                content = entity.getLayout().getContents().get(0).getContent();
            }
        }
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    @Override
    protected void inflateContentView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_skill;
    }
}
