/*
 * Shows the user's recorded voices in a list, plays them through the shared AudioPlayer singleton,
 * and opens the recording page to record a new voice or re-record an existing one. The presenter
 * loads the list and hands it back through onVoiceListLoaded, which either fills the adapter or
 * shows a no-data fragment whose button starts recording. Recording is gated on the RECORD_AUDIO
 * permission and uses request code 1, so a successful recording reloads the list and passes the
 * result on to this screen's caller. The adapter's playing flag follows the player callbacks and
 * is cleared on stop, pause and destroy.
 */
package com.melnerio.app.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.audio.adapter.MyVoiceListAdapter;
import com.melnerio.app.audio.presenter.MyVoicePresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.audio.bean.UserVoiceInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.core.utils.LogUtils;

import java.util.List;

import app.ui.state.NoDataFragment;

import app.banner.UserProfileNavigator;

import media.player.AudioPlayer;
import media.player.PlayerListener;

import audioview.MyVoiceView;

import com.quaratra.utils.DensityUtils;

import decoration.SpaceItemDecoration;

@CreatePresenter(MyVoicePresenter.class)
public class MyVoiceActivity extends BaseMvpActivity<MyVoiceView, MyVoicePresenter> implements MyVoiceView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MyVoiceListAdapter voiceListAdapter;
    /**
     * Set true when playback starts from idle and false when a running playback is stopped.
     */
    private boolean pendingPlayback;

    private void onBackClicked(View view) {
        onLeftClickListener();
    }

    /**
     * If something is playing it is stopped first, and the given url is started only when
     * autoRestart is true, so a call with false acts as a plain stop. When idle, the url is always
     * started.
     */
    private void togglePlayback(boolean autoRestart, String voiceUrl) {
        if (AudioPlayer.getInstance().isPlaying()) {
            stopPlayback();
            pendingPlayback = false;
            if (autoRestart) {
                startPlayback(voiceUrl);
            }
        } else {
            pendingPlayback = true;
            startPlayback(voiceUrl);
        }
    }

    /**
     * Passes the chosen voice's id so the recording page works on that item. A denied permission
     * does nothing.
     */
    private void rerecordVoice(UserVoiceInfo voiceInfo, Boolean granted) throws Exception {
        if (granted) {
            StatisticManager.Instance().onEvent(
                    "my_sound_rerecord",
                    "我的声音-重新录制"
            );
            UserProfileNavigator.openRecordingVoice(this, 1, voiceInfo.getId());
        }
    }

    private void recordVoice(Boolean granted) throws Exception {
        if (granted) {
            StatisticManager.Instance().onEvent("my_sound_record", "我的声音-去录制");
            // -1L is passed in place of an existing voice id, unlike rerecordVoice.
            UserProfileNavigator.openRecordingVoice(this, 1, -1L);
        }
    }

    private void requestRecord() {
        checkPermission(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> recordVoice(granted));
    }

    private void startPlayback(String voiceUrl) {
        // The item is marked playing only once the player reports prepared, not on start.
        // Completion and error both clear the mark.
        AudioPlayer.getInstance().play(voiceUrl, new PlayerListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onPrepared() {
                if (voiceListAdapter != null) {
                    voiceListAdapter.setPlaying(true);
                }
            }

            @Override
            public void onCompletion() {
                if (voiceListAdapter != null) {
                    voiceListAdapter.setPlaying(false);
                }
            }

            @Override
            public void onError(String msg) {
                if (voiceListAdapter != null) {
                    voiceListAdapter.setPlaying(false);
                }
            }

            @Override
            public void onPlaying(long ms) {

            }
        });
    }

    private void stopPlayback() {
        // Unlike the listener callbacks, this uses the adapter without a null check, so initView
        // must have run first.
        AudioPlayer.getInstance().reset();
        voiceListAdapter.setPlaying(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is used when opening the voice recording page
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Forwards the recording page's data so the caller of this screen also sees RESULT_OK,
            // then refreshes the list to include the new recording.
            setResult(Activity.RESULT_OK, data);
            getMvpPresenter().loadMyVoices();
        }
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voice);
        ButterKnife.bind(this);
        // The view is attached before loadMyVoices so that its result can reach
        // onVoiceListLoaded.
        this.getMvpPresenter().attachMvpView(this);

        // Paired with release in onDestroy, and must run before any playback starts.
        AudioPlayer.getInstance().init();
        initTitleBar("我的声音");
        initView();
        // Runs after initView because onVoiceListLoaded writes into the adapter that initView
        // creates.
        getMvpPresenter().loadMyVoices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().release();
        voiceListAdapter.setPlaying(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback ends when the screen leaves the foreground. The flag is cleared so no item
        // stays shown as playing.
        AudioPlayer.getInstance().destroy();
        voiceListAdapter.setPlaying(false);
    }

    private void initView() {
        // The adapter is created only once and holds no data until the presenter delivers the
        // list.
        if (voiceListAdapter == null) {
            voiceListAdapter = new MyVoiceListAdapter(null);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        // Converts 15 dp to pixels for the gap between items.
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(DensityUtils.dip2px(this.context, 15.0), false, false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(voiceListAdapter);

        voiceListAdapter.setOnVoiceActionListener((boolean autoRestart, String url) ->
                togglePlayback(autoRestart, url));

        // Only the re-record view reacts. The item is read before the permission request so that
        // the lambda captures it.
        voiceListAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                    final UserVoiceInfo voiceInfo = (UserVoiceInfo) adapter.getItem(position);
                    final int viewId = view.getId();
                    if (viewId == R.id.tv_re_recording) {
                        checkPermission(Manifest.permission.RECORD_AUDIO)
                                .subscribe(granted -> rerecordVoice(voiceInfo, granted));
                    }
                }
        );
    }


    @Override
    public void onVoiceListLoaded(List<UserVoiceInfo> VoiceList) {
        // A null or empty list shows the no-data screen instead of an empty list.
        if (CollectionUtils.isEmpty(VoiceList)) {
            showNoData();
        } else {
            hideStatus();
            voiceListAdapter.setNewData(VoiceList);
        }
    }

    @Override
    public void hideLoading() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showLoading() {
        getDialogManager().showProgressWithMessage(context, "请稍后...");
    }

    @Override
    public void showNoData() {
        if (!checkActivityValid()) {
            return;
        }
        // Requires a status_layout view in the layout. Without it, the method logs a warning and
        // shows nothing.
        View replaceView = findViewById(R.id.status_layout);
        if (replaceView == null) {
            LogUtils.warn(this, "jdoe, had not set layout id ");
            return;
        }
        NoDataFragment noDataFragment = NoDataFragment.newInstanceWithListener(R.layout.fragment_no_data_green_with_button,
                R.drawable.icon_common_failure_green, "你还没有录制声音哦，赶快去录制一个吧~", this::requestRecord);

        // The fragment is added under STATUS_TAG. commitAllowingStateLoss avoids the exception a
        // plain commit throws once the activity's state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(replaceView.getId(), noDataFragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            // The title bar is immersive only on KitKat or later and only when needSteepStateBar
            // returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && needSteepStateBar()) {
                mTitleBar.setImmersive(true);
            } else {
                mTitleBar.setImmersive(false);
            }
            mTitleBar.setTitle(title);
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            mTitleBar.setTitleColor(Color.WHITE);
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(view -> onBackClicked(view));
        }
    }
}
