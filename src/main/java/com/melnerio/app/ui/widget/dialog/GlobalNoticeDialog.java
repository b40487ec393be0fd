/*
 * Shows a one-line scrolling notice in a transparent, full-width window placed 100 dp below the
 * top of the screen, without dimming or blocking the screen beneath. The dialog listens to its own
 * MarqueeLayout and dismisses itself when the marquee animation ends. An empty message makes it
 * dismiss straight after creation.
 */
package com.melnerio.app.ui.widget.dialog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.MarqueeLayout;
import com.quaratra.utils.DensityUtils;

public class GlobalNoticeDialog extends AppCompatDialog implements MarqueeLayout.OnAnimatorListener {

    private CharSequence message;
    private MarqueeLayout marqueeLayout;

    public GlobalNoticeDialog(Context context, CharSequence message) {
        // Theme 0 lets AppCompatDialog resolve a dialog theme from the context.
        this(context, 0);
        this.message = message;
    }

    public GlobalNoticeDialog(Context context, int themeRestId) {
        super(context, themeRestId);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Guards against dismissing a dialog that was already closed before the animation ended.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noble_open_global_notice_layout);
        marqueeLayout = findViewById(R.id.marquee_view);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0f;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = DensityUtils.dp2px(getContext(), 100.0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(layoutParams);
        }

        // Also covers a null message, as with the theme-only constructor; dismiss is posted so
        // that it runs after onCreate returns.
        if (TextUtils.isEmpty(message)) {
            marqueeLayout.post(this::dismiss);
            return;
        }
        marqueeLayout.setOnAnimatorListener(this);
        marqueeLayout.setText(message);
        marqueeLayout.startMarquee();
    }
}
