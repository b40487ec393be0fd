/*
 * Lists the user's recordings in three row layouts chosen by each item's status, each with a play
 * bar, duration and re-record link; the verified layout adds play and like counts. The shared
 * playingPosition and playing fields decide which single row shows the pause icon and a moving
 * VoiceLine. A bar tap updates playingPosition and tells OnVoiceActionListener whether to play and
 * which URL. The host then calls setPlaying, which redraws all rows. Re-record taps are registered
 * as child clicks and reach the base adapter's child click listener.
 */
package com.melnerio.app.audio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.audio.widget.VoiceLine;
import com.melnerio.core.audio.bean.UserVoiceInfo;
import com.melnerio.core.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * @desc : 我的录音
 */
public class MyVoiceListAdapter extends BaseQuickAdapter<UserVoiceInfo, BaseViewHolder> {

    /**
     * Receives play requests from bar taps; when null, taps only move playingPosition.
     */
    private OnVoiceActionListener listener;
    /**
     * Adapter position of the last row tapped with a non-empty URL; -1 until such a tap.
     */
    private int playingPosition = -1;
    /**
     * Set only through setPlaying, and read only for the row at playingPosition.
     */
    private boolean playing;

    public MyVoiceListAdapter(@Nullable List<UserVoiceInfo> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        UserVoiceInfo info = getItem(position);
        // The status value is used directly as the view type, and a null item maps to 2.
        return info == null ? 2 : info.getStatus();
    }

    /**
     * Rebinds every row so the row at playingPosition switches between pause icon with moving line
     * and play icon with still line.
     */
    public void setPlaying(boolean isPlaying) {
        this.playing = isPlaying;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, UserVoiceInfo item) {
        if (item == null) {
            return;
        }
        // The holder class follows the view type, so this chain sends each item to the binder for
        // its layout.
        if (holder instanceof InReviewHolder) {
            bindInReview((InReviewHolder) holder, item);
        } else if (holder instanceof VerifiedHolder) {
            bindVerified((VerifiedHolder) holder, item);
        } else if (holder instanceof NoSubmittedHolder) {
            bindNoSubmitted((NoSubmittedHolder) holder, item);
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Status 0 gives the in-review layout, 1 the verified layout, and any other value,
        // including the 2 used for null items, the not-submitted layout.
        if (viewType == 0) {
            return createInReviewHolder(parent);
        } else if (viewType == 1) {
            return createVerifiedHolder(parent);
        } else {
            return createNoSubmittedHolder(parent);
        }
    }

    private BaseViewHolder createInReviewHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_in_review, parent, false);
        return new InReviewHolder(view);
    }

    private BaseViewHolder createNoSubmittedHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_no_submitted, parent, false);
        return new NoSubmittedHolder(view);
    }

    private BaseViewHolder createVerifiedHolder(ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_my_voice_verified, parent, false);
        return new VerifiedHolder(view);
    }

    private void bindInReview(InReviewHolder holder, UserVoiceInfo item) {
        // Shows whole seconds with an s suffix, e.g. a length of 12 reads "12s".
        holder.durationView.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        if (holder.voiceLine != null) {
            // Stops any animation left from the item this recycled holder showed before.
            holder.voiceLine.stop();
        }
        // Queued on the main thread so the play state is checked after this bind pass, using the
        // holder's adapter position at that moment.
        holder.playIcon.post(() -> refreshInReviewBar(holder));
        holder.barLayout.setOnClickListener(v -> onInReviewBarClick(item, holder, v));
        // The re-record view is handled by the base adapter's child click listener, not a local
        // one.
        holder.addOnClickListener(holder.reRecordView.getId());
    }

    private void refreshInReviewBar(InReviewHolder holder) {
        // Only the row at playingPosition can show pause; every other row is forced to the idle
        // play state.
        if (holder.getAdapterPosition() == playingPosition) {
            if (playing) {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                holder.voiceLine.start();
            } else {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                holder.voiceLine.stop();
            }
        } else {
            holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            holder.voiceLine.stop();
        }
    }

    private void onInReviewBarClick(UserVoiceInfo item, InReviewHolder holder, View v) {
        // Rows with an empty voice URL ignore taps and leave playingPosition unchanged.
        if (StringUtils.isEmpty(item.getVoiceUrl())) {
            return;
        }
        // Computed before playingPosition is overwritten: tapping row 3 while row 1 is current
        // gives true, and tapping row 3 again gives false. This local hides the playing field.
        boolean playing = !(holder.getAdapterPosition() == playingPosition);
        playingPosition = holder.getAdapterPosition();
        if (listener != null) {
            listener.onVoiceAction(playing, item.getVoiceUrl());
        }
    }

    private void bindNoSubmitted(NoSubmittedHolder holder, UserVoiceInfo item) {
        // Same flow as the in-review binder, on the not-submitted layout.
        holder.durationView.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        if (holder.voiceLine != null) {
            holder.voiceLine.stop();
        }
        holder.playIcon.post(() -> refreshNoSubmittedBar(holder));
        holder.barLayout.setOnClickListener(v -> onNoSubmittedBarClick(item, holder, v));
        holder.addOnClickListener(holder.reRecordView.getId());
    }

    /**
     * Same rule as refreshInReviewBar, applied to the not-submitted holder's views.
     */
    private void refreshNoSubmittedBar(NoSubmittedHolder holder) {
        if (holder.getAdapterPosition() == playingPosition) {
            if (playing) {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                holder.voiceLine.start();
            } else {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                holder.voiceLine.stop();
            }
        } else {
            holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            holder.voiceLine.stop();
        }
    }

    private void onNoSubmittedBarClick(UserVoiceInfo item, NoSubmittedHolder holder, View v) {
        if (StringUtils.isEmpty(item.getVoiceUrl())) {
            return;
        }
        // Same toggle rule as the in-review bar: true only when a row other than playingPosition
        // is tapped.
        boolean playing = !(holder.getAdapterPosition() == playingPosition);
        playingPosition = holder.getAdapterPosition();
        if (listener != null) {
            listener.onVoiceAction(playing, item.getVoiceUrl());
        }
    }

    private void bindVerified(VerifiedHolder holder, UserVoiceInfo item) {
        holder.durationView.setText(String.format(Locale.getDefault(), "%ds", item.getVoiceLength()));
        if (holder.voiceLine != null) {
            holder.voiceLine.stop();
        }
        holder.playIcon.post(() -> refreshVerifiedBar(holder));
        holder.barLayout.setOnClickListener(v -> onVerifiedBarClick(item, holder, v));
        holder.addOnClickListener(holder.reRecordView.getId());
        // Counts use the default locale, e.g. a play count of 30 reads "30人听过".
        holder.heardCountView.setText(String.format(Locale.getDefault(), "%d人听过", item.getPlayCount()));
        holder.likeCountView.setText(String.format(Locale.getDefault(), "%d人喜欢", item.getLikeCount()));
    }

    /**
     * Same rule as refreshInReviewBar, applied to the verified holder's views.
     */
    private void refreshVerifiedBar(VerifiedHolder holder) {
        if (holder.getAdapterPosition() == playingPosition) {
            if (playing) {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_pause);
                holder.voiceLine.start();
            } else {
                holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
                holder.voiceLine.stop();
            }
        } else {
            holder.playIcon.setImageResource(R.drawable.ic_voice_bar_play);
            holder.voiceLine.stop();
        }
    }

    private void onVerifiedBarClick(UserVoiceInfo item, VerifiedHolder holder, View v) {
        if (StringUtils.isEmpty(item.getVoiceUrl())) {
            return;
        }
        // Same toggle rule as the other two bar handlers.
        boolean playing = !(holder.getAdapterPosition() == playingPosition);
        playingPosition = holder.getAdapterPosition();
        if (listener != null) {
            listener.onVoiceAction(playing, item.getVoiceUrl());
        }
    }

    /**
     * Replaces any earlier listener; null stops play requests from being sent.
     */
    public void setOnVoiceActionListener(OnVoiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * in review
     */
    private class InReviewHolder extends BaseViewHolder {
        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationView;
        LinearLayout barLayout;
        TextView reRecordView;

        /**
         * The three layouts use the same ids for the bar, play icon, line, duration and re-record
         * views, so each holder finds them the same way.
         */
        InReviewHolder(View itemView) {
            super(itemView);
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationView = itemView.findViewById(R.id.tv_voice_duration);
            reRecordView = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    /**
     * no submitted
     */
    private class NoSubmittedHolder extends BaseViewHolder {

        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationView;
        LinearLayout barLayout;
        TextView reRecordView;

        NoSubmittedHolder(View itemView) {
            super(itemView);
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationView = itemView.findViewById(R.id.tv_voice_duration);
            reRecordView = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    /**
     * verified
     */
    private class VerifiedHolder extends BaseViewHolder {

        ImageView playIcon;
        VoiceLine voiceLine;
        TextView durationView;
        LinearLayout barLayout;
        TextView heardCountView;
        TextView likeCountView;
        TextView reRecordView;

        VerifiedHolder(View itemView) {
            super(itemView);
            // Beyond the shared ids, the verified layout also has to provide the heard-count and
            // like-count views.
            barLayout = itemView.findViewById(R.id.layout_voice_bar);
            playIcon = itemView.findViewById(R.id.iv_voice_bar_play);
            voiceLine = itemView.findViewById(R.id.layout_voice_line);
            durationView = itemView.findViewById(R.id.tv_voice_duration);
            heardCountView = itemView.findViewById(R.id.tv_voice_heard_count);
            likeCountView = itemView.findViewById(R.id.tv_voice_like_count);
            reRecordView = itemView.findViewById(R.id.tv_re_recording);
        }
    }

    public interface OnVoiceActionListener {
        /**
         * play/pause
         *
         * @param play     true if a different item than the current one was tapped
         * @param voiceUrl voice url
         */
        void onVoiceAction(boolean play, String voiceUrl);

    }
}
