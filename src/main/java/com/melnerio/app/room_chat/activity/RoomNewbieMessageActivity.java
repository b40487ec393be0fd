/*
 * Hosts a newbie message fragment for the uid extra and turns the refresh and send buttons into
 * RefreshNewbieEvent and SendNewbieMessageEvent posts on EventBus. The isInRoom extra picks the
 * layout, turns the steep status bar off when true, and decides whether a root_view click or
 * RootViewClickEvent closes the screen. onCreate sets the layout before init and findViews, since
 * both look up views or containers in it.
 */
package com.melnerio.app.room_chat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import event.RefreshNewbieEvent;
import event.RootViewClickEvent;
import event.SendNewbieMessageEvent;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.room_chat.fragment.RoomNewbieMessageFragment;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomNewbieMessageActivity extends BaseActivity implements View.OnClickListener {

    private boolean inRoom;
    /**
     * Time in ms of the last send that was posted; it starts at 0, so the first tap always passes.
     */
    private long lastSendTime;

    public static void start(Context context, int uid, boolean isInRoom) {
        Intent intent = new Intent(context, RoomNewbieMessageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("isInRoom", isInRoom);
        context.startActivity(intent);
    }

    @Override
    protected boolean needSteepStateBar() {
        return !inRoom;
    }

    @Override
    protected void setStatusBar(){
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void findViews() {
        TextView refreshView = findViewById(R.id.tv_refresh);
        TextView sendView = findViewById(R.id.tv_send);

        refreshView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void init() {
        Intent intent = getIntent();
        // A missing uid becomes 0 and is still passed to the fragment.
        int uid = intent.getIntExtra("uid", 0);
        RoomNewbieMessageFragment messageFragment = RoomNewbieMessageFragment.newInstance(uid);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.recent_container, messageFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                EventBus.getDefault().post(new RefreshNewbieEvent());
                break;
            case R.id.tv_send:
                // Sends are throttled to one per second: after a send at 5000 ms, a tap at 5600
                // (gap 600) is dropped and leaves lastSendTime unchanged, and a tap at 6000
                // passes. Refresh is not throttled.
                long now = System.currentTimeMillis();
                if (now - lastSendTime < 1000) {
                    return;
                }
                lastSendTime = now;
                EventBus.getDefault().post(new SendNewbieMessageEvent());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as not in a room.
        inRoom = getIntent().getBooleanExtra("isInRoom", false);
        int layoutResId = inRoom ? R.layout.activity_room_newbie_message : R.layout.activity_newbie_message;
        setContentView(layoutResId);
        ButterKnife.bind(this);
        init();
        findViews();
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
