// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a voice message: its length, and tap to play.
package com.netease.nim.uikit.business.session.viewholder;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

import java.io.IOException;

/**
 * Shows the recording's length, rounded to whole seconds and at least 1, and plays it through one
 * MediaPlayer shared by all rows.
 */
public class MsgViewHolderAudio extends MsgViewHolderBase {
    private static MediaPlayer player;
    private TextView duration;

    public MsgViewHolderAudio(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void inflateContentView() {
        duration = findViewById(R.id.message_item_audio_duration);
    }

    @Override
    protected void bindContentView() {
        long seconds = Math.max(1, Math.round(((AudioAttachment) message.getAttachment()).getDuration() / 1000.0));
        duration.setText(seconds + "\"");
    }

    /** Plays the recording; a tap while one plays stops it. */
    @Override
    protected void onItemClick() {
        if (player != null) {
            player.release();
            player = null;
            return;
        }
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(((AudioAttachment) message.getAttachment()).getPath());
            p.setOnCompletionListener(mp -> {
                mp.release();
                player = null;
            });
            p.prepare();
            p.start();
            player = p;
        } catch (IOException | RuntimeException e) {
            p.release();
        }
    }
}
