// Stand-in for GridPasswordView 0.3 (com.jungly.gridpasswordview): a row of six boxes showing one dot per entered character.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    private static final int PASSWORD_LENGTH = 6;

    private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private String password = "";
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The boxes are plain TextViews, so the view takes no typing; the library shows the keyboard
     * and fills the boxes as digits are entered, and its length is set by an attribute, not fixed
     * at six.
     */
    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.GRAY);
            box.setBackground(border);
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return password;
    }

    /** Shows the first six characters; tells the listener, and onInputFinish once all six boxes are filled. */
    public void setPassword(String password) {
        this.password = password == null ? "" : password.substring(0, Math.min(password.length(), PASSWORD_LENGTH));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            boxes[i].setText(i < this.password.length() ? "●" : "");
        }
        if (listener != null) {
            listener.onTextChanged(this.password);
            if (this.password.length() == PASSWORD_LENGTH) {
                listener.onInputFinish(this.password);
            }
        }
    }

    public void clearPassword() {
        setPassword("");
    }

    /** Both have empty defaults, so a listener overrides only the ones it needs. */
    public interface OnPasswordChangedListener {
        default void onTextChanged(String psw) {
        }

        default void onInputFinish(String psw) {
        }
    }
}
