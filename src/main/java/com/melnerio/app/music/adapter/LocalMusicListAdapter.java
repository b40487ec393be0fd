/*
 * Shows locally stored songs as list rows, each with a song name, an artist and a delete button,
 * and passes row taps and delete taps to a single listener. The host sets the song to highlight
 * through setCurrentBean. convert compares each row's item with that song using equals, drawing
 * the match in the app colour and every other row in grey tones. The highlight is read only while
 * a row is bound, so after changing it the host must rebind the rows, for example with
 * notifyDataSetChanged.
 */
package com.melnerio.app.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.music.db.bean.LocalMusicBean;

public class LocalMusicListAdapter extends BaseQuickAdapter<LocalMusicBean, LocalMusicListAdapter.ViewHolder> {

    /**
     * Looks up the row's four views once, when the holder is created, so each later bind reuses
     * them instead of searching again.
     */
    public class ViewHolder extends BaseViewHolder {

        RelativeLayout container;
        ImageView deleteButton;
        TextView artistNameView;
        TextView musicNameView;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            deleteButton = view.findViewById(R.id.delete_btn);
            musicNameView = view.findViewById(R.id.music_name);
            artistNameView = view.findViewById(R.id.artist_name);
        }
    }

    /**
     * Both callbacks receive the row's item and the layout position that was read when the row was
     * last bound.
     */
    public interface ItemActionListener {
        void onMusicClick(LocalMusicBean data, int position);
        void onMusicDelete(LocalMusicBean data, int position);
    }


    /**
     * The song drawn highlighted. A null value matches no row, because equals is called on the
     * non-null item.
     */
    private LocalMusicBean currentBean;
    private ItemActionListener actionListener;

    public LocalMusicListAdapter() {
        super(R.layout.list_item_local_music);
    }

    @Override
    protected void convert(final ViewHolder holder, LocalMusicBean item) {
        if (item == null) {
            return;
        }
        // The position is read once here and captured by both click lambdas below.
        final int position = holder.getLayoutPosition();
        holder.musicNameView.setText(item.getSongName());
        holder.artistNameView.setText(item.getArtistName());

        if (item.equals(currentBean)) {
            holder.musicNameView.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
            holder.artistNameView.setTextColor(ContextCompat.getColor(mContext, R.color.appColor));
        }
        else {
            // Both colours are set in this branch as well, because a recycled row may still carry
            // the highlight colour from an earlier bind.
            holder.musicNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            holder.artistNameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        }

        holder.deleteButton.setTag(item);
        // The listeners are replaced on every bind, so a recycled row reports its current item and
        // not the one it showed before.
        holder.deleteButton.setOnClickListener(v -> {
            onDeleteClick(item, position, v);
        });
        holder.container.setOnClickListener(v -> {
            onItemClick(item, position, v);
        });
    }

    public void setCurrentBean(LocalMusicBean currentBean) {
        this.currentBean = currentBean;
    }
    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void onItemClick(LocalMusicBean data, int position, View v) {
        if (actionListener != null) {
            actionListener.onMusicClick(data, position);
        }
    }
    private void onDeleteClick(LocalMusicBean data, int position, View v) {
        if (actionListener != null) {
            actionListener.onMusicDelete(data, position);
        }
    }

}
