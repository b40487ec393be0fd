/*
 * Bottom-sheet dialog with two 0–100 sliders, one for music playback volume and one for recording
 * volume, both read from and written to PlayerModel. onCreate sets each slider and its percentage
 * label from the current values. The dialog itself listens to both sliders, pushing each change
 * back to PlayerModel and refreshing the matching label.
 */
package app.ui.volume;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaratra.utils.DensityUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.core.music.model.PlayerModel;

public class VoiceVolumeDialog extends BottomSheetDialog implements SeekBar.OnSeekBarChangeListener {

    private SeekBar musicVoiceSeek;
    private SeekBar voiceSeek;
    private TextView musicVoiceText;
    private TextView voiceText;
    private Context context;

    public VoiceVolumeDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_voice_seek);
        this.setCanceledOnTouchOutside(true);
        this.musicVoiceSeek = (SeekBar) this.findViewById(R.id.music_voice_seek);
        musicVoiceSeek.setMax(100);
        // Progress is set before the listener is attached, so opening the dialog doesn't echo the
        // current volume back into PlayerModel.
        musicVoiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        musicVoiceSeek.setOnSeekBarChangeListener(this);
        this.voiceSeek = (SeekBar) this.findViewById(R.id.voice_seek);
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getCurrentRecordingVolume());
        voiceSeek.setOnSeekBarChangeListener(this);
        musicVoiceText = findViewById(R.id.music_voice_number);
        voiceText = findViewById(R.id.voice_number);

        musicVoiceText.setText(PlayerModel.get().getCurrentVolume() + "%");
        voiceText.setText(PlayerModel.get().getCurrentRecordingVolume() + "%");

        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // Sheet height plus the navigation bar, if there is one
            int dimension = (int) context.getResources().getDimension(R.dimen.dialog_gift_height);
            // For example, a 300 px sheet dimension with a 120 px navigation bar gives a peek
            // height of 420 px; without a bar it stays at 300 px.
            int addition = DensityUtils.hasNavigationBar(context) ? DensityUtils.getNavigationBarHeight( context ) : 0;
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(dimension + addition);
        }
        // The window spans the full width, and a dim amount of 0 leaves the content behind the
        // sheet undimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setDimAmount(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider other than the music one is treated as the recording slider. fromUser is
        // ignored, so programmatic progress changes also reach PlayerModel.
        if (seekBar == musicVoiceSeek) {
            PlayerModel.get().seekVolume(progress);
            musicVoiceText.setText(progress + "%");
        } else {
            PlayerModel.get().seekRecordingVolume(progress);
            voiceText.setText(progress + "%");
        }
    }

    /**
     * Left empty because volume is applied continuously in onProgressChanged rather than when a
     * touch ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
