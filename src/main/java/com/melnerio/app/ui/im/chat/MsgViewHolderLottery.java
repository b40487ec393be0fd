/*
 * Shows a fixed lottery message whose text comes from the layout; tapping it opens the lottery
 * activity page in a web view.
 */
package com.melnerio.app.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;

public class MsgViewHolderLottery extends MsgViewHolderBase implements View.OnClickListener {

    private TextView content;

    public MsgViewHolderLottery(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    /**
     * Nothing to bind, because this holder reads nothing from the message.
     */
    @Override
    protected void bindContentView() {
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.content);
        // The listener is set once at inflation, since the target page never depends on the
        // message.
        content.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        CommonWebViewActivity.start(context, UriProvider.getLotteryActivityPage());
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lottery;
    }
}
