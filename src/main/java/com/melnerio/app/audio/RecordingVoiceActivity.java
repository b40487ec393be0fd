/*
 * Drives the voice-recording screen as the view half of an MVP pair. Taps on the left, center and
 * right controls go to RecordingVoicePresenter. The presenter calls back through the
 * IRecordingVoiceView methods to switch the controls between the initial, recording and finished
 * states, run the 60-second chronometer, and show or hide the voice wave. A swipeable stack of
 * text cards sits above the controls: swiping or tapping a card removes it, and more cards are
 * requested once fewer than three remain. Volume readings reach the wave through a Handler that
 * holds the activity only weakly.
 */
package com.melnerio.app.audio;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.audio.presenter.RecordingVoicePresenter;
import com.melnerio.app.audio.widget.RingProgressView;
import com.melnerio.app.audio.widget.VoiceCardLayoutManager;
import com.melnerio.app.audio.widget.VoiceCardRecyclerView;
import com.melnerio.app.audio.widget.VoiceWave;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.core.audio.bean.VoiceCardInfo;
import com.melnerio.core.room.model.AvRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.app.audio.adapter.CardAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog3.CommonDialog;

import audioview.IRecordingVoiceView;


import swipe.SwipeCallback;

import media.player.AudioPlayer;

@CreatePresenter(RecordingVoicePresenter.class)
public class RecordingVoiceActivity extends BaseMvpActivity<IRecordingVoiceView, RecordingVoicePresenter>
        implements IRecordingVoiceView, View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate through RecordingVoiceActivity_ViewBinding. These
     * fields stay non-private because that binding class assigns them directly.
     */
    @BindView(R.id.recycler_view_card)
    VoiceCardRecyclerView recyclerViewCard;
    @BindView(R.id.tv_record_hint)
    TextView tvRecordHint;
    @BindView(R.id.tv_record_chronometer)
    Chronometer tvRecordChronometer;
    @BindView(R.id.tv_record_left_icon)
    TextView tvRecordLeftIcon;
    @BindView(R.id.view_progress)
    RingProgressView viewProgress;
    @BindView(R.id.iv_record_center_icon)
    ImageView ivRecordCenterIcon;
    @BindView(R.id.tv_record_right_icon)
    TextView tvRecordRightIcon;
    @BindView(R.id.voice_wave)
    VoiceWave voiceWave;

    /**
     * Loaded once in initView and placed on top of the right control by showListenIcon and
     * updateRightIcon.
     */
    private Drawable pauseIcon;
    private Drawable listenIcon;
    /**
     * Each showVoiceWave call creates a new one, so this is null until the wave is first shown;
     * updateVolume and hideVoiceWave check for that.
     */
    private VolumeHandler handler;

    private CardAdapter cardAdapter;
    /**
     * The same list instance is handed to the CardAdapter constructor, so addVoiceCards can append
     * here and only notify the adapter.
     */
    private List<VoiceCardInfo> voiceCards;

    private SwipeCallback swipeCallback;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Time of the last accepted card tap, used for the one-second debounce in onCardAction.
     * initView seeds it with the creation time, so a tap within the first second after creation is
     * ignored too.
     */
    private long lastSwipeTime;

    /**
     * -1 means the launch intent carried no voice_id; getVoiceId turns it into null.
     */
    private long voiceId = -1L;

    /**
     * Passes volume levels (message.what) to the voice wave without leaking the activity.
     */
    private static class VolumeHandler extends Handler {

        /**
         * Held weakly so a queued volume message cannot keep a finished activity reachable;
         * handleMessage drops the message once the activity is gone.
         */
        private final WeakReference<RecordingVoiceActivity> activityRef;

        VolumeHandler(RecordingVoiceActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingVoiceActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity != null) {
                // The level arrives as the message's what code, already cut to an int by
                // updateVolume.
                activity.voiceWave.setVolume(msg.what);
            }
        }
    }

    /**
     * Sets up a transparent title bar with a white title and a left arrow, returning early when
     * the layout has no title_bar view. Immersive mode is on only from KitKat onward and only when
     * needSteepStateBar() also agrees.
     */
    @Override
    public void initTitleBar(String title) {

        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
            mTitleBar.setImmersive(true);
        } else {
            mTitleBar.setImmersive(false);
        }
        mTitleBar.setTitle(title);
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setTitleColor(Color.WHITE);
        mTitleBar.setLeftImageResource(R.drawable.arrow_left);
        mTitleBar.setLeftClickListener(this::onTitleBarLeftClick);
    }

    private void onTitleBarLeftClick(View view) {
        onLeftClickListener();
    }

    /**
     * The left control resets playback, the right one toggles playback, and the center one drives
     * recording. Recording needs RECORD_AUDIO; when it is not granted yet, the request result
     * arrives later in onRecordPermissionResult, which makes the same presenter call only on a
     * grant.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_record_left_icon) {
            getMvpPresenter().stopPlaybackAndReset();
        } else if (vId == R.id.iv_record_center_icon) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                checkPermission(Manifest.permission.RECORD_AUDIO).subscribe(this::onRecordPermissionResult);
            } else {
                getMvpPresenter().onRecordButtonClick();
            }
        } else if (vId == R.id.tv_record_right_icon) {
            getMvpPresenter().togglePlayback();
        }
    }

    /**
     * On denial, shows a toast asking for the permission instead of recording.
     */
    private void onRecordPermissionResult(Boolean permitted) throws Exception {
        if (permitted) {
            getMvpPresenter().onRecordButtonClick();
        } else {
            toast("请给予应用必要权限，让程序可正常工作。");
        }
    }

    /**
     * Both the title-bar arrow and the system back key end up here, so closing always goes through
     * the presenter rather than finishing the activity directly.
     */
    @Override
    protected void onLeftClickListener() {
        getMvpPresenter().onClose();
    }

    /**
     * super is not called, so the default finish is skipped and onClose alone decides what
     * happens.
     */
    @Override
    public void onBackPressed() {
        onLeftClickListener();
    }

    /**
     * Order matters here. Views are bound before initView uses them, the presenter is attached
     * before any presenter call, and AudioPlayer is initialised before initData asks the presenter
     * to set up audio.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_voice);
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        AudioPlayer.getInstance().init();
        initTitleBar("录制声音");
        initView();
        initData();
        setListener();
    }

    /**
     * A missing voice_id extra keeps the -1 default. initAudioManager runs before the first card
     * request.
     */
    private void initData() {
        if (getIntent() != null) {
            voiceId = getIntent().getLongExtra("voice_id", voiceId);
        }
        getMvpPresenter().initAudioManager();
        getMvpPresenter().loadVoiceCards();
    }

    /**
     * Builds the card stack: the adapter shares voiceCards, an ItemTouchHelper driven by
     * SwipeCallback handles swipes, and VoiceCardLayoutManager gets that same helper.
     */
    private void initView() {
        lastSwipeTime = System.currentTimeMillis();

        voiceCards = new ArrayList<>();
        cardAdapter = new CardAdapter(voiceCards);

        recyclerViewCard.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCard.setAdapter(cardAdapter);

        swipeCallback = new SwipeCallback();
        swipeCallback.setOnSwipeListener(new SwipeCallback.OnSwipeListener() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float fraction, int direction) {
                Log.e("OnSwipeListener", "onSwiping--->" +
                        "VH = " + viewHolder +
                        "   滑动进度的比例 = " + fraction +
                        "   卡片的滑动方向 = " + (direction == ItemTouchHelper.LEFT ? "左边" : direction == ItemTouchHelper.RIGHT ? "右边" : "未知方向")
                );
                // Fades the card as it moves: alpha drops linearly from 1 at rest to 0.8 at a full
                // swipe in either direction, e.g. a fraction of -0.5 gives 0.9.
                viewHolder.itemView.setAlpha(1 - Math.abs(fraction) * 0.2f);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int adapterPosition, int direction) {
                Log.e("OnSwipeListener", "onSwiped--->" +
                        "VH = " + viewHolder +
                        "   滑出去的卡片的索引 = " + adapterPosition +
                        "   卡片的滑动方向 = " + (direction == ItemTouchHelper.LEFT ? "左边" : direction == ItemTouchHelper.RIGHT ? "右边" : "未知方向")
                );
                StatisticManager.Instance().onEvent("my_sound_text_switch", "我的声音-切换文案");

                // Full opacity is restored because RecyclerView may reuse this holder for another
                // card.
                viewHolder.itemView.setAlpha(1f);
                cardAdapter.removeCard(adapterPosition);
                // Fetch more cards when the stack runs low
                if (cardAdapter.getItemCount() < 3) {
                    recyclerViewCard.post(this::loadCards);
                }
            }

            private void loadCards() {
                getMvpPresenter().loadVoiceCards();
            }
        });
        itemTouchHelper = new ItemTouchHelper(swipeCallback);
        VoiceCardLayoutManager layoutManager = new VoiceCardLayoutManager(recyclerViewCard, itemTouchHelper);
        recyclerViewCard.setLayoutManager(layoutManager);
        itemTouchHelper.attachToRecyclerView(recyclerViewCard);

        cardAdapter.setOnCardActionListener(new CardAdapter.OnCardActionListener() {

            // A tap plays a scripted left swipe. Layout is frozen so the stack does not re-lay out
            // mid-animation, then a 500 ms animator slides the card left and unfreezes layout on
            // its last frame.
            @Override
            public void onCardAction(RecyclerView.ViewHolder viewHolder) {
                long nowTime = System.currentTimeMillis();
                // Ignore repeated taps within one second
                if (nowTime - lastSwipeTime < 1000) {
                    return;
                }
                lastSwipeTime = nowTime;
                recyclerViewCard.setLayoutFrozen(true);
                recyclerViewCard.post(new Runnable() {

                    @Override
                    public void run() {
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                        valueAnimator.setTarget(viewHolder.itemView);
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                // Starts the helper's swipe tracking for this holder as the
                                // animation begins.
                                itemTouchHelper.startSwipe(viewHolder);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                            }
                        });
                        valueAnimator.addUpdateListener(this::onSwipeFrame);
                        valueAnimator.setDuration(500L);
                        valueAnimator.start();
                    }

                    // Each frame draws the card shifted by -width times fraction, e.g. a 1000 px
                    // card at fraction 0.25 is drawn 250 px to the left. At fraction 1 nothing is
                    // drawn: the holder goes to swipeCallback.onSwiped as a LEFT swipe and layout
                    // is unfrozen.
                    private void onSwipeFrame(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        if (fraction == 1f) { // 动画结束
                            swipeCallback.onSwiped(viewHolder, ItemTouchHelper.LEFT);
                            recyclerViewCard.setLayoutFrozen(false);
                            return;
                        }
                        // The Y translation is kept as it is, and false marks the move as not
                        // driven by the user's finger.
                        swipeCallback.onChildDraw(recyclerViewCard.getCanvas(), recyclerViewCard, viewHolder, -viewHolder.itemView.getWidth() * fraction, viewHolder.itemView.getTranslationY(), ItemTouchHelper.ACTION_STATE_SWIPE, false);
                    }
                });
            }
        });

        listenIcon = ContextCompat.getDrawable(context, R.drawable.ic_recording_listener);
        pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_recording_pause);
        // Starting in state 0 shows only the record button and its hint.
        updateRecordState(0);
    }

    private void setListener() {
        tvRecordLeftIcon.setOnClickListener(this);
        ivRecordCenterIcon.setOnClickListener(this);
        tvRecordRightIcon.setOnClickListener(this);
    }

    private void showRecordIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording);
    }

    private void showRecordEndIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_end);
    }

    private void showRecordFinishIcon() {
        ivRecordCenterIcon.setImageResource(R.drawable.ic_recording_finish);
    }

    private void showListenIcon() {
        tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, listenIcon, null, null);
    }

    private void updateRightIcon(boolean playing) {
        tvRecordRightIcon.setCompoundDrawablesWithIntrinsicBounds(null, playing ? pauseIcon : listenIcon, null, null);
    }

    /**
     * Returns the id of the card the adapter reports first, or null when it has none.
     */
    @Override
    public Long getCurrentCardId() {
        VoiceCardInfo info = cardAdapter.getFirstCard();
        if (info == null) {
            return null;
        }
        return info.getId();
    }

    @Override
    public Long getVoiceId() {
        return voiceId == -1L ? null : voiceId;
    }

    /**
     * New cards are appended to the shared list; notifyDataSetChanged then redraws the whole
     * stack.
     */
    @Override
    public void addVoiceCards(List<VoiceCardInfo> cards) {
        voiceCards.addAll(cards);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * 0: initial, 1: recording, 2: recording finished.
     */
    @Override
    public void updateRecordState(int state) {
        // Any state other than 0, 1 or 2 leaves the views untouched. Icon swaps are posted to each
        // view's queue, so they run after the visibility changes made here. Only state 2 shows the
        // left reset control and the right listen control.
        switch (state) {
            case 0:
                viewProgress.setVisibility(View.INVISIBLE);
                ivRecordCenterIcon.post(this::showRecordIcon);
                tvRecordHint.setText("按下录音");
                tvRecordHint.setVisibility(View.VISIBLE);
                tvRecordChronometer.setVisibility(View.INVISIBLE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewProgress.setVisibility(View.VISIBLE);
                ivRecordCenterIcon.post(this::showRecordEndIcon);
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.INVISIBLE);
                tvRecordRightIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewProgress.setVisibility(View.INVISIBLE);
                ivRecordCenterIcon.post(this::showRecordFinishIcon);
                tvRecordHint.setVisibility(View.GONE);
                tvRecordChronometer.setVisibility(View.VISIBLE);
                tvRecordLeftIcon.setVisibility(View.VISIBLE);
                tvRecordRightIcon.post(this::showListenIcon);
                // Resets the right label to the listen text; updatePlayState swaps it while
                // playback runs.
                tvRecordRightIcon.setText("试听");
                tvRecordRightIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Setting the base to now makes elapsed time start from zero; from then on every tick goes to
     * onChronometerTick.
     */
    @Override
    public void startChronometer() {
        tvRecordHint.setVisibility(View.GONE);
        tvRecordChronometer.setVisibility(View.VISIBLE);
        tvRecordChronometer.setOnChronometerTickListener(this::onChronometerTick);
        tvRecordChronometer.setBase(SystemClock.elapsedRealtime());
        tvRecordChronometer.start();
    }

    /**
     * Works out whole seconds from the base, e.g. 42.7 s elapsed gives 42, shown as "42s / 60s"
     * with 70% progress. The stop request is checked on every tick from 60 s onward.
     */
    private void onChronometerTick(Chronometer chronometer) {
        int time = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
        chronometer.setText(String.format(Locale.getDefault(), "%ds / %ds", time, 60));
        viewProgress.post(() -> updateProgress(time));
        // Recording is limited to 60 seconds
        if (time >= 60) {
            getMvpPresenter().stopRecording();
        }
    }

    /**
     * Multiplies before dividing so that short times are not rounded to zero: 1 s gives 1, 30 s
     * gives 50 and 59 s gives 98.
     */
    private void updateProgress(int time) {
        int progress = 100 * time / 60;
        viewProgress.setCurrentProgress(progress);
    }

    /**
     * Shows a fixed length in the same "s / 60s" format without starting the chronometer.
     */
    @Override
    public void showRecordedTime(int time) {
        tvRecordChronometer.setVisibility(View.VISIBLE);
        tvRecordChronometer.setText(String.format(Locale.getDefault(), "%ds / %ds", time, 60));
    }

    /**
     * runOnUiThread lets the presenter call this from any thread; dismissLoading below works the
     * same way.
     */
    @Override
    public void showLoading() {
        runOnUiThread(this::showPleaseWaitDialog);
    }

    private void showPleaseWaitDialog() {
        getDialogManager().showProgressWithMessage(context, "请稍后...");
    }

    @Override
    public void dismissLoading() {
        runOnUiThread(this::dismissDialog);
    }

    private void dismissDialog() {
        getDialogManager().dismissDialog();
    }

    /**
     * The cancel action finishes without a result, while the OK action adds nothing and leaves the
     * user on this screen.
     */
    @Override
    public void showSaveVoiceDialog() {
        getDialogManager().showConfirmWithOptions(
                "提示",
                getString(R.string.voice_tips_save_voice),
                "继续录音",
                "确认返回",
                false,
                true,
                new CommonDialog.ActionListener() {

                    @Override
                    public void onOk() {
                    }

                    @Override
                    public void onCancel() {
                        finishWithResult(null);
                    }
                }
        );
    }

    /**
     * A null intent finishes without calling setResult, so the caller gets any result set earlier,
     * or RESULT_CANCELED if none was set.
     */
    @Override
    public void finishWithResult(Intent data) {
        if (data != null) {
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * The label changes at once, while the icon swap is posted to the view's queue.
     */
    @Override
    public void updatePlayState(boolean playing) {
        tvRecordRightIcon.setText(playing ? "暂停" : "试听");
        tvRecordRightIcon.post(() -> updateRightIcon(playing));
    }

    @Override
    public void stopChronometer() {
        tvRecordChronometer.stop();
    }

    /**
     * Removes queued volume messages so that no stale level reaches the stopped wave.
     */
    @Override
    public void hideVoiceWave() {
        voiceWave.stopWave();
        voiceWave.setVisibility(View.INVISIBLE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each call makes a fresh handler and sends a level of 0, so the wave starts from silence.
     */
    @Override
    public void showVoiceWave() {
        voiceWave.setVisibility(View.VISIBLE);
        voiceWave.startWave();
        handler = new VolumeHandler(this);
        handler.sendEmptyMessage(0);
    }

    /**
     * The volume is cut to an int to travel as the message's what code, e.g. 37.9 becomes 37.
     * Calls are ignored until the wave has been shown once.
     */
    @Override
    public void updateVolume(double volume) {
        if (handler != null) {
            handler.sendEmptyMessage((int) volume);
        }
    }

    /**
     * Confirming exits the current room through AvRoomModel; cancelling does nothing.
     */
    @Override
    public void showExitRoomDialog() {
        getDialogManager().showOkCancelDefault(
                "当前正在房间无法录音，是否关闭房间？",
                new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        AvRoomModel.get().exitRoom(null);
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }

    /**
     * Leaving the foreground stops whatever the presenter has running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getMvpPresenter().stopAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter releases its resources after the activity's own teardown has run.
        getMvpPresenter().release();
    }
}
