// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a tip or notification line in the middle of the conversation; also messages of kinds it cannot show.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class MsgViewHolderTip extends MsgViewHolderBase {
    private TextView label;

    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tip;
    }

    @Override
    protected void inflateContentView() {
        label = findViewById(R.id.message_item_tip_label);
    }

    @Override
    protected void bindContentView() {
        boolean known = message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification;
        label.setText(known && !TextUtils.isEmpty(message.getContent()) ? message.getContent()
                : context.getString(R.string.nim_message_unsupported));
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
