/*
 * Renders a notice card with an optional cover image, a title, a description and a "new" tag that
 * is shown only the first time the message is bound. The seen state lives in the message's local
 * extension under the IS_NEW key. It is saved back through IMNetEaseManager, so later binds hide
 * the tag. Tapping the card routes by router type if one is set, and otherwise opens the web URL.
 */
package com.melnerio.app.ui.im.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.melnerio.app.R;
import com.melnerio.app.ui.im.ImActionDispatcher;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.im.custom.bean.NoticeAttachment;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.library.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

import app.image.ImageLoader2;

public class MsgViewHolderContent extends MsgViewHolderBase implements View.OnClickListener {

    private ImageView bg;
    private TextView title;
    private TextView desc;
    private LinearLayout container;
    private View ivNewTag;
    /**
     * Local extension key for the seen flag; the value stored under it is a Boolean.
     */
    private static final String IS_NEW = "afafgaga";

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();
        // The cover is hidden when there is no picture URL, so the card shows text only.
        if (!StringUtil.isEmpty(attachment.getPicUrl())) {
            bg.setVisibility(View.VISIBLE);
            ImageLoader2.loadWithPlaceholder(bg.getContext(), attachment.getPicUrl(), bg, R.drawable.default_cover);
        } else {
            bg.setVisibility(View.GONE);
        }

        title.setText(attachment.getTitle());
        desc.setText(attachment.getDesc());

        container.setOnClickListener(this);

        // A missing extension or key means this message has not been marked yet, so it counts as
        // new.
        boolean isNew = true;
        Map<String, Object> localExt = message.getLocalExtension();
        if (localExt != null && localExt.containsKey(IS_NEW)) {
            isNew = (boolean) localExt.get(IS_NEW);
        }

        // The tag is shown on this bind and the flag is flipped to false right away, so the next
        // bind of the same message hides it.
        if (isNew) {
            ivNewTag.setVisibility(View.VISIBLE);
            if (localExt == null) {
                localExt = new HashMap<>();
            }
            localExt.put(IS_NEW, false);
            // Putting the map back and persisting it keeps the false flag across reloads. Without
            // updateMessageToLocal, only this in-memory message would change.
            message.setLocalExtension(localExt);
            IMNetEaseManager.get().updateMessageToLocal(message);
        } else {
            ivNewTag.setVisibility(View.GONE);
        }
    }


    @Override
    protected void inflateContentView() {
        bg = findViewById(R.id.bg_image);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        container = findViewById(R.id.layout);
        ivNewTag = findViewById(R.id.iv_new_tag);
    }

    @Override
    public void onClick(View view) {
        NoticeAttachment attachment = (NoticeAttachment) message.getAttachment();

        // Router type takes precedence over the web URL. When both are empty, the tap does
        // nothing.
        if (!StringUtil.isEmpty(attachment.getRouterType())) {

            ImActionDispatcher.handleAction(context, NumberUtils.parseType(attachment.getRouterType()), attachment.getRouterValue());

        } else if (!StringUtil.isEmpty(attachment.getWebUrl())) {

            CommonWebViewActivity.start(context, attachment.getWebUrl());

        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_content;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.bg_nim_water_drop_other_no_padding;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.bg_nim_water_drop_self_no_padding;
    }

}
