/*
 * Inflates the panel and connects its number pad to a StringBuilder that holds the typed digits.
 * After each change the whole string is copied into the GridPasswordView boxes. getPassword reads
 * the builder, not the boxes, and reset clears both so they stay in step. The getters hand out the
 * inner views so the caller can set the title and attach the close and forgot-password actions.
 */
package com.melnerio.app.ui.widget.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.melnerio.app.R;

/**
 * The payment password panel: six boxes filled from its own number pad, a close button and a
 * "forgot password" link. getPassword is what the pad typed.
 */
public class PasswordView extends RelativeLayout {

    /**
     * Holds at most six digits, one for each box.
     */
    private final StringBuilder passwordBuilder = new StringBuilder();
    private GridPasswordView pswView;
    private ImageView closeImageView;
    private TextView titleTextView;
    private TextView forgetTextView;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_password, this);
        pswView = findViewById(R.id.psw_view);
        closeImageView = findViewById(R.id.img_close);
        titleTextView = findViewById(R.id.tv_title);
        forgetTextView = findViewById(R.id.tv_forgetPwd);
        PasswordKeyboardView keyboardView = findViewById(R.id.view_keyboard);
        keyboardView.setIOnKeyboardListener(new PasswordKeyboardView.OnKeyboardListener() {
            @Override
            public void onNumberInput(String number) {
                // Digits typed after the sixth are ignored.
                if (passwordBuilder.length() < 6) {
                    passwordBuilder.append(number);
                    pswView.setPassword(passwordBuilder.toString());
                }
            }

            @Override
            public void onDelete() {
                // Delete does nothing when nothing has been typed.
                if (passwordBuilder.length() > 0) {
                    passwordBuilder.setLength(passwordBuilder.length() - 1);
                    pswView.setPassword(passwordBuilder.toString());
                }
            }
        });
    }

    public void reset() {
        // Clearing only the boxes would leave the old digits in getPassword.
        passwordBuilder.setLength(0);
        pswView.clearPassword();
    }

    public String getPassword() {
        return passwordBuilder.toString();
    }

    public GridPasswordView getPswView() {
        return pswView;
    }

    public ImageView getCloseImageView() {
        return closeImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }
}
