/*
 * Screen that scans the device for local music, lists the results as selectable rows and adds the
 * selected rows to the player list in one batch. The first onResume starts a scan through the
 * presenter. The presenter reports back through the IAddLocalMusicListView callbacks, which set
 * view visibility, fill the adapter, stop the spinners and set the activity result before
 * finishing. The adapter's selection listener drives the action button and the select-all box.
 * onPause cancels a running scan, and a KickOutEvent received over EventBus closes the screen.
 */
package com.melnerio.app.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.music.presenter.AddLocalMusicListPresenter;
import com.melnerio.core.auth.event.KickOutEvent;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.view.IAddLocalMusicListView;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.music.add.AddMusicAdapter;

@CreatePresenter(AddLocalMusicListPresenter.class)
public class AddLocalMusicListActivity extends BaseMvpActivity<IAddLocalMusicListView, AddLocalMusicListPresenter>
        implements IAddLocalMusicListView, View.OnClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.iv_option_right)
    ImageView ivOptionRight;
    @BindView(R.id.tv_share_music_option)
    TextView shareOption;
    @BindView(R.id.empty_bg)
    View emptyBg;
    @BindView(R.id.animation_view)
    View animationView;
    @BindView(R.id.iv_animation)
    ImageView pic;
    @BindView(R.id.btn_action)
    Button actionBtn;
    @BindView(R.id.cb_select_all)
    AppCompatCheckBox selectAllBtn;
    @BindView(R.id.music_box_layout)
    View musicBoxLayout;

    private AddMusicAdapter adapter;
    /**
     * Lets onResume start the automatic scan only once. Returning from the background does not
     * rescan, even if onPause cancelled a scan part way through, so the user must tap refresh.
     */
    private boolean firstResume = true;

    /**
     * Guarded by isShowing so both add callbacks can call this whether or not the loading dialog
     * is still up.
     */
    private void dismissDialog() {
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }
    }

    /**
     * Spins two views until stopAnimations clears them. The refresh icon runs the rotate_fast_anim
     * resource with a linear interpolator. The centre picture runs a full turn every 1000 ms about
     * its own centre (pivots 0.5, 0.5 relative to itself), repeating without end.
     */
    private void startRotateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_fast_anim);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivOptionRight.startAnimation(animation);

        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin2=new LinearInterpolator();
        rotateAnimation.setInterpolator(lin2);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        pic.startAnimation(rotateAnimation);
    }

    /**
     * A new scan unchecks select-all, clears the adapter's selection and disables the action
     * button, so a selection from earlier results cannot be submitted. While a scan is already
     * running, only a toast is shown and no second scan starts.
     */
    private void startScan() {
        if (!getMvpPresenter().isScanning()) {
            startRotateAnimation();
            toast("开始扫描...");

            selectAllBtn.setChecked(false);
            adapter.getSelectedItems().clear();
            actionBtn.setEnabled(false);

            StatisticManager.Instance().onEvent("my_library_local_music", "扫描本地音乐");
            getMvpPresenter().scanLocalMusic();
        } else {
            toast("正在扫描，请稍后...");
        }
    }

    /**
     * While scanning, the animation view shows and both the empty background and the music box are
     * hidden. Otherwise the empty background and the music box swap on isEmpty. Example: isEmpty
     * true with no scan running gives recycler GONE, animation GONE, emptyBg VISIBLE and musicBox
     * GONE.
     */
    private void updateViewState(boolean isEmpty) {
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        animationView.setVisibility(getMvpPresenter().isScanning() ? View.VISIBLE : View.GONE);
        if (getMvpPresenter().isScanning()) {
            emptyBg.setVisibility(View.GONE);
            musicBoxLayout.setVisibility(View.GONE);
        } else {
            emptyBg.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            musicBoxLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Takes an Object so that both an Activity and a Fragment can launch it; any other type is
     * ignored. Starting through the fragment sends the result to that fragment. NEW_TASK is added
     * only when the fragment's context is not an Activity.
     */
    public static void start(Object context, int requestCode) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, AddLocalMusicListActivity.class);
            activity.startActivityForResult(intent, requestCode);
        } else if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            Intent intent = new Intent(fragment.getContext(), AddLocalMusicListActivity.class);
            if (!(fragment.getContext() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // RESULT_FIRST_USER from the share option lets the caller tell it apart from the RESULT_OK
        // that addAllSuccess sets after a batch add.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_action:
                getDialogManager().showLoadingDefault(this);
                getMvpPresenter().batchAddToPlayerList(adapter.getSelectedItems());
                break;
            case R.id.iv_option_right:
                startScan();
                break;
            case R.id.tv_share_music_option:
                setResult(Activity.RESULT_FIRST_USER);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_list);
        // Binding must come before initView and initData, which use the bound fields. initData
        // creates the adapter before onResume's startScan touches it.
        ButterKnife.bind(this);
        initView();
        initData();
        StatusBarUtil.StatusBarLightMode(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMvpPresenter().cancelScan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            startScan();
        }
    }

    /**
     * Only stops the spinners; the list and the visibility are set by the success or failure
     * callback.
     */
    @Override
    public void onScanningComplete() {
        stopAnimations();
    }

    @Override
    public void onScanningLocalMusicFail(Throwable e) {
        // A failed scan shows the empty state and leaves the adapter's items unchanged.
        updateViewState(true);
    }

    @Override
    public void onScanningLocalMusicSuccess(List<LocalMusicBean> result) {
        toast(CollectionUtils.isEmpty(result) ? "扫描完成，暂未发现歌曲" : "扫描完成");

        // Both null and a zero-size list count as empty. The adapter then gets null rather than an
        // empty list.
        boolean isEmpty = result == null || result.size() == 0;
        updateViewState(isEmpty);
        adapter.setItems(isEmpty ? null : result);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    public void startAnimation() {
        // Unlike startScan, this leaves the current selection and the action button untouched.
        startRotateAnimation();
        toast("开始扫描...");
    }

    @Override
    public void addAllFail(Throwable e) {
        dismissDialog();
        toast("添加失败");
        // Finishes without calling setResult, so the caller gets no RESULT_OK.
        finish();
    }

    @Override
    public void addAllSuccess(List<Long> result) {
        dismissDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void toastMessage(String message) {
        toast(message);
    }

    private void stopAnimations() {
        ivOptionRight.clearAnimation();
        pic.clearAnimation();
    }

    private void initData() {
        List<LocalMusicBean> data = new ArrayList<>();
        adapter = new AddMusicAdapter(this);
        adapter.setItems(data);

        recyclerView.setAdapter(adapter);
        // The listener gives a three-state value. Null disables the action button and unchecks
        // select-all. False enables the button and leaves the box unchecked. True enables the
        // button and checks the box.
        adapter.setSelectionListener(new AddMusicAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(Boolean selectState) {
                actionBtn.setEnabled(selectState != null);
                selectAllBtn.setChecked(selectState == null ? false : selectState);
            }
        });
    }

    private void initView() {
        backBtn.setOnClickListener(this);
        ivOptionRight.setImageResource(R.drawable.icon_music_refresh);
        ivOptionRight.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareOption.setOnClickListener(this);
        actionBtn.setOnClickListener(this);

        // A click listener is used because setChecked, called from the selection listener, does
        // not fire click listeners. By the time this runs, isChecked already holds the toggled
        // state.
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll(selectAllBtn.isChecked());
            }
        });
    }
}
