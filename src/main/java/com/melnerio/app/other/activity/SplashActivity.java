/*
 * Launch screen that shows a privacy dialog until the user agrees, then shows a configured splash
 * image for three seconds before opening MainActivity. When no splash picture is configured, it
 * goes straight to MainActivity. NimMiddleActivity.pushHandled is set true on entry and set false
 * before each handoff to MainActivity. Skip and jump buttons leave early, and jump forwards the
 * splash link and type to MainActivity as intent extras.
 */
package com.melnerio.app.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import databinding.ActivitySplashBinding;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.MainActivity;
import com.melnerio.app.NimMiddleActivity;
import com.melnerio.app.R;
import com.melnerio.app.application.XChatApplication;
import com.melnerio.core.channel_page.model.ChannelPageModel;
import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.SplashComponent;
import com.melnerio.core.public_chat_hall.model.PublicChatHallModel;
import com.melnerio.core.utils.OaidUtil;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.umeng.commonsdk.UMConfigure;

import dialog.PrivacyDialog;
import app.splash.SplashTransformation;

/**
 * 启动
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, PrivacyDialog.OnPrivacyListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private ActivitySplashBinding binding;

    private SplashComponent splashComponent;
    /**
     * Set by the skip and jump buttons so the delayed goToMain posted in startSplashAnimation does
     * nothing once the user has already left.
     */
    private volatile boolean navigated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NimMiddleActivity.pushHandled = true;

        // When this activity is not the task root, the app is already running beneath it, so it
        // hands off to MainActivity without the dialog or splash.
        if (!isTaskRoot()) {
            NimMiddleActivity.pushHandled = false;
            MainActivity.start(this);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        binding.setClick(this);

        if (savedInstanceState != null) {
            // On recreation, it replaces the launch intent with an empty Intent so the original
            // extras are dropped.
            setIntent(new Intent());
        }

        checkPrivacy();

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest intent delivered to this instance.
        setIntent(intent);
    }


    @SuppressLint("CheckResult")
    protected void checkPrivacy() {
        showPrivacyDialog();
    }

    private void goToMain() {
        if (navigated) {
            return;
        }
        NimMiddleActivity.pushHandled = false;
        MainActivity.start(SplashActivity.this);
        finish();
    }

    /**
     * Static, so the OAID callback holds no reference to the activity. The ad check runs only when
     * isAgree is true.
     */
    private static void handleOaid(boolean isAgree, String oaid) {
        OaidUtil.setOaid(oaid);
        if (isAgree) ChannelPageModel.get().checkAd();
    }

    /**
     * isAgree is true only when the user has just agreed in the dialog. Launches that skip the
     * dialog pass false.
     */
    private void showSplash(boolean isAgree) {
        UMConfigure.getOaid(this, oaid -> handleOaid(isAgree, oaid));
        binding.skipView.setVisibility(View.VISIBLE);
        // The public chat hall's model enters, at each login, the hall that InitialModel's start-up
        // configuration names, so it is made beside it, before any login.
        PublicChatHallModel.get();
        splashComponent = InitialModel.get().getLocalSplashVo();
        // A splash is shown only when a local config exists with a non-empty picture; otherwise
        // MainActivity opens at once.
        if (splashComponent != null && !TextUtils.isEmpty(splashComponent.getPict())) {
            startSplashAnimation();
            GlideApp.with(this)
                    .load(splashComponent.getPict())
                    .apply(RequestOptions.bitmapTransform(new SplashTransformation()))
                    .into(binding.splashImage);

            // The jump button appears only for a non-zero type with a non-empty link; onClick
            // checks the same conditions again.
            if (splashComponent.getType() != 0 && !TextUtils.isEmpty(splashComponent.getLink())) {
                binding.jumpView.setVisibility(View.VISIBLE);
            }
        } else {
            NimMiddleActivity.pushHandled = false;
            MainActivity.start(SplashActivity.this);
            finish();
        }
    }

    private void startSplashAnimation() {
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500);
        binding.splashImage.startAnimation(aa);
        // goToMain runs 3000 ms after the fade starts, so the 500 ms fade-in fits inside the
        // display time.
        binding.splashImage.postDelayed(this::goToMain, 3000);
    }

    private void showPrivacyDialog() {
        // Defaults to true, so a first launch shows the dialog. It stays true until the user
        // agrees.
        boolean showPrivacy = (boolean) SharedPreferenceUtils.get("show_privacy_agreement", true);
        if (showPrivacy) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            // The dialog cannot be dismissed without choosing, so onPrivacyResult is the only way
            // forward from it.
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setOnPrivacyListener(this);
            privacyDialog.show();
        } else {
            showSplash(false);
        }
    }

    @Override
    public void onPrivacyResult(boolean result) {
        if (result) {
            SharedPreferenceUtils.put("show_privacy_agreement", false);

            // SDKs are initialised only after agreement, and before the splash starts.
            XChatApplication.initSdks();

            showSplash(true);
        } else {
            // Declining closes the activity and ends the whole process.
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Without a loaded splash config, for example while the dialog is still up, the
                // buttons do nothing.
                if (splashComponent == null) {
                    return;
                }
                navigated = true;
                NimMiddleActivity.pushHandled = false;
                MainActivity.start(SplashActivity.this);
                finish();
                break;
            case R.id.tv_jump:
                if (splashComponent == null) {
                    return;
                }
                String url = splashComponent.getLink();
                int type = splashComponent.getType();
                if (TextUtils.isEmpty(url) || type == 0) {
                    return;
                }
                navigated = true;
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                NimMiddleActivity.pushHandled = false;
                // Passes the splash link and its type to MainActivity as the "url" and "type"
                // extras.
                MainActivity.start(SplashActivity.this, intent);
                finish();
                break;
        }
    }
}
