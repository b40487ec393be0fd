/*
 * Hosts a one-tab pager of music list fragments, with a back button and an add button. The add
 * button opens AddLocalMusicListActivity through the first fragment, so that fragment receives the
 * result. onCreate requests storage read permission and only reacts to a denial with a toast.
 * updateLocalMusic and updateShareMusic pass an item to the fragment at index 0 or 1, when such a
 * fragment exists and has the expected type. A KickOutEvent from EventBus finishes the screen.
 */
package com.melnerio.app.music.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.music.fragment.LocalMusicListFragment;
import com.melnerio.app.music.fragment.ShareMusicListFragment;
import com.melnerio.app.music.presenter.MusicListPresenter;
import com.melnerio.core.auth.event.KickOutEvent;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.view.IMusicListView;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;

import adapter.MyMessagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(MusicListPresenter.class)
public class MusicListActivity extends BaseMvpActivity<IMusicListView, MusicListPresenter>
            implements IMusicListView, View.OnClickListener {
    @BindView(R.id.stl_music_list)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.vp_music_list)
    ViewPager viewPager;
    @BindView(R.id.iv_more)
    ImageView addMusicIcon;
    @BindView(R.id.iv_back)
    ImageView backIcon;

    /**
     * One title for the one fragment added in onCreate; a new tab needs both a title here and a
     * fragment.
     */
    private final String[] tabTitles = {"我的曲库"};
    private int currentPage = 0;

    private List<Fragment> fragments = new ArrayList<>();
    private MyMessagePagerAdapter pagerAdapter = new MyMessagePagerAdapter(getSupportFragmentManager());

    private void handlePermissionResult(Boolean granted) throws Exception {
        // A granted permission does nothing; a denial only shows a toast and the screen stays
        // open.
        if (!granted) {
            toast("请给予应用存储权限，以正常播放音乐。");
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MusicListActivity.class);
        // Page 0 selects the first tab; onCreate reads this extra, with currentPage as the
        // default.
        starter.putExtra("key_page", 0);
        context.startActivity(starter);
    }

    /**
     * Does nothing unless at least one fragment exists. The local list is expected at index 0.
     */
    public void updateLocalMusic(LocalMusicBean item) {
        if (fragments == null) return;
        if (fragments.isEmpty()) return;

        Fragment localFragment = fragments.get(0);
        if (localFragment instanceof LocalMusicListFragment) {
            ((LocalMusicListFragment) localFragment).onMusicAdded(item);
        }
    }

    public void setCurrentPage(int index) {
        // Returns early when the index is already showing, so the pager is not asked to select the
        // same item again.
        if (viewPager.getCurrentItem() == index) {
            return;
        } else {
            viewPager.setCurrentItem(index);
        }
    }

    public void updateShareMusic(LocalMusicBean item) {
        if (fragments == null) return;
        // Acts only when a second fragment exists and it is a ShareMusicListFragment; otherwise
        // the item is dropped.
        if (fragments.size() < 2) return;

        Fragment fragment = fragments.get(1);
        if (fragment instanceof ShareMusicListFragment) {
            ((ShareMusicListFragment) fragment).onLocalMusicRemoved(item);
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // Does nothing before onCreate has added the first fragment. Launching through
                // that fragment with request code 256 sends the result back to it.
                if (fragments == null || fragments.isEmpty()) return;

                AddLocalMusicListActivity.start(fragments.get(0), 256);
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        ButterKnife.bind(this);

        // The fragment list is filled before it goes to the pager adapter, and the adapter is set
        // on the pager before the tab strip is attached. That way the tab strip sees one page to
        // match its one title.
        fragments.add(LocalMusicListFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(viewPager, tabTitles);

        backIcon.setOnClickListener(this);
        addMusicIcon.setOnClickListener(this);
        EventBus.getDefault().register(this);

        // ViewPager clamps an out-of-range index, so with one page any value ends up on page 0.
        currentPage = getIntent().getIntExtra("key_page", currentPage);
        viewPager.setCurrentItem(currentPage);

        StatisticManager.Instance().onEvent("sharing_music", "共享音乐");

        // bindToLifecycle ties the permission subscription to this activity's lifecycle, so the
        // result is not handled after the screen is gone.
        checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .compose(bindToLifecycle()).subscribe(granted -> MusicListActivity.this.handlePermissionResult(granted));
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
    protected void setStatusBar() {
        super.setStatusBar();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
