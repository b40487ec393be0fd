/*
 * Shows voice cards as a stacked deck whose look depends only on row position: the top card is
 * fully shown with its change control, and the next two are dimmed shells with hidden text. Taps
 * on the change control go to an OnCardActionListener. removeCard drops an entry and rebinds every
 * row, so the stack shifts up. The list passed in is kept and changed in place.
 */
package com.melnerio.app.audio.adapter;

import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.core.audio.bean.VoiceCardInfo;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    private List<VoiceCardInfo> cards;
    private OnCardActionListener listener;

    public CardAdapter(List<VoiceCardInfo> cards) {
        // A null list becomes an empty one, so getItemCount and binding never dereference null.
        this.cards = cards == null ? new ArrayList<>() : cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // A null entry is skipped, so its recycled views keep whatever alpha and text they last
        // showed.
        if (cards.get(position)==null){
            return;
        }
        // Position 1 gets card alpha 0.5 and position 2 gets 0.3, with title and content at 0 for
        // both, so only card outlines show beneath the top; from position 3 on everything is
        // transparent.
        if (position == 0) {
            holder.cardLayout.setAlpha(1f);
            holder.titleView.setAlpha(1f);
            holder.contentView.setAlpha(1f);
        } else if (position == 1) {
            holder.cardLayout.setAlpha(0.5f);
            holder.titleView.setAlpha(0f);
            holder.contentView.setAlpha(0f);
        } else if (position == 2) {
            holder.cardLayout.setAlpha(0.3f);
            holder.titleView.setAlpha(0f);
            holder.contentView.setAlpha(0f);
        } else {
            holder.cardLayout.setAlpha(0f);
            holder.titleView.setAlpha(0f);
            holder.contentView.setAlpha(0f);
        }
        holder.titleView.setText(cards.get(position).getTitle());
        holder.contentView.setText(cards.get(position).getPlayBook());
        holder.changeLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.changeLayout.setOnClickListener(v -> onCardClick(holder, v));
        // Posted so getLineCount is read after the TextView has laid out the new text.
        holder.contentView.post(() -> showShadowIfOverflow(holder));
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_voice_card, parent, false);
        return new CardViewHolder(v);
    }

    public void removeCard(int position) {
        cards.remove(position);
        // A full refresh rather than an item removal, because each remaining row's alpha and
        // change-control visibility depend on its new position.
        notifyDataSetChanged();
    }

    public VoiceCardInfo getFirstCard() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return cards.get(0);
    }

    private void onCardClick(CardViewHolder holder, View v) {
        if (listener != null) {
            // Passes the holder, not a position or card, so the listener works out which card was
            // acted on.
            listener.onCardAction(holder);
        }
    }

    public void setOnCardActionListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    private static void showShadowIfOverflow(CardViewHolder holder) {
        int offset = 5;
        // More than five laid-out lines shows the bottom shadow: 6 lines shows it, 5 hides it.
        int lineCount = holder.contentView.getLineCount();
        holder.shadowView.setVisibility(lineCount > offset ? View.VISIBLE : View.GONE);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        FrameLayout cardLayout;
        RelativeLayout changeLayout;
        TextView titleView;
        TextView contentView;
        View shadowView;

        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.layout_voice_card);
            titleView = itemView.findViewById(R.id.tv_voice_card_title);
            contentView = itemView.findViewById(R.id.tv_voice_card_content);
            changeLayout = itemView.findViewById(R.id.layout_voice_card_change);
            shadowView = itemView.findViewById(R.id.iv_voice_card_bottom_shadow);
            // Lets the content scroll within the view's bounds, so lines past the visible area can
            // be reached.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    public interface OnCardActionListener {

        void onCardAction(RecyclerView.ViewHolder holder);
    }
}
