/*
 * Binds shared songs into list rows that show "song - author" and the uploader's nickname, and
 * disables the add button for songs already in the local list. The add button is registered
 * through the base adapter's child-click mechanism. Its clicks therefore go to whatever
 * item-child-click listener the host sets, not to a listener held in this adapter.
 */
package com.melnerio.app.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.music.bean.ShareMusicInfo;

public class ShareMusicListAdapter extends BaseQuickAdapter<ShareMusicInfo, ShareMusicListAdapter.ViewHolder> {

    public ShareMusicListAdapter() {
        super(R.layout.list_item_share_music);
    }


    @Override
    protected void convert(ViewHolder holder, ShareMusicInfo item) {
        holder.musicNameView.setText(String.format("%s - %s", item.getSongName(), item.getAuthor()));
        holder.artistNameView.setText(String.format("上传者：%s", item.getNick()));
        // The button's enabled state changes only when the row is rebound, so the in-local flag
        // must be current at bind time.
        holder.addButton.setEnabled(!item.isInLocalList());
        holder.addOnClickListener(holder.addButton.getId());
    }

    public class ViewHolder extends BaseViewHolder {

        RelativeLayout container;
        ImageView addButton;
        TextView artistNameView;
        TextView musicNameView;

        public ViewHolder(View view) {
            super(view);

            musicNameView = itemView.findViewById(R.id.music_name);
            artistNameView = itemView.findViewById(R.id.artist_name);
            addButton = itemView.findViewById(R.id.add_btn);
            container = itemView.findViewById(R.id.container);
        }
    }
}
