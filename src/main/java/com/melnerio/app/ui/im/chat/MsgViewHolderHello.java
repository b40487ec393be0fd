/*
 * Shows a newbie greeting message and, on tap, tries to take the reader into the room the greeting
 * names. bindContentView caches inRoomUid and uid from the attachment. onClick then asks
 * AvRoomModel for the room of uid and enters it only when that room still matches inRoomUid. If it
 * does not match, a toast is shown instead of opening a different room.
 */
package com.melnerio.app.ui.im.chat;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.core.im.custom.bean.NewbieHelloAttachment;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

public class MsgViewHolderHello extends MsgViewHolderBase implements View.OnClickListener {
    private TextView content;

    /**
     * Room uid taken from the greeting; a value of 0 makes taps do nothing.
     */
    private long inRoomUid;
    /**
     * Kept as a string and parsed to a long only when tapped.
     */
    private String uid;

    public MsgViewHolderHello(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        NewbieHelloAttachment attachment = (NewbieHelloAttachment) message.getAttachment();
        inRoomUid = attachment.getNewbieHelloInfo().getInRoomUid();
        uid = attachment.getNewbieHelloInfo().getUid();

        content.setText(attachment.getNewbieHelloInfo().getMessage());
    }

    @Override
    protected void inflateContentView() {
        content = (TextView) findViewById(R.id.content);
        content.setOnClickListener(this);
    }

    /**
     * CheckResult is suppressed because the returned subscription is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {

        if (inRoomUid == 0)
            return;

        // The BiConsumer receives either the room or the error, and both failure paths show the
        // same toast.
        AvRoomModel.get().getUserRoom(Long.parseLong(uid))
                .compose(RxHelper.singleMainResult())
                .compose(RxHelper.handleSchAndExce())
                .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                    @Override
                    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
                        if (throwable == null) {
                            // Enters only if the user's current room exists, has a positive uid
                            // and equals inRoomUid. For example, inRoomUid 1001 with a current
                            // room of 1002 shows the toast.
                            if (roomInfo != null
                                    && roomInfo.getUid() > 0
                                    && roomInfo.getUid() == inRoomUid) {
                                AVRoomActivity.startRoom(context, inRoomUid);
                            } else {
                                ToastUtils.show("来聊聊天嘛~");
                            }
                        } else {
                            ToastUtils.show("来聊聊天嘛~");
                        }
                    }
                });
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_hello;
    }
}
