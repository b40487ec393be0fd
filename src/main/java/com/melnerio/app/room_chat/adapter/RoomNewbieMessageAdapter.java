/*
 * Binds preset newbie messages to rows, each showing the text and a radio button mirroring the
 * item's check flag. Taps on the row root are reported through the base adapter's child-click
 * mechanism.
 */
package com.melnerio.app.room_chat.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.bean.RoomNewbieMessageInfo;

public class RoomNewbieMessageAdapter extends BaseQuickAdapter<RoomNewbieMessageInfo.ListBean, BaseViewHolder> {

    private MessageSelectListener listener;

    public RoomNewbieMessageAdapter() {
        super(R.layout.newbie_message_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomNewbieMessageInfo.ListBean item) {
        if (item == null) {
            return;
        }
        RadioButton rbMessage = helper.getView(R.id.rb_message);
        helper.setText(R.id.tv_message, item.getMessage())
                .addOnClickListener(R.id.root_view);
        // Both states are set explicitly so a recycled row never keeps the previous item's check
        // mark.
        if (item.isCheck()) {
            rbMessage.setChecked(true);
        } else {
            rbMessage.setChecked(false);
        }
    }


    public void setListener(MessageSelectListener listener) {
        this.listener = listener;
    }

    public interface MessageSelectListener {
    }
}
