// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a text message (also a robot message's text).
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView body;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        body = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        body.setText(getDisplayText());
        body.setTextColor(context.getResources().getColor(isReceivedMessage() ? R.color.nim_text_dark : R.color.nim_text_light));
    }

    /** The text the row shows: the message's content. */
    protected String getDisplayText() {
        return message.getContent();
    }
}
