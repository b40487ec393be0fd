package com.melnerio.app.ui.im.avtivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.melnerio.app.base.BaseActivity;

/**
 * The base of the group chat screens: lays out the screen, reads the team's id from the intent
 * ("account") and shows the message fragment the screen builds in its container.
 */
public abstract class BaseMessageActivity extends BaseActivity {
    protected String sessionId;
    private MessageFragment messageFragment;
    private Toolbar toolBar;

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract MessageFragment fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    protected void setToolBar(int toolBarId, ToolBarOptions options) {
        toolBar = findViewById(toolBarId);
        if (options.titleString != null) {
            toolBar.setTitle(options.titleString);
        }
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    /** What a screen started for the conversation (a picked member, a picture) goes to its fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
