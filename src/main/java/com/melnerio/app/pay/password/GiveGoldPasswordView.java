/*
 * Shows a password-entry panel whose digits come from a custom on-screen keyboard and are echoed
 * into a grid password display. Each key press adds one entry to passwordList, rebuilds
 * passwordBuilder from the whole list and pushes that string to the grid. A delete drops the last
 * entry and rebuilds the same way. getPassword reads the builder, and reset empties the builder,
 * the list and the grid together. The getters hand out the child views so callers can fill in the
 * title, nickname, rate and gold texts or attach click handlers.
 */
package com.melnerio.app.pay.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.melnerio.app.R;
import com.melnerio.app.ui.widget.password.PasswordKeyboardView;

import java.util.ArrayList;
import java.util.List;

public class GiveGoldPasswordView extends RelativeLayout {
    private TextView titleTextView;
    private ImageView closeImageView;
    private GridPasswordView pswView;
    private PasswordKeyboardView keyboardView;
    /**
     * After every key event this holds the entries of passwordList joined in order, and it is what
     * getPassword returns.
     */
    private StringBuilder passwordBuilder;
    private List<String> passwordList;
    private TextView forgetTextView;
    private TextView tvNickname;
    private TextView tvRate;
    private TextView tvGold;

    /**
     * The two constructors take an AttributeSet, so the view is built from XML layouts.
     */
    public GiveGoldPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiveGoldPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_give_gold_password, this);
        // findViews must run before initKeyboardListener, because the listener is registered on
        // keyboardView.
        findViews();
        initKeyboardListener();
    }

    private void initKeyboardListener() {
        passwordBuilder = new StringBuilder();
        passwordList = new ArrayList<>();
        keyboardView.setIOnKeyboardListener(new PasswordKeyboardView.OnKeyboardListener() {
            @Override
            public void onDelete() {
                // The builder is cleared before the size check. On an empty list it stays empty
                // and the grid is not updated.
                passwordBuilder.setLength(0);
                if (passwordList.size() != 0) {
                    passwordList.remove(passwordList.size() - 1);
                    for (int i = 0; i < passwordList.size(); i++) {
                        passwordBuilder.append(passwordList.get(i));
                    }
                    pswView.setPassword(passwordBuilder.toString());
                }
            }

            @Override
            public void onNumberInput(String string) {
                // Example: the list holds "1","2" and "3" is pressed, so the list becomes
                // "1","2","3" and the grid is set to "123".
                passwordBuilder.setLength(0);
                passwordList.add(string);
                for (int i = 0; i < passwordList.size(); i++) {
                    passwordBuilder.append(passwordList.get(i));
                }
                pswView.setPassword(passwordBuilder.toString());
            }
        });
    }

    private void findViews() {
        pswView = findViewById(R.id.view_password);
        closeImageView = findViewById(R.id.img_close);
        titleTextView = findViewById(R.id.tv_title);
        forgetTextView = findViewById(R.id.tv_forgetPwd);
        keyboardView = findViewById(R.id.view_keyboard);
        tvGold = findViewById(R.id.tv_gold);
        tvNickname = findViewById(R.id.tv_nickname);
        tvRate = findViewById(R.id.tv_rate);
    }

    /**
     * All three are cleared so the next key press starts a new password from an empty list.
     */
    public void reset() {
        passwordBuilder.setLength(0);
        pswView.clearPassword();
        passwordList.clear();
    }

    public ImageView getCloseImageView() {
        return closeImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }

    public String getPassword() {
        return passwordBuilder.toString();
    }

    public GridPasswordView getPswView() {
        return pswView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getTvGold() {
        return tvGold;
    }

    public TextView getTvNickname() {
        return tvNickname;
    }

    public TextView getTvRate() {
        return tvRate;
    }
}
