// Stand-in for EasyPopup 1.x (com.zyyoona7.popup): a PopupWindow set up by chained calls, shown beside an anchor view, optionally dimming a view behind it.
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyPopup {
    /** Vertical places: 0 centre, 1 above, 2 below, 3 top edges aligned, 4 bottom edges aligned. */
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    /** Horizontal places: 0 centre, 1 left of, 2 right of, 3 left edges aligned, 4 right edges aligned. */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutsideEnable = true;
    private boolean backgroundDimEnable;
    private ViewGroup dimView;
    private final ColorDrawable dim = new ColorDrawable(Color.BLACK);
    private PopupWindow.OnDismissListener onDismissListener;

    public EasyPopup(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        dim.setAlpha((int) (255 * 0.7f));
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        return this;
    }

    /** Focusable, and a touch outside closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        backgroundDimEnable = enable;
        return this;
    }

    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            clearDim();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    /** Places the popup against anchor (see the place constants), moved by x and y. */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = width > 0 ? width : contentView.getMeasuredWidth();
        int popupHeight = height > 0 ? height : contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int dy;
        switch (vertGravity) {
            case ABOVE: dy = -(anchorHeight + popupHeight); break;
            case BELOW: dy = 0; break;
            case ALIGN_TOP: dy = -anchorHeight; break;
            case ALIGN_BOTTOM: dy = -popupHeight; break;
            default: dy = -(anchorHeight + popupHeight) / 2;
        }
        int dx;
        switch (horizGravity) {
            case LEFT: dx = -popupWidth; break;
            case RIGHT: dx = anchorWidth; break;
            case ALIGN_LEFT: dx = 0; break;
            case ALIGN_RIGHT: dx = anchorWidth - popupWidth; break;
            default: dx = (anchorWidth - popupWidth) / 2;
        }
        showDim();
        popupWindow.showAsDropDown(anchor, dx + x, dy + y, Gravity.NO_GRAVITY);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void showDim() {
        ViewGroup target = dimView;
        if (target == null && context instanceof Activity) {
            target = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        }
        if (backgroundDimEnable && target != null) {
            dim.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(dim);
        }
    }

    private void clearDim() {
        ViewGroup target = dimView;
        if (target == null && context instanceof Activity) {
            target = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        }
        if (target != null) {
            target.getOverlay().remove(dim);
        }
    }
}
