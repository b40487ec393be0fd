/*
 * Lists the mic seats a user can be moved to, with one empty-string placeholder per seat; each
 * row's state is read from AvRoomDataManager at bind time. Adapter position 0 is the host seat,
 * and position n maps to mic position n minus one, so the row at position 3 is looked up as mic 2.
 * A tap on a free seat passes its adapter position to the Consumer given to the constructor.
 */
package com.melnerio.app.avroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Single;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.Constants;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UpMicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    private Consumer<Integer> listener;
    private long userId;

    public UpMicAdapter(Context context, long userId, Consumer<Integer> listener) {
        super(R.layout.item_user_card_up_mic);
        this.context = context;
        this.listener = listener;
        this.userId = userId;

        // The strings carry no data and only their count matters: 2 seats for a CP room, otherwise
        // 4 for a single room, 6 when a game is open, and 9 in all other rooms.
        List<String> testData = new ArrayList<>();
        boolean fourMic = AvRoomDataManager.get().isCpRoom();
        if (fourMic) {
            for (int i = 0; i < 2; i++) {
                testData.add("");
            }
        } else {
            if (AvRoomDataManager.get().isSingleRoom()){
                for (int i = 0; i < 4; i++) {
                    testData.add("");
                }
            }else if (AvRoomDataManager.get().isOpenGame()){
                for (int i = 0; i < 6; i++) {
                    testData.add("");
                }
            }else {
                for (int i = 0; i < 9; i++) {
                    testData.add("");
                }
            }
        }

        setNewData(testData);
    }

    private void onMicClick(int position,View v){
        // Single.just emits the position once, synchronously, to the consumer when it is
        // subscribed.
        Single.just(position).subscribe(listener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int i = helper.getAdapterPosition();
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
        if (roomQueueInfo == null) return;

        ImageView iv_mic = helper.getView(R.id.iv_mic);
        // A seat is disabled when it is occupied, when it is the host seat in leave mode, or when
        // it is the host seat in dating mode and this userId is not a manager.
        if (roomQueueInfo.mChatRoomMember != null || (AvRoomDataManager.get().isLeaveMode() && i == 0) || (AvRoomDataManager.get().isDatingMode()&&!AvRoomDataManager.get().isManager(String.valueOf(userId))&&i==0)) {
            iv_mic.setImageResource(i==0?R.drawable.icon_up_mic_false_preside:R.drawable.icon_up_mic_false);
            helper.itemView.setClickable(false);
        } else {
            iv_mic.setImageResource(i==0?R.drawable.icon_up_mic_true_preside:R.drawable.icon_up_mic_ture);
            helper.itemView.setClickable(true);
            helper.itemView.setOnClickListener(v -> onMicClick(i,v));
        }
        TextView tv_pos = helper.getView(R.id.tv_pos);
        if (i==0){
            tv_pos.setText(AvRoomDataManager.get().isDatingMode()?"主持位":"房主位");
        }else {
            if (AvRoomDataManager.get().isDatingMode()){
                // In dating mode each seat is labelled male or female by whether its mic index, i
                // minus one, is in Constants.maleIndex.
                tv_pos.setText(i+(Constants.maleIndex.contains(i-1)?"号男神位":"号女神位"));
            }else {
                tv_pos.setText(String.format(context.getResources().getString(R.string.which_mic_position), i));
            }
        }

    }
}
