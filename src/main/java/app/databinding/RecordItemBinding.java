/*
 * Wraps the skill voice record layout and switches it between recording and playback. setState
 * decides which views show, applyState swaps the play and pause icon, and setAudioPath fills the
 * duration label. setClickListener sends clicks on the five buttons to one listener. Views are
 * looked up by id once, when bind or inflate creates the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of layout_skill_record: the views the screen uses, by id.
 */
public final class RecordItemBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.skill.widget.TimerRecorderView recorderView;

    @NonNull
    public final android.widget.TextView cancelButton;

    @NonNull
    public final android.widget.ImageView ivPlay;

    @NonNull
    public final android.widget.TextView tvSound;

    @NonNull
    public final android.widget.TextView btnDelete;

    @NonNull
    public final android.widget.TextView btnRestart;

    /** State 0 offers recording, 5 is recording (with cancel); any other state shows the saved voice. */
    public void setState(int state) {
        // For example, state 5 shows the recorder and cancel and hides the four saved-voice views;
        // state 0 shows the recorder only; state 3 hides both and shows the saved views.
        boolean record = state == 0 || state == 5;
        recorderView.setVisibility(record ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        int saved = record ? View.GONE : View.VISIBLE;
        ivPlay.setVisibility(saved);
        tvSound.setVisibility(saved);
        btnDelete.setVisibility(saved);
        btnRestart.setVisibility(saved);
    }

    /** The saved voice's label: its length in seconds. */
    public void setAudioPath(String audioPath) {
        // The value is printed as given with an s appended, e.g. "12" becomes "12s".
        tvSound.setText(audioPath + "s");
    }

    /** Play state 10 is playing: the play button turns into pause. */
    public void applyState(int playState) {
        // Any state other than 10 shows the play icon.
        ivPlay.setImageResource(playState == 10 ? R.drawable.ic_skill_pause : R.drawable.ic_skill_play);
    }

    /**
     * The five views share one listener, which must tell them apart by view id; the recorder view
     * gets none here, and passing null removes the listeners.
     */
    public void setClickListener(View.OnClickListener listener) {
        ivPlay.setOnClickListener(listener);
        tvSound.setOnClickListener(listener);
        btnDelete.setOnClickListener(listener);
        btnRestart.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    private RecordItemBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        recorderView = rootView.findViewById(R.id.recorder_view);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        ivPlay = rootView.findViewById(R.id.iv_play);
        tvSound = rootView.findViewById(R.id.tv_sound);
        btnDelete = rootView.findViewById(R.id.btn_delete);
        btnRestart = rootView.findViewById(R.id.btn_restart);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, then added to the parent only when asked; attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_skill_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecordItemBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new RecordItemBinding((android.widget.LinearLayout) rootView);
    }
}
