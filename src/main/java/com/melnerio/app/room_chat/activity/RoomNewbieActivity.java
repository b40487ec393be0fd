/*
 * Shows a newbie list fragment in recent_container, with a back button and a filter dialog that
 * passes the chosen gender and sort to that fragment. The isInRoom extra picks one of two layouts,
 * turns the steep status bar off when true, and decides whether a root_view click or
 * RootViewClickEvent closes the screen. onCreate reads the extra before the layout is set, then
 * init adds the fragment and wires the buttons.
 */
package com.melnerio.app.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import event.RootViewClickEvent;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.room_chat.fragment.FilterDialog;
import com.melnerio.app.room_chat.fragment.RoomNewbieListFragment;
import com.melnerio.library.utils.ClickUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomNewbieActivity extends BaseActivity {

    private ImageView backView;
    private boolean inRoom;
    /**
     * Created on the first filter tap and reused afterward.
     */
    private FilterDialog filterDialog;
    /**
     * Kept so the filter callback can reach the list fragment that init added.
     */
    private RoomNewbieListFragment newbieFragment;

    private void onBackClicked(View view) {
        finish();
    }

    private void onFilterClicked(View view) {
        // Returns early when ClickUtils reports a repeat tap within the 1000 ms window.
        if (ClickUtils.isFastClick(1000L)) {
            return;
        }

        if (filterDialog == null) {
            // The callback reads newbieFragment when a filter is applied, which init has already
            // set.
            filterDialog = FilterDialog.create()
                .setOnFilterListener((gender, sort)->{
                    // 过滤完成
                    newbieFragment.filterNewbieList(gender,sort);
                    return null;
                });
        }

        filterDialog.show(this);
    }

    public static void start(Context context, boolean isInRoom) {
        Intent intent = new Intent(context, RoomNewbieActivity.class);
        intent.putExtra("isInRoom", isInRoom);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        // Outside a room (inRoom false) the steep status bar is used; inside a room it is not.
        return !inRoom;
    }

    @Override
    protected void setStatusBar(){
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @SuppressLint("CheckResult")
    public void init() {
        // commitAllowingStateLoss commits even if the activity's state was already saved.
        newbieFragment = RoomNewbieListFragment.newInstance(inRoom);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.recent_container, newbieFragment)
                .commitAllowingStateLoss();

        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this::onBackClicked);

        findViewById(R.id.iv_filter).setOnClickListener(this::onFilterClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as not in a room.
        inRoom = getIntent().getBooleanExtra("isInRoom", false);
        int layoutResId = inRoom ? R.layout.activity_room_newbie_list : R.layout.activity_newbie_list;
        setContentView(layoutResId);
        ButterKnife.bind(this);
        init();
        EventBus.getDefault().register(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRootViewClicked(RootViewClickEvent event) {
        onViewClicked();
    }
    @SuppressWarnings("unused")
    @OnClick(R.id.root_view)
    public void onViewClicked() {
        // Outside a room, root clicks and RootViewClickEvent leave the screen open.
        if (!inRoom) {
            return;
        }
        finish();
    }

}
