// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): an image message.
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.io.File;

public class MsgViewHolderPicture extends MsgViewHolderBase {
    private ImageView thumbnail;

    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        GlideApp.with(context).load(new File(attachment.getPath())).placeholder(R.drawable.nim_image_default)
                .error(R.drawable.nim_image_default).into(thumbnail);
    }
}
