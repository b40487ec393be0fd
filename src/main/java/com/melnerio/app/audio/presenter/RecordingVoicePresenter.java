/*
 * Runs a voice-recording screen as a three-state machine (ready, recording, recorded) held in
 * recordState, and keeps the view in step through getMvpView(). The button handler dispatches on
 * the state: ready starts recording or asks to leave the current room, recording stops the
 * recorder, and recorded uploads the file and then saves the voice record. Recorder callbacks set
 * the file and duration, move the state, and start or stop a Handler that polls loudness every 500
 * ms. Playback of the finished file goes through the AudioPlayer singleton. initAudioManager must
 * run before any recording call, since startRecording and stopRecording use audioManager without a
 * null check.
 */
package com.melnerio.app.audio.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import io.reactivex.SingleObserver;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.audio.AudioModel;
import com.melnerio.core.audio.AudioPlayAndRecordManager;
import com.melnerio.core.audio.bean.SaveVoiceSuccessResultInfo;
import com.melnerio.core.audio.bean.VoiceCardInfo;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.file.FileModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import media.player.AudioPlayer;
import media.player.PlayerHelper;
import media.player.PlayerListener;

import audioview.IRecordingVoiceView;

public class RecordingVoicePresenter extends BaseMvpPresenter<IRecordingVoiceView> {
    /**
     * Created anew in each startRecording call, and destroyed and nulled by resetRecorder; the
     * volume poll reads it on every tick.
     */
    private AudioRecorder recorder;
    /**
     * Set in onRecordSuccess even when the take is rejected as too short; resetRecorder does not
     * clear it, and it feeds both upload and playback.
     */
    private File audioFile;
    /**
     * Set only when the upload succeeds, then sent to saveVoice and returned to the caller in the
     * result intent.
     */
    private String uploadedUrl;
    private AudioPlayAndRecordManager audioManager;
    /**
     * Length of the last take in whole seconds, rounded from milliseconds.
     */
    private int audioDuration;

    private static final int STATE_READY = 0;          // 准备录音
    private static final int STATE_RECORDING = 1;      // 录音中
    private static final int STATE_RECORDED = 2;       // 已录音

    /**
     * Read by onRecordButtonClick, togglePlayback, onClose and stopPlaybackAndReset to decide what
     * each action does.
     */
    private int recordState = STATE_READY;              // 当前录音状态

    /**
     * Message 1 re-posts itself every 500 ms, so one sendEmptyMessage in onRecordStart keeps
     * polling until a recorder callback removes message 1.
     */
    private Handler volumeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 获取音量大小，并转换为dB
                    double amplitude = recorder.getCurrentRecordMaxAmplitude() / 100.0;
                    // Dividing by 100 first keeps quiet input at 0 dB instead of negative: a max
                    // amplitude of 10000 gives 100, so 20·log10(100) = 40 dB, and anything up to
                    // 100 gives 0.
                    double volume = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
                    Log.d("RecordingVoiceActivity", "volume--->分贝 = " + volume);
                    if (getMvpView() != null) {
                        getMvpView().updateVolume(volume);
                    }
                    volumeHandler.sendEmptyMessageDelayed(1, 500);
                    break;
            }
            return false;
        }
    });

    // 开始或显示房间提示
    private void startOrShowRoomTip() {
        // A non-null current room means the user is in a room; recording is not started here, and
        // the view is asked to show an exit-room dialog instead.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (getMvpView() != null) {
                getMvpView().showExitRoomDialog();
            }
        } else {
            startRecording();
        }
    }

    // 上传音频
    private void uploadAudio() {
        // Does nothing until a take has been recorded, because audioFile stays null until then.
        if (audioFile != null) {
            Log.i("result_url", "upload before:" + audioFile.getAbsolutePath());
            if (getMvpView() != null) {
                getMvpView().showLoading();
            }
            // The loading indicator stays up on success, because saveVoice2 is the step that
            // dismisses it.
            FileModel.get().uploadFile(audioFile.getAbsolutePath())
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            uploadedUrl = url;
                            Log.i("result_url", "upload success:" + uploadedUrl);
                            saveVoice2();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // recordState stays RECORDED, so pressing the button again retries the
                            // upload.
                            ToastUtils.show("上传失败");
                            if (getMvpView() != null) {
                                getMvpView().dismissLoading();
                            }
                        }
                    });
        }
    }

    // 处理短时间录音
    private void handleShortRecord() {
        // Also reached from onRecordFail, so a failed recording shows the same short-recording
        // toast and returns to READY.
        ToastUtils.show("录音时间少于5秒");
        resetRecorder();
    }

    private void saveVoice2() {
        if (getMvpView() != null) {
            // Both ids come from the view, so the save is skipped entirely when no view is
            // attached.
            Long skId = getMvpView().getVoiceId();
            Long price = getMvpView().getCurrentCardId();
            // The value from getCurrentCardId, held in price, is passed in that position together
            // with the uid, the uploaded URL and the rounded duration.
            AudioModel.get().saveVoice(AuthModel.get().getCurrentUid(), uploadedUrl, audioDuration, price, skId, 0)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new DontWarnObserver<SaveVoiceSuccessResultInfo>() {
                        @Override
                        public void accept(SaveVoiceSuccessResultInfo data, String error) {
                            super.accept(data, error);
                            if (getMvpView() == null) {
                                return;
                            }
                            // A null error means the save worked; the screen then resets, then
                            // finishes with AUDIO_FILE and AUDIO_DURA extras for the caller.
                            if (error == null) {
                                StatisticManager.Instance().onEvent("my_sound_record_save", "我的声音-保存录音");
                                resetRecorder();
                                getMvpView().dismissLoading();
                                ToastUtils.show("你的声音已放入瓶子啦");
                                Intent intent = new Intent();
                                intent.putExtra("AUDIO_FILE", uploadedUrl);
                                intent.putExtra("AUDIO_DURA", audioDuration);
                                getMvpView().finishWithResult(intent);
                            } else {
                                ToastUtils.show(error);
                                getMvpView().dismissLoading();
                            }
                        }
                    });
        }
    }
    
    /**
     * Returns to READY and frees the recorder, but keeps audioFile and uploadedUrl.
     */
    private void resetRecorder() {
        recordState = STATE_READY;
        if (getMvpView() != null) {
            getMvpView().updateRecordState(recordState);
        }
        if (recorder != null) {
            recorder.destroyAudioRecorder();
            recorder = null;
        }
    }

    private void setStateRecorded() {
        recordState = STATE_RECORDED;
        if (getMvpView() != null) {
            getMvpView().updateRecordState(recordState);
        }
    }

    // 开始录音
    private void startRecording() {
        // The state switches before the recorder is created, so another button press during
        // start-up goes to stopRecording rather than starting a second recorder.
        recordState = STATE_RECORDING;
        if (getMvpView() != null) {
            getMvpView().updateRecordState(recordState);
            getMvpView().showVoiceWave();
        }
        // The view is cast to Context, so the attached view must be a Context such as an Activity.
        recorder = audioManager.getAudioRecorder((Context) mMvpView, new IAudioRecordCallback() {
            @Override
            public void onRecordReady() {
                Log.d("RecordingVoiceActivity", "onRecordReady");
            }

            @Override
            public void onRecordStart(File audioFile, RecordType recordType) {
                Log.d("RecordingVoiceActivity", "onRecordStart : " + audioFile.getPath() + "type: " + recordType.name());
                volumeHandler.sendEmptyMessage(1);
                if (getMvpView() != null) {
                    getMvpView().startChronometer();
                }
            }

            @Override
            public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
                // For example 4600 ms gives 4.6 s, which rounds to 5 and is kept, while 4400 ms
                // rounds to 4 and is rejected, so the real cut-off is 4.5 s.
                double totalS = audioLength / 1000.0;
                audioDuration = (int) Math.round(totalS);

                RecordingVoicePresenter.this.audioFile = audioFile;
                Log.d("RecordingVoiceActivity", "onRecordSuccess : " + audioFile.getPath() + "   dura:" + totalS + "   length:" + audioDuration + "   type:" + recordType.name());
                if (audioDuration < 5) {
                    handleShortRecord();
                } else {
                    setStateRecorded();
                }

                // Each end-of-recording callback removes message 1 so the poll stops reading the
                // recorder.
                volumeHandler.removeMessages(1);
                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            @Override
            public void onRecordFail() {
                Log.d("RecordingVoiceActivity", "onRecordFail");
                handleShortRecord();
                volumeHandler.removeMessages(1);
                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            @Override
            public void onRecordCancel() {
                Log.d("RecordingVoiceActivity", "onRecordCancel");
                resetRecorder();
                volumeHandler.removeMessages(1);
                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }

            @Override
            public void onRecordReachedMaxTime(int maxTime) {
                Log.d("RecordingVoiceActivity", "onRecordReachedMaxTime");
                ToastUtils.show("录音时间过长");
                // Stops as a normal press would, so the chronometer stops as well.
                stopRecording();
                volumeHandler.removeMessages(1);
                if (getMvpView() != null) {
                    getMvpView().hideVoiceWave();
                }
            }
        });

        audioManager.startRecord();
    }

    // 停止录音
    public void stopRecording() {
        // No state change happens here; the outcome arrives later through the recorder callbacks
        // set up in startRecording.
        audioManager.stopRecord(false);
        if (getMvpView() != null) {
            getMvpView().stopChronometer();
        }
    }

    // 按钮点击事件的统一处理
    public void onRecordButtonClick() {
        switch (recordState) {
            case STATE_READY:
                startOrShowRoomTip();
                break;
            case STATE_RECORDING:
                stopRecording();
                break;
            case STATE_RECORDED:
                uploadAudio();
                break;
        }
    }

    // 播放或暂停录音
    public void togglePlayback() {
        // Checks run in order: playing pauses, paused resumes, preparing is cancelled by reset,
        // and anything else starts fresh playback; outside RECORDED nothing happens.
        if (recordState == STATE_RECORDED) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause();
                if (getMvpView() != null) {
                    getMvpView().updatePlayState(false);
                }
            } else if (AudioPlayer.getInstance().isPaused()) {
                AudioPlayer.getInstance().resume();
                if (getMvpView() != null) {
                    getMvpView().updatePlayState(true);
                }
            } else if (AudioPlayer.getInstance().isPreparing()) {
                AudioPlayer.getInstance().reset();
                if (getMvpView() != null) {
                    getMvpView().updatePlayState(false);
                }
            } else {
                // Playback starts only if the recorded file still exists on disk.
                if (audioFile != null && audioFile.exists()) {
                    LogUtils.info("RecordingVoiceActivity", "play audioFilePath: " + audioFile.getPath());
                    AudioPlayer.getInstance().play(audioFile.getPath(), new PlayerListener() {
                        @Override
                        public void onStart() {
                            // The listener registers itself with PlayerHelper once playback
                            // starts, so later progress and completion events reach it.
                            PlayerHelper.attachListener(this);
                        }

                        @Override
                        public void onPrepared() {
                            if (getMvpView() != null) {
                                getMvpView().updatePlayState(true);
                            }
                        }

                        @Override
                        public void onCompletion() {
                            if (getMvpView() != null) {
                                getMvpView().updatePlayState(false);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (getMvpView() != null) {
                                getMvpView().updatePlayState(false);
                            }
                        }

                        @Override
                        public void onPlaying(long curPosition) {
                            LogUtils.info("RecordingVoiceActivity", "duration = " + curPosition);
                            if (getMvpView() != null) {
                                // Milliseconds are truncated to whole seconds, so 2999 ms shows as
                                // 2.
                                getMvpView().showRecordedTime((int) (curPosition / 1000));
                            }
                        }
                    });

                    // The view is marked as playing straight away, before onPrepared confirms it.
                    if (getMvpView() != null) {
                        getMvpView().updatePlayState(true);
                    }
                }
            }
        }
    }

    // 加载声音卡片
    public void loadVoiceCards() {
        // 获取声音卡片
        AudioModel.get().getVoiceCardInfoList(AuthModel.get().getCurrentUid(), null, 10)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<VoiceCardInfo>>() {
                    @Override
                    public void accept(List<VoiceCardInfo> voiceCardInfoList, String error) {
                        super.accept(voiceCardInfoList, error);
                        if (getMvpView() == null) {
                            return;
                        }
                        if (error == null) {
                            if (CollectionUtils.isEmpty(voiceCardInfoList)) {
                                return;
                            }
                            // 成功返回
                            getMvpView().addVoiceCards(voiceCardInfoList);
                        }
                    }
                });
    }

    // 初始化音频管理器
    public void initAudioManager() {
        // Must run before startRecording, stopRecording or any button press that reaches them.
        audioManager = AudioPlayAndRecordManager.getInstance();
    }

    /**
     * While recording, the close only stops the recorder and returns; the user has to close again
     * after the callbacks have settled the state.
     */
    public void onClose() {
        if (recorder != null && recorder.isRecording()) {
            stopRecording();
            return;
        }
        // Only active playback is reset here; paused playback is left as it is.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().reset();
            if (getMvpView() != null) {
                getMvpView().updatePlayState(false);
            }
        }
        // A kept take that has not been saved makes the view offer a save dialog; otherwise the
        // screen finishes with a null result.
        if (recordState == STATE_RECORDED) {
            if (getMvpView() != null) {
                getMvpView().showSaveVoiceDialog();
            }
        } else {
            if (getMvpView() != null) {
                getMvpView().finishWithResult(null);
            }
        }
    }

    /**
     * Unlike reset, destroy is called on the shared AudioPlayer, and it runs whether or not a
     * recording was stopped.
     */
    public void stopAll() {
        if (recorder != null && recorder.isRecording()) {
            stopRecording();
        }
        AudioPlayer.getInstance().destroy();
        if (getMvpView() != null) {
            getMvpView().updatePlayState(false);
        }
    }

    public void stopPlaybackAndReset() {
        // Discards a finished take by stopping playback and going back to READY; in other states
        // nothing happens.
        if (recordState == STATE_RECORDED) {
            AudioPlayer.getInstance().reset();
            resetRecorder();
        }
    }

    public void release() {
        // The null check covers the case where initAudioManager never ran.
        if (audioManager != null) {
            audioManager.release();
        }
        AudioPlayer.getInstance().release();
        if (getMvpView() != null) {
            getMvpView().updatePlayState(false);
        }
    }

}
