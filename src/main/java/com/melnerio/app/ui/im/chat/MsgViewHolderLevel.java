/*
 * Shows a level-up notice with an icon, a congratulation line with the new level name, and a tap
 * target that opens the user level web page. The attachment's second value picks the variant: 241
 * gives the user-level icon and text, and 242 gives the charm-level ones.
 */
package com.melnerio.app.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.im.custom.bean.LevelUpAttachment;

public class MsgViewHolderLevel extends MsgViewHolderBase {
    private ImageView avatar;
    private TextView giftName;

    private LinearLayout container;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        LevelUpAttachment attachment = (LevelUpAttachment) message.getAttachment();

        // Values other than 241 and 242 change nothing in this method.
        if (attachment.getSecond() == 241) {

            avatar.setImageResource(R.drawable.ic_chat_user_level);
            giftName.setText("恭喜!您的等级已到达" + attachment.levelName);
            // Both branches open the same level URL; only the icon and text differ.
            container.setOnClickListener(v -> {
                CommonWebViewActivity.start(context, UriProvider.getUserLevelUrl());
            });

        } else if ((attachment.getSecond() == 242)) {
            // 魅力等级

            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜!您的魅力等级已到达" + attachment.levelName);
            container.setOnClickListener(v -> {
                CommonWebViewActivity.start(context, UriProvider.getUserLevelUrl());
            });

        }
    }

    @Override
    protected void inflateContentView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        container = (LinearLayout) findViewById(R.id.layout_container);
        giftName = (TextView) findViewById(R.id.gift_name);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }
}
