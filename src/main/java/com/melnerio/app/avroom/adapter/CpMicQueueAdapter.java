/*
 * Lays out a two-seat room mic list in a three-column grid, where adapter position 0 becomes a
 * boss seat two columns wide and position 1 a one-column seat beside it. The base class maps
 * adapter positions to mic positions by subtracting one, so the boss seat binds mic position -1
 * and the other seat binds mic position 0. Both holders reuse the base MicViewHolder binding, and
 * each changes only the label shown on an empty seat.
 */
package com.melnerio.app.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.bean.RoomQueueInfo;

/**
 * <p> CP房 麦上Adapter</p>
 */
public class CpMicQueueAdapter extends MicQueueAdapter2 {

    public CpMicQueueAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindToRecyclerView(RecyclerView roomEffectMicRecyclerView) {
        // Three spans per row: position 0 takes 2 and position 1 takes 1, and getItemCount caps
        // the list at 2 items, so the two seats fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        roomEffectMicRecyclerView.setLayoutManager(layoutManager);
        roomEffectMicRecyclerView.setAdapter(this);
    }

    @Override
    public String getType() {
        return "cp";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from the base getItemViewType, which returns it only for adapter
        // position 0, so only that position gets the boss layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cp_boss_micro, parent, false);
            return new BossSeatViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_cp, parent, false);
        return new CpSeatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Replaces the base count of 9, so only mic positions -1 and 0 are ever bound.
        return 2;
    }

    public class BossSeatViewHolder extends MicViewHolder {

        BossSeatViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo micInfo, int position) {
            super.bind(micInfo, position);
        }

        @Override
        public void resetView() {
            super.resetView();
        }

        @Override
        protected void showEmptySeat(int position) {
            // The base call first sets the number badge to position + 1, which is 0 for the boss
            // seat, and then its own label is overwritten here.
            super.showEmptySeat(position);
            nick.setText("未上座");
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    public class CpSeatViewHolder extends MicViewHolder {

        CpSeatViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(RoomQueueInfo micInfo, int position) {
            super.bind(micInfo, position);
        }

        @Override
        protected void showEmptySeat(int position) {
            super.showEmptySeat(position);
            // Same override as the boss seat: the base badge stays, and its label is replaced.
            nick.setText("未上座");
        }
    }

}
