package com.melnerio.app.ui.im.avtivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.ui.im.fragment.MessageFragment;

/**
 * The base of the private chat screens: lays out the screen, reads the chat partner's account
 * from the intent ("account") and shows the message fragment the screen builds in its container.
 */
public abstract class NewBaseMessageActivity extends BaseActivity {
    protected String sessionId;
    protected MessageFragment messageFragment;
    private Toolbar toolBar;

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract MessageFragment createMessageFragment(Intent intent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = (MessageFragment) switchContent(createMessageFragment(getIntent()));
    }

    /** Shows the fragment in its container in place of the one there, and returns it. */
    public TFragment switchContent(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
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

    public void setSubTitle(String subTitle) {
        if (toolBar != null) {
            toolBar.setSubtitle(subTitle);
        }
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
