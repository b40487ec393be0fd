/*
 * Bottom-sheet share picker. onCreate inflates the layout and routes clicks from its six text
 * buttons to onClick, which maps the tapped view id to a ShareSDK platform and hands it to the
 * ShareListener, or calls onShareToFriends for the in-app entry. Every share button dismisses the
 * sheet after the callback, even when no listener is set, and taps on unknown ids are ignored.
 * onClick reads shareListener and sourceType at tap time, so both can be set before or after show.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melnerio.app.R;
import com.melnerio.library.utils.ToastUtils;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    private final Context context;

    private TextView cancelView;

    private TextView weixinMomentsView;

    private TextView qqView;

    private TextView qqZoneView;
    private ShareListener shareListener;
    /**
     * Defaults to 0; only the value 4 changes behaviour, by blocking the in-app friends entry in
     * onClick.
     */
    private int sourceType;

    private TextView weixinView;

    /**
     * Receives the user's choice; the dialog dismisses itself right after each call.
     */
    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        void onShareToFriends();
    }

    public ShareDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.sourceType = 0;
        this.context = context;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void onClick(View view) {
        // Each branch returns, so exactly one action runs per tap.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                return;
            case R.id.tv_erban:
                ShareListener friendsListener = this.shareListener;
                if (friendsListener != null) {
                    // With sourceType 4 the friends callback is skipped and a toast is shown
                    // instead; the sheet still closes below.
                    if (this.sourceType != 4) {
                        friendsListener.onShareToFriends();
                    } else {
                        ToastUtils.show("该内容不能分享给音萌好友");
                    }
                }
                dismiss();
                return;
            case R.id.tv_qq:
                ShareListener qqListener = this.shareListener;
                if (qqListener != null) {
                    // ShareSDK.getPlatform looks the platform up by its registered name, and the
                    // listener receives the Platform object to share through.
                    qqListener.onPlatformSelected(ShareSDK.getPlatform(QQ.NAME));
                }
                dismiss();
                return;
            case R.id.tv_qq_zone:
                ShareListener qqZoneListener = this.shareListener;
                if (qqZoneListener != null) {
                    qqZoneListener.onPlatformSelected(ShareSDK.getPlatform(QZone.NAME));
                }
                dismiss();
                return;
            case R.id.tv_weixin:
                ShareListener wechatListener = this.shareListener;
                if (wechatListener != null) {
                    wechatListener.onPlatformSelected(ShareSDK.getPlatform(Wechat.NAME));
                }
                dismiss();
                return;
            case R.id.tv_weixinpy:
                ShareListener momentsListener = this.shareListener;
                if (momentsListener != null) {
                    momentsListener.onPlatformSelected(ShareSDK.getPlatform(WechatMoments.NAME));
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_share);
        // A touch outside the sheet cancels it, just as the cancel button dismisses it.
        setCanceledOnTouchOutside(true);
        this.weixinView = (TextView) findViewById(R.id.tv_weixin);
        this.weixinMomentsView = (TextView) findViewById(R.id.tv_weixinpy);
        this.qqView = (TextView) findViewById(R.id.tv_qq);
        this.qqZoneView = (TextView) findViewById(R.id.tv_qq_zone);
        this.cancelView = (TextView) findViewById(R.id.tv_cancel);
        this.weixinView.setOnClickListener(this);
        this.weixinMomentsView.setOnClickListener(this);
        this.qqView.setOnClickListener(this);
        this.qqZoneView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
        // The in-app entry is wired by id only, because onClick never needs a field for it.
        findViewById(R.id.tv_erban).setOnClickListener(this);
        // design_bottom_sheet is the container the Material BottomSheetDialog puts content in. Its
        // behavior is set not to skip the collapsed state and not to hide on drag, so the sheet
        // can't be swiped away.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior.from(frameLayout).setSkipCollapsed(false);
            BottomSheetBehavior.from(frameLayout).setHideable(false);
        }
        Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The window covers the whole screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }
}
