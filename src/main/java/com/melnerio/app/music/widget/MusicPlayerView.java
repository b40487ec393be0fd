/*
 * A slide-in music control panel that mirrors the PlayerModel singleton's current song, play state
 * and volume, and sends button taps back to it. The constructor inflates the layout, wires every
 * listener, registers with EventBus and does a first display sync. After that, each playback event
 * refreshes the display through updateDisplay. The owner must call unregister() to stop event
 * delivery. showPlayerBox and hidePlayerBox slide the box in and out, and a background view
 * catches taps outside the box. The loop-mode button flips a flag persisted through DemoCache.
 */
package com.melnerio.app.music.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.music.activity.MusicListActivity;
import com.melnerio.core.DemoCache;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.event.CurrentMusicUpdateEvent;
import com.melnerio.core.music.event.MusicPauseEvent;
import com.melnerio.core.music.event.MusicPlayingEvent;
import com.melnerio.core.music.event.MusicStopEvent;
import com.melnerio.core.music.model.PlayerModel;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.quaratra.utils.DensityUtils;

public class MusicPlayerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private RelativeLayout musicBoxLayout;
    private ImageView musicListMoreView;
    private ImageView playPauseView;
    private ImageView playNextView;
    private ImageView playCycleView;

    private SeekBar volumeSeekBar;
    private TextView nameText;

    /**
     * Background tap catcher behind the box. It is visible while the box is shown, and a tap on it
     * hides the box.
     */
    private View bgClickView;

    /**
     * Inflation constructor; it passes defStyleAttr 0 to the three-argument form, which does all
     * setup.
     */
    public MusicPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Registration happens here, so the view receives events as soon as it exists, until
        // unregister() is called.
        EventBus.getDefault().register(this);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player_view, this, true);
        musicBoxLayout = (RelativeLayout) findViewById(R.id.music_box_layout);
        musicBoxLayout.setOnClickListener(this);
        musicListMoreView = (ImageView) findViewById(R.id.music_list_more);
        musicListMoreView.setOnClickListener(this);
        playPauseView = (ImageView) findViewById(R.id.music_play_pause);
        playPauseView.setOnClickListener(this);
        volumeSeekBar = (SeekBar) findViewById(R.id.voice_seek);
        // Progress runs from 0 to 100. It is set before the listener is attached, so the initial
        // value is not sent back through onProgressChanged to seekVolume.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(PlayerModel.get().getCurrentVolume());
        volumeSeekBar.setOnSeekBarChangeListener(this);
        nameText = (TextView) findViewById(R.id.music_name);
        playNextView = (ImageView) findViewById(R.id.music_play_next);
        playNextView.setOnClickListener(this);

        bgClickView = findViewById(R.id.layout_music_bg_click);
        bgClickView.setOnClickListener(this);
        // It starts INVISIBLE, so it takes no taps until showPlayerBox makes it visible.
        bgClickView.setVisibility(INVISIBLE);

        playCycleView = findViewById(R.id.music_play_cycle);
        playCycleView.setOnClickListener(this);
        // The icon reflects the persisted loop mode so it matches the setting from earlier
        // sessions.
        if(DemoCache.readBgmSingleCycle()) playCycleView.setImageResource(R.drawable.icon_music_single_cycle);
        else playCycleView.setImageResource(R.drawable.icon_music_all_cycle);

        // Syncs the name and icon at once in case a song was already loaded before this view
        // existed.
        updateDisplay();
    }

    private void hidePlayerBox(){
        // Moves the box from its resting place to 317 dp left of it over 150 ms, which is the
        // reverse of showPlayerBox.
        ObjectAnimator translationObj = ObjectAnimator.ofFloat(musicBoxLayout, "translationX", 0,
                -DensityUtils.dpToPx(getContext(), 317f))
                .setDuration(150);
        translationObj.setInterpolator(new AccelerateDecelerateInterpolator());
        translationObj.start();
        translationObj.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The catcher becomes GONE only after the slide ends, so it keeps taking taps
                // while the box is still moving.
                bgClickView.setVisibility(GONE);
            }
        });
    }

    /**
     * Shows the current song name, or a placeholder when nothing is loaded. STATE_PLAY gets
     * icon_music_play and every other state gets icon_music_pause.
     */
    private void updateDisplay(){
        LocalMusicBean localMusicBean =  PlayerModel.get().getCurrent();
        if(localMusicBean != null){
            nameText.setText(localMusicBean.getSongName());
            int state = PlayerModel.get().getState();
            if(state == PlayerModel.STATE_PLAY){
                playPauseView.setImageResource(R.drawable.icon_music_play);
            }else {
                playPauseView.setImageResource(R.drawable.icon_music_pause);
            }
        }else {
            nameText.setText("暂无歌曲播放");
            playPauseView.setImageResource(R.drawable.icon_music_pause);
        }
    }

    /**
     * Ends the EventBus registration made in initViews; after this the view no longer refreshes on
     * playback events.
     */
    public void unregister(){
        EventBus.getDefault().unregister(this);
    }


    /**
     * Slides the box in from 317 dp to the left back to translation 0 over 150 ms.
     */
    public void showPlayerBox() {
        ObjectAnimator translationObj = ObjectAnimator.ofFloat(musicBoxLayout, "translationX",
                -DensityUtils.dpToPx(getContext(), 317f), 0)
                .setDuration(150);
        translationObj.setInterpolator(new AccelerateDecelerateInterpolator());
        translationObj.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The catcher appears as the slide begins, so a tap outside the box can hide it
                // even mid-animation.
                bgClickView.setVisibility(VISIBLE);
            }

        });
        translationObj.start();
    }



    /**
     * Re-reads the volume from PlayerModel. Because the listener is attached, a changed value also
     * passes through onProgressChanged to seekVolume.
     */
    public void syncVolume() {
        volumeSeekBar.setProgress(PlayerModel.get().getCurrentVolume());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.music_list_more:
                MusicListActivity.start(getContext());
                break;
            case R.id.layout_music_bg_click:
                hidePlayerBox();
                break;
            case R.id.music_play_next:

                // With no playlist (null or empty), the tap opens the music list instead of trying
                // to play; return here ends onClick just as break would.
                List<LocalMusicBean> localMusicInfos = PlayerModel.get().getPlayerListMusicInfos();
                if(localMusicInfos==null || localMusicInfos.size()<=0){
                    MusicListActivity.start(getContext());
                    return ;
                }
                // A negative result is an error. PLAY_ERROR_EMPTY shows the empty-list toast, and any
                // other negative shows the file-error toast. This cast requires the host context to be a
                // BaseMvpActivity.
                int result= PlayerModel.get().playNext();
                if(result < 0){
                    if(result == PlayerModel.PLAY_ERROR_EMPTY){
                        ((BaseMvpActivity)getContext()).toast("播放列表中还没有歌曲哦！");
                    }else {
                        ((BaseMvpActivity)getContext()).toast("播放失败，文件异常");
                    }
                }

                break;
            case R.id.music_play_pause:
                // Same empty-playlist guard as the next button: open the list rather than toggle
                // playback.
                List<LocalMusicBean> musicInfos = PlayerModel.get().getPlayerListMusicInfos();
                if(musicInfos==null || musicInfos.size()<=0){
                    MusicListActivity.start(getContext());
                    return ;
                }
                // Any state other than playing or paused starts the next track, using the same error
                // handling as the next button.
                int playertate = PlayerModel.get().getState();
                if(playertate == PlayerModel.STATE_PLAY){
                    // Playing pauses, and paused resumes through play(null).
                    PlayerModel.get().pause();
                } else if(playertate == PlayerModel.STATE_PAUSE){
                    PlayerModel.get().play(null);
                }else{
                    int play= PlayerModel.get().playNext();
                    if(play < 0){
                        if(play == PlayerModel.PLAY_ERROR_EMPTY){
                            ((BaseMvpActivity)getContext()).toast("播放列表中还没有歌曲哦！");
                        }else {
                            ((BaseMvpActivity)getContext()).toast("播放失败，文件异常");
                        }
                    }
                }
                break;
            case R.id.music_play_cycle:
                // Flips the persisted flag, then updates the icon and shows a toast naming the
                // newly chosen mode.
                if(DemoCache.readBgmSingleCycle()){
                    DemoCache.saveBgmSingleCycle(false);
                    playCycleView.setImageResource(R.drawable.icon_music_all_cycle);
                    ToastUtils.show("列表循环");
                }else {
                    DemoCache.saveBgmSingleCycle(true);
                    playCycleView.setImageResource(R.drawable.icon_music_single_cycle);
                    ToastUtils.show("单曲循环");
                }
                break;
            default:

                break;
        }
    }

    /**
     * All four subscribers run on the main thread, so updateDisplay can touch views directly.
     * Pause, play, stop and song change all lead to the same refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        updateDisplay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        updateDisplay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        PlayerModel.get().getCurrent();
        updateDisplay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        updateDisplay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change (0 to 100) goes to seekVolume, whether from a drag or from
        // setProgress, because fromUser is not checked.
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
