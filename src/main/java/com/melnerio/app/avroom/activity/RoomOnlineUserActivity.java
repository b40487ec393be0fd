/*
 * Shows the room's online-user list on top of the current room's background. init sets up a white,
 * transparent title bar, paints the background from the room info held by AvRoomDataManager, and
 * adds an OnlineUserFragment into the container. The back arrow routes through
 * onLeftClickListener, and onDestroy stops any animation still running on the background view.
 */
package com.melnerio.app.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import databinding.ActivityRoomOnlineUserBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.avroom.fragment.OnlineUserFragment;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.core.manager.AvRoomDataManager;

import annotation.TypeId;

@TypeId(R.layout.activity_room_online_user)
public class RoomOnlineUserActivity extends BaseBindingActivity<ActivityRoomOnlineUserBinding> {

    /**
     * One-element array passed to updateRoomBackground; as a field it lives as long as the
     * activity.
     */
    private String[] extraStrings = new String[]{""};

    private void onBackClicked(View v) {
        onLeftClickListener();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RoomOnlineUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void init() {
        initWhiteTitleBar("在线列表");
        // The room info is read once, at init, so the background is not repainted if the manager's
        // room changes later.
        AVRoomActivity.updateRoomBackground(this, AvRoomDataManager.get().mCurrentRoomInfo, mBinding.roomBackground, extraStrings);

        // commitAllowingStateLoss lets the add go through even after state has been saved; the tag
        // is the fragment's simple class name.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, new OnlineUserFragment(), OnlineUserFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void initWhiteTitleBar(String title) {
        // Looks up this layout's own title bar instead of calling the base version, and skips all
        // styling when the layout has none.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setCommonBackgroundColor(getResources().getColor(R.color.transparent));
            // Back clicks pass through onBackClicked to the base class's onLeftClickListener.
            mTitleBar.setLeftClickListener(v -> onBackClicked(v));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the background's animation only while it is running, after the base teardown has
        // run.
        if (mBinding.roomBackground.isAnimating()) {
            mBinding.roomBackground.clearAnimation();
        }
    }
}
