/*
 * Shows the user's local song library above a small player bar. It loads songs page by page
 * through the presenter, highlights the current song, plays it, deletes entries and opens a volume
 * dialog. The presenter's callbacks update the adapter, the empty placeholder and the song count,
 * and every list change is passed to PlayerModel through syncPlayerList. Player state arrives as
 * EventBus events, registered in onCreate and unregistered in onDestroy, and each handler reads
 * the current song again from PlayerModel. The list reloads in onResume and when the add-song
 * screen returns OK.
 */
package com.melnerio.app.music.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.music.activity.AddLocalMusicListActivity;
import com.melnerio.app.music.activity.MusicListActivity;
import com.melnerio.app.music.adapter.LocalMusicListAdapter;
import com.melnerio.app.music.presenter.LocalMusicListPresenter;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.event.CurrentMusicUpdateEvent;
import com.melnerio.core.music.event.MusicPauseEvent;
import com.melnerio.core.music.event.MusicPlayingEvent;
import com.melnerio.core.music.event.MusicStopEvent;
import com.melnerio.core.music.model.PlayerModel;
import com.melnerio.core.music.view.ILocalMusicListView;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.volume.VoiceVolumeDialog;

@CreatePresenter(LocalMusicListPresenter.class)
public class LocalMusicListFragment
        extends BaseMvpFragment<ILocalMusicListView, LocalMusicListPresenter>
        implements ILocalMusicListView, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Only negative codes show a toast. PLAY_ERROR_EMPTY gets the empty-playlist message and any
     * other negative gets the file error, so 0 shows nothing.
     */
    private void showPlayError(int playError) {
        if (playError < 0) {
            String errorMessage = "播放失败，文件异常";
            switch (playError)
            {
                case PlayerModel.PLAY_ERROR_EMPTY:
                    errorMessage = "播放列表中还没有歌曲哦！";
                    break;
            }
            toast(errorMessage);
        }
    }

    public static LocalMusicListFragment newInstance() {
        return new LocalMusicListFragment();
    }

    @BindView(R.id.music_play_pause_btn)
    ImageView musicPlayPauseBtn;

    @BindView(R.id.song_name)
    TextView songName;

    @BindView(R.id.music_play_pause_layout)
    View musicPlayPauseLayout;

    @BindView(R.id.music_adjust_voice_layout)
    View musicAdjustVoiceLayout;

    @BindView(R.id.tv_empty_option)
    TextView addLocalMusicView;

    @BindView(R.id.tv_share_music_option)
    TextView addShareMusicView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.in_empty_bg)
    View emptyView;

    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_content)
    View contentView;

    @BindView(R.id.tv_song_num)
    TextView tvSongNum;

    private LocalMusicListAdapter adapter;
    /**
     * The song the player last reported as current. onMusicClick compares it by reference to
     * ignore taps on that same object.
     */
    private LocalMusicBean currentMusic;

    /**
     * Switches between the list and the empty placeholder, so exactly one of the two is visible.
     */
    private void setEmptyVisible(boolean isVisible) {
        contentView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * -1 means no count has arrived from the presenter yet.
     */
    private int songCount = -1;

    private void updateSongCountText() {
        // While the count is not loaded (-1), the label shows 0. After onGetCountSuccess(12), it
        // shows 12.
        tvSongNum.setText(String.format(Locale.getDefault(), "共%d首歌", songCount == -1 ? 0 : songCount));
    }

    /**
     * 同步当前播放列表
     */
    private void syncPlayerList() {
        // Passes the adapter's current list to PlayerModel. It runs after each load and each
        // matching delete, so the player's list follows the one on screen.
        PlayerModel.get().setLocalMusicBeanList(adapter.getData());
    }


//region MVP
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    public void onFindViews() {
    }

    private void updateView() {
        if (currentMusic != null) {
            songName.setText(currentMusic.getSongName());
            int state = PlayerModel.get().getState();
            // Every state other than STATE_PLAY, including pause and stop, shows the same icon as
            // the no-song case.
            musicPlayPauseBtn.setImageResource(state == PlayerModel.STATE_PLAY ? R.drawable.icon_music_play_big : R.drawable.icon_music_pause_big);
        }
        else {
            songName.setText("暂无歌曲播放");
            musicPlayPauseBtn.setImageResource(R.drawable.icon_music_pause_big);
        }
    }
    @Override
    public void initiate() {
        adapter = new LocalMusicListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty. Rows arrive through onGetListSuccess after the reload that
        // onResume triggers.
        adapter.notifyDataSetChanged();
        adapter.setActionListener(new LocalMusicListAdapter.ItemActionListener(){
            @Override
            public void onMusicClick(LocalMusicBean data, int position) {
                // A tap on the same object as currentMusic is ignored and never reaches the
                // presenter.
                if (currentMusic == data) return;
                getMvpPresenter().playMusic(data, position);
            }

            @Override
            public void onMusicDelete(LocalMusicBean data, int position) {
                getMvpPresenter().deleteMusic(data, position);
                // The loading dialog stays open until onDeleteSuccess or onDeleteFail dismisses
                // it.
                getDialogManager().showLoadingDefault(getContext());
            }
        });

        // Seeds the highlight from the player, so a song already playing when the screen opens is
        // marked at once.
        currentMusic = PlayerModel.get().getCurrent();
        adapter.setCurrentBean(currentMusic);

        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        // Only the field changes here. The bar and the row highlight are redrawn by the playing,
        // pause and stop handlers.
        currentMusic = PlayerModel.get().getCurrent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        // 0 is not negative, so this call shows no toast.
        showPlayError(0);
        updateView();

        // The highlight is read only during binding, so the whole list is rebound to move it to
        // the new song.
        adapter.setCurrentBean(currentMusic);
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        currentMusic = PlayerModel.get().getCurrent();
        // Only the player bar is redrawn. The row highlight stays on the paused song.
        updateView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        // Clearing the song makes updateView show the no-song text and the pause icon.
        currentMusic = null;
        updateView();
    }

    private void dismissLoading() {
        // Checking isShowing first makes this a no-op when no dialog is open.
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
    }
    @Override
    public void onGetListSuccess(List<LocalMusicBean> list, int pageNo) {
        // There are four cases. A non-empty page 1 replaces the data and a non-empty later page is
        // appended. An empty page 1 clears the list and shows the placeholder, while an empty
        // later page only ends the load-more spinner.
        if (!CollectionUtils.isEmpty(list)) {
            hideStatus();
            if (pageNo == 1) {
                //第一页获取的数据直接设置到适配器中
                setEmptyVisible(false);
                adapter.setNewData(list);
                refreshLayout.finishRefresh();
            } else {
                adapter.addData(list);
                refreshLayout.finishLoadMore();
            }
        } else {
            if (pageNo == 1) {
                // The list is cleared in place and the adapter is notified afterwards, because
                // clearing alone does not redraw the rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                setEmptyVisible(true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }

        // This runs after every branch, the empty ones included, so the player also receives a
        // cleared list.
        syncPlayerList();
    }

    @Override
    public void onGetListFail(String msg) {
        // Both spinners are stopped, because the failure callback does not say whether a refresh
        // or a load-more failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
        toast(msg);
    }

    @Override
    public void onGetCountSuccess(int count) {
        this.songCount = count;
        updateSongCountText();
    }

    @Override
    public void onGetCountFail(String msg) {

    }

    @Override
    public void onDeleteSuccess(LocalMusicBean data, int position) {
        StatisticManager.Instance().onEvent("my_library_delete", "我的曲库-删除");

        // The position from the tap may no longer match the list, so it is bounds-checked and the
        // item there must have the same id. For example, if the list held 5 rows and a reload left
        // 3, position 4 gives null and nothing is removed.
        LocalMusicBean cur = position >= 0 && position < adapter.getData().size() ? adapter.getData().get(position) : null;
        if (cur != null && cur.getId() == data.getId()) {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
            // The guard stops the count from going below 0 and leaves -1 (not loaded) as it is.
            if (songCount > 0) {
                songCount--;
            }
            updateSongCountText();
            syncPlayerList();

            // Assumes the host is MusicListActivity and tells it, through updateShareMusic, which
            // song was removed.
            MusicListActivity musicListActivity = (MusicListActivity) getActivity();
            if (musicListActivity == null)
                return;

            musicListActivity.updateShareMusic(data);
        }

        // Checked even when nothing was removed, so a list that is already empty still shows the
        // placeholder.
        if (adapter.getData().isEmpty()) {
            setEmptyVisible(true);
        }

        dismissLoading();
    }

    @Override
    public void onDeleteFail(String msg) {
        dismissLoading();
        toast("删除失败:" + msg);
    }
//endregion


//region 生命周期
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the event subscriptions to the
        // fragment's lifetime rather than to its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the inflated view. Those fields stay null until this
        // call runs.
        ButterKnife.bind(this, view);
        return view;
    }

//endregion

    @Override
    public void onSetListener() {
        musicPlayPauseLayout.setOnClickListener(this);
        musicAdjustVoiceLayout.setOnClickListener(this);
        addLocalMusicView.setOnClickListener(this);
        addShareMusicView.setOnClickListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without a network the spinner is closed at once and nothing is requested.
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                getMvpPresenter().reload();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Load-more on an empty list is refused, so paging continues only after page 1 has
                // returned rows.
                if (CollectionUtils.isEmpty(adapter.getData())) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                getMvpPresenter().loadMusicList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground, which picks up songs added
        // on other screens.
        getMvpPresenter().reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.music_adjust_voice_layout:
            {
                new VoiceVolumeDialog(getContext()).show();
            }break;

            case R.id.music_play_pause_layout:
            {
                // If the player is playing, it pauses. If it is paused, play(null) resumes it. Any
                // other state starts the next song, and a negative result from either call shows a
                // toast.
                switch (PlayerModel.get().getState())
                {
                    case PlayerModel.STATE_PLAY:
                    {
                        PlayerModel.get().pause();
                    }break;
                    case PlayerModel.STATE_PAUSE:
                    {
                        int playError = PlayerModel.get().play(null);
                        showPlayError(playError);
                    }break;
                    default:
                    {
                        int playError = PlayerModel.get().playNext();
                        showPlayError(playError);
                    }break;
                }
            }break;

            case R.id.tv_empty_option:
            {
                // Request code 256 is matched in onActivityResult.
                AddLocalMusicListActivity.start(this, 256);
            }break;

            case R.id.tv_share_music_option:
            {
                // Switches the host to its page at index 1 when it is a MusicListActivity. Under
                // any other host the tap does nothing.
                if (getActivity() instanceof MusicListActivity)
                {
                    ((MusicListActivity) getActivity()).setCurrentPage(1);
                }
            }break;


        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, whether from the user or not, goes straight to the player volume.
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK reloads the list and result code 1 switches the host to page 1. Any other
        // result is ignored.
        if (requestCode == 256)
        {
            if (resultCode == Activity.RESULT_OK)
                getMvpPresenter().reload();
            else if (resultCode == 1)
            {
                if (getActivity() instanceof MusicListActivity)
                    ((MusicListActivity)getActivity()).setCurrentPage(1);
            }
        }
    }

    public void onMusicAdded(LocalMusicBean uploadedMusic) {
        // autoRefresh fires onRefresh and so reloads the list, while the count is raised locally.
        // For example, 5 becomes 6, and -1 (not loaded) becomes 0.
        refreshLayout.autoRefresh();
        songCount++;
        updateSongCountText();
    }
}
