/*
 * Shows a gift chat message by reading the GiftAttachment's receive info into one text line
 * (receiver, gift name, count) and loading the gift's picture into the image view.
 */
package com.melnerio.app.ui.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.im.custom.bean.GiftAttachment;

import app.image.ImageLoader2;

/**
 * A gift sent in a chat: the gift's picture and "送给 nick 礼物 x 数量".
 */
public class MsgViewHolderGift extends MsgViewHolderBase {
    private ImageView giftImage;
    private TextView giftText;

    public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_gift;
    }

    @Override
    protected void inflateContentView() {
        giftImage = findViewById(R.id.iv_gift);
        giftText = findViewById(R.id.tv_gift_desc);
    }

    @Override
    protected void bindContentView() {
        // The cast requires that this holder only be bound to messages whose attachment is a
        // GiftAttachment.
        GiftReceiveInfo info = ((GiftAttachment) message.getAttachment()).getGiftReceiveInfo();
        // With no receive info the text is cleared and the image is not touched.
        if (info == null) {
            giftText.setText("");
            return;
        }
        GiftInfo gift = info.getGift();
        String giftName = gift == null ? "" : gift.giftName;
        // For example, receiver "Amy", gift "Rose" and count 3 give "送给 Amy Rose x3". A missing
        // gift leaves the name empty.
        giftText.setText("送给 " + info.getTargetNick() + " " + giftName + " x" + info.getGiftNum());
        if (gift != null) {
            ImageLoader2.loadImage(context, gift.giftUrl, giftImage);
        }
    }
}
