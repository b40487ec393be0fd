/*
 * Announces a member's noble upgrade with a full-width top banner that plays a downloaded SVGA
 * animation once and then closes itself. onCreate sets up the non-dimming, pass-through window and
 * starts the animation. The message text, including an avatar image span and the shortened
 * nickname, is drawn into the animation's text layer once parsing completes. The end of playback,
 * a parse error and an invalid URL all lead to the same guarded dismiss.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.databinding.NobleNoticeBinding;

import app.util.SpanTextBuilder;

import com.melnerio.app.R;
import com.melnerio.core.utils.StringExtensionKt;
import com.melnerio.core.vip.VipMessageInfo;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

import java.net.URL;

import svga.SvgaPlayCallback;

import ui.span.GlideImageSpan;

public class VipEntranceDialog extends ToastDialog {
    private NobleNoticeBinding binding;
    private final VipMessageInfo vipInfo;

    public VipEntranceDialog(Context context, @NonNull VipMessageInfo vipInfo) {
        super(context, R.style.FullScreenDialog);
        this.vipInfo = vipInfo;

    }

    /**
     * Every automatic close path goes through here; any exception from dismiss is printed rather
     * than thrown.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = NobleNoticeBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.anim_left);
        }
        // Called last so the binding's container exists before the animation view is added to it.
        showEntranceAnimation();
    }

    private void showEntranceAnimation() {
        // The avatar span starts from a transparent drawable and is given the avatar URL with 50
        // and 50 as its size; the nickname goes through StringExtensionKt.sub with 6 before being
        // colored with notice_nick.
        SpanTextBuilder builder = new SpanTextBuilder()
                .append("引爆全场！恭喜 ", new ForegroundColorSpan(Color.WHITE))
                .append("-", new GlideImageSpan(new ColorDrawable(Color.TRANSPARENT), vipInfo.getAvatar(), 50, 50))
                .append(" " + StringExtensionKt.sub(vipInfo.getNick(), 6) + " ", new ForegroundColorSpan(getContext().getResources().getColor(R.color.notice_nick)))
                .append("贵族身份升级为" + vipInfo.getCurrVipName() + "!", new ForegroundColorSpan(Color.WHITE));
        SVGAImageView svgaImageView = new SVGAImageView(getContext());
        // A single loop means onFinished fires after one playthrough, which closes the banner.
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterDetached(true);
        svgaImageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        svgaImageView.setCallback(new SvgaPlayCallback() {
            @Override
            public void onFinished() {
                dismissSafely();
            }
        });

        binding.svgaContainer.addView(svgaImageView);
        try {
            // new URL throws for a malformed floatPic, which the catch below turns into a dismiss;
            // parse failures arrive through onError instead.
            SVGAParser.Companion.shareParser().decodeFromURL(new URL(vipInfo.getFloatPic()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADynamicEntity svgaTextLayer = new SVGADynamicEntity();

                    TextPaint paint = new TextPaint();
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(24);
                    // The text is laid out with 24-pixel white paint, centered, with no extra line
                    // spacing.
                    StaticLayout staticLayout = new StaticLayout(
                            builder.build(),
                            0, builder.build().length(),
                            paint, 0, Layout.Alignment.ALIGN_CENTER, 1.0f,
                            0, false
                    );
                    // The layout replaces the animation layer keyed noble_text_tx.
                    svgaTextLayer.setDynamicText(staticLayout, "noble_text_tx");
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, svgaTextLayer);
                    svgaImageView.setImageDrawable(svgaDrawable);
                    // Starts playback from the first frame once the drawable is set.
                    svgaImageView.stepToFrame(0, true);
                }

                @Override
                public void onError() {
                    dismissSafely();
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            dismissSafely();
        }
    }

}
