/*
 * Binds the eight view fields of RecordingVoiceActivity by id and clears them again on unbind. A
 * required view that is missing or of the wrong type fails at bind time. The constructor must run
 * before the activity reads the fields, and unbind works only once, since a second call throws.
 */
package com.melnerio.app.audio;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.audio.widget.RingProgressView;
import com.melnerio.app.audio.widget.VoiceCardRecyclerView;
import com.melnerio.app.audio.widget.VoiceWave;

import butterknife.internal.Utils;

public class RecordingVoiceActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while the views are bound; unbind sets it to null first so that a repeated call is
     * caught.
     */
    private RecordingVoiceActivity target;

    @UiThread
    public RecordingVoiceActivity_ViewBinding(RecordingVoiceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up each id inside source and casts it; the quoted text
        // names the field in the error raised when a view is absent.
        target.recyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recycler_view_card, "field 'recyclerViewCard'", VoiceCardRecyclerView.class);
        target.tvRecordHint = Utils.findRequiredViewAsType(source, R.id.tv_record_hint, "field 'tvRecordHint'", TextView.class);
        target.tvRecordChronometer = Utils.findRequiredViewAsType(source, R.id.tv_record_chronometer, "field 'tvRecordChronometer'", Chronometer.class);
        target.tvRecordLeftIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_left_icon, "field 'tvRecordLeftIcon'", TextView.class);
        target.viewProgress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'viewProgress'", RingProgressView.class);
        target.ivRecordCenterIcon = Utils.findRequiredViewAsType(source, R.id.iv_record_center_icon, "field 'ivRecordCenterIcon'", ImageView.class);
        target.tvRecordRightIcon = Utils.findRequiredViewAsType(source, R.id.tv_record_right_icon, "field 'tvRecordRightIcon'", TextView.class);
        target.voiceWave = Utils.findRequiredViewAsType(source, R.id.voice_wave, "field 'voiceWave'", VoiceWave.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared after the stored reference has been
        // dropped.
        RecordingVoiceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerViewCard = null;
        target.tvRecordHint = null;
        target.tvRecordChronometer = null;
        target.tvRecordLeftIcon = null;
        target.viewProgress = null;
        target.ivRecordCenterIcon = null;
        target.tvRecordRightIcon = null;
        target.voiceWave = null;
    }
}
