/*
 * Shows a non-cancellable loading message with an SVGA icon, without dimming the screen behind it,
 * and stops and clears the icon's animation when the dialog leaves the window.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.melnerio.app.R;
import com.opensource.svgaplayer.SVGAImageView;

public class LoadingDialog extends ToastDialog {
    private String message = "加载中...";
    private TextView tipView;
    private SVGAImageView loadingIcon;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        // Replaces the default text even when null, in which case the tip view shows nothing.
        this.message = message;
        init();
    }

    private void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the dialog so a caller can show it and keep the reference in one expression.
     */
    public LoadingDialog showDialog() {
        super.show();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress_dialog);
        loadingIcon = findViewById(R.id.iv_loading_icon);
        tipView = findViewById(R.id.tv_tip);
        tipView.setText(message);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loadingIcon.stopAnimation();
        loadingIcon.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // Reapplied on every start so the background is not dimmed.
            dialogWindow.getAttributes().dimAmount = 0.0f;
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        }

    }


}
