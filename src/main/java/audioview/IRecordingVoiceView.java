package audioview;

import android.content.Intent;

import com.melnerio.core.audio.bean.VoiceCardInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The voice recording screen as its presenter drives it: the record state (0 ready, 1 recording,
 * 2 recorded), the timer, the volume wave, playback of the take, the script cards and saving.
 */
public interface IRecordingVoiceView extends BaseView {

    void initTitleBar(String title);

    Long getCurrentCardId();

    Long getVoiceId();

    void addVoiceCards(List<VoiceCardInfo> cards);

    void updateRecordState(int state);

    void startChronometer();

    void stopChronometer();

    void showRecordedTime(int time);

    void showVoiceWave();

    void hideVoiceWave();

    void updateVolume(double volume);

    void updatePlayState(boolean playing);

    void showLoading();

    void dismissLoading();

    void showSaveVoiceDialog();

    void showExitRoomDialog();

    void finishWithResult(Intent data);
}
