// Stand-in for BasePopup (razerdp.basepopup): a PopupWindow a subclass fills from a layout and shows at a gravity beside an anchor.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Wraps one focusable PopupWindow that a subclass fills through createPopupById and
 * setContentView; the setters return this for chaining. showPopupWindow drops it below the anchor,
 * or, for TOP gravity, measures contentView, which setContentView must set first, and shifts it
 * above.
 */
public abstract class BasePopupWindow {
    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    private int popupGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public BasePopupWindow setBackgroundColor(int color) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    /** Whether a touch outside closes the popup. */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        popupWindow.setOutsideTouchable(outSideDismiss);
        return this;
    }

    /** Whether touches outside reach the views under the popup. */
    public BasePopupWindow setOutSideTouchable(boolean touchable) {
        popupWindow.setTouchModal(!touchable);
        return this;
    }

    public BasePopupWindow setWidth(int width) {
        popupWindow.setWidth(width);
        return this;
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
        return this;
    }

    /** Shows the popup below the anchor, or above it for Gravity.TOP. */
    public void showPopupWindow(View anchor) {
        int yOffset = 0;
        if ((popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            yOffset = -(anchor.getHeight() + contentView.getMeasuredHeight());
        }
        popupWindow.showAsDropDown(anchor, 0, yOffset, popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
