package com.melnerio.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.core.home.bean.MainTabInfo;
import com.melnerio.core.utils.CheckUtils;
import com.melnerio.core.utils.TextUtils;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import app.util.AccountHelper;

import svga.SvgaPlayCallback;

/**
 * Main tab with an icon, a name and an unread badge. The icon is a remote image with a bundled
 * fallback, or a one-shot SVGA animation when selected.
 */
public class MainRedPointTab extends RelativeLayout {
    private final SVGAImageView iconView;
    private final TextView nameView;
    private final TextView numberView;
    private MainTabInfo tabInfo;
    private boolean selected = false;

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.maint_tab_red_poin_layout, this);
        iconView = (SVGAImageView) findViewById(R.id.iv_tab_icon);
        nameView = (TextView) findViewById(R.id.tv_tab_name);
        numberView = findViewById(R.id.msg_number);
        // After the animation ends, the static icon for the current state is loaded again.
        iconView.setCallback(new SvgaPlayCallback() {
            @Override
            public void onPlayEnd() {
                refreshIcon();
            }
        });
    }

    /**
     * Does nothing with the list it receives from the parse call.
     */
    private static void ignoreEntityList(List ignore) {}

    private void refreshIcon() {
        // Nothing can be shown until setMainTabInfo has run.
        if (tabInfo == null)
            return;
        iconView.stopAnimation();
        // The bundled icon is both the placeholder and the error image, so a null or failing URL
        // still shows the right icon for the type and state.
        int defResource = tabIconRes(tabInfo.getTabType(), selected);
        String iconUrl = selected ? tabInfo.getTabSelectedIcon() : tabInfo.getTabIcon();
        GlideApp.with(iconView).load(iconUrl).dontAnimate().placeholder(defResource).error(defResource).
                transform(new CenterCrop()).
                into(iconView);
    }

    public void setTabSelected(boolean selected) {
        // Ignored until tab info is set, and setMainTabInfo replays the stored selection
        // afterwards.
        if (tabInfo == null)
            return;
        nameView.setSelected(selected);
        this.selected = selected;

        String animation = tabInfo.getTabSelectedAnimation();

        // The animation runs only when selecting with a non-empty URL. Every other case shows the
        // static icon.
        if (TextUtils.isEmptyText(animation) || !selected) {
            refreshIcon();
            return;
        }
        // A malformed URL falls back to the static icon.
        URL animationUrl = null;
        try {
            animationUrl = new URL(animation);
        } catch (MalformedURLException e) {
            refreshIcon();
        }

        if (animationUrl == null) {
            refreshIcon();
            return;
        }

        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.decodeFromURL(animationUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Plays once, and onPlayEnd then swaps in the static selected icon.
                iconView.setLoops(1);
                iconView.setImageDrawable(drawable);
                iconView.startAnimation();
            }

            @Override
            public void onError() {
                refreshIcon();
            }
        }, ignoreList -> {
            ignoreEntityList(ignoreList);
        });

    }



    public MainTabInfo getTabInfo() {
        return tabInfo;
    }

    public void setMainTabInfo(@NonNull MainTabInfo tabInfo) {
        this.tabInfo = tabInfo;
        nameView.setText(tabInfo.getTabName());
        // Re-applies the current selection so the icon matches the new info.
        setTabSelected(selected);
    }

    private int tabIconRes(int type, boolean selected) {
        // Types 2 to 5 each have their own icons. Any other type uses the home icons.
        int resId = selected ? R.mipmap.ic_main_tab_home_pressed : R.mipmap.ic_main_tab_home;
        switch (type) {
            case 5:
                resId = selected ? R.mipmap.ic_main_tab_me_pressed : R.mipmap.ic_main_tab_me;
                break;
            case 4:
                resId = selected ? R.mipmap.ic_main_tab_msg_pressed : R.mipmap.ic_main_tab_msg;
                break;
            case 3:
                resId = selected ? R.mipmap.ic_main_tab_find_pressed : R.mipmap.ic_main_tab_find;
                break;
            case 2:
                resId = selected ? R.mipmap.ic_main_tab_party_pressed : R.mipmap.ic_main_tab_party;
                break;
            default:
                break;
        }
        return resId;
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {
        // Forcing 0 here also hides the badge below.
        if (AccountHelper.isHideNumber()) {
            number = 0;
        }
        if (numberView instanceof BubbleView) {
            ((BubbleView) numberView).setNumText(number);
        } else {
            // Counts above 99 show as "99+". A BubbleView receives the raw number instead.
            if (number > 99) {
                numberView.setText("99+");
            } else {
                numberView.setText(String.valueOf(number));
            }
        }
        // When CheckUtils.isCheckUser() is true the badge is hidden whatever the count.
        if (CheckUtils.isCheckUser()) {
            numberView.setVisibility(GONE);
        } else {
            // Zero or negative counts hide the badge.
            numberView.setVisibility(number <= 0 ? GONE : VISIBLE);
        }
    }
}
