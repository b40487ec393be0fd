/*
 * Lays out the room's mic seats in a four-column grid, with adapter position 0 as a full-width
 * header row (view type 1) and every later position p bound to mic seat p-1 from
 * AvRoomDataManager. The span lookup, getItemViewType and onCreateViewHolder must agree that
 * position 0 is the header, and onBindViewHolder applies the matching one-position shift. Seat
 * index 7 gets its own up-mic image and its own empty-seat label and number badge.
 */
package com.melnerio.app.avroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;

public class MicQueueGridAdapter extends MicQueueAdapter2 {

    public MicQueueGridAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Position 0 takes all four spans, so the header fills one row and the seats follow four
        // per row. For example, adapter positions 1 to 4 (seats 0 to 3) form the first seat row
        // and positions 5 to 8 (seats 4 to 7) the second.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        // The shift by one skips the header, so for position 0 this asks for mic position -1. When
        // no queue info comes back, the holder is left as it was and not bound.
        RoomQueueInfo roomQueueInfo = avRoomDataManager.getRoomQueueMemberInfoByMicPosition(position - 1);
        if(roomQueueInfo == null){
            return;
        }
        ((MicViewHolder) holder).bind(roomQueueInfo, position-1);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only position 0 reports view type 1, so exactly one header holder is created; every
        // other row is a seat item.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new RoomInfoViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
        return new MicItemViewHolder(view);
    }

    @Override
    public String getType() {
        return "normal";
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    class MicItemViewHolder extends CharmViewHolder {

        MicItemViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // The position here is already the seat index, so seat 7 is adapter position 8, the
            // last cell of the second seat row.
            if (position == 7) {
                upImage.setImageResource(R.drawable.icon_room_up_micro_vip);
            } else {
                upImage.setImageResource(R.drawable.icon_room_up_micro);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void showEmptySeat(int position) {

            // Seat 7 shows a white fixed label instead of the default empty look. The badge reads
            // position + 1, which is "8" here. It is styled only when the layout provides a number
            // view.
            if (position == 7) {
                nick.setTextColor(0xFFFFFFFF);
                nick.setText("老板位");
                if (number != null) {
                    number.setBackgroundResource(R.drawable.shape_micro_vip);
                    number.setTextColor(0xFFFFFFFF);
                    number.setText(String.valueOf(position + 1));
                }
            } else {
                super.showEmptySeat(position);
            }
        }
    }
}
