/*
 * Combines an inflated title label, an EditText and an eye icon into a password field whose
 * visibility is toggled by tapping the icon area. The constructor reads hint, title and color
 * attributes before calling initView, which depends on those values already being set. Each tap
 * runs one of two toggles chosen by the pay flag: a numeric one tracked by eyesOpen, or a text one
 * that inspects the current input type. Callers read the entered value through getText or
 * getEditText.
 */
package com.melnerio.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;

public class SuperEditText extends FrameLayout {
    private TextView titleView;
    private EditText editText;
    private ImageView eyesIcon;

    private String editHint = "";
    private String titleHint = "";
    private boolean eyesOpen;
    private boolean pay;
    private int hintColor;
    private int textColor;

    public SuperEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attributes are read by their position in the styleable array: strings at 0 and 3,
        // and colors at 1 and 2 with gray and black as defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText, 0, 0);
        editHint = typedArray.getString(0);
        titleHint = typedArray.getString(3);
        hintColor = typedArray.getColor(1, Color.GRAY);
        textColor = typedArray.getColor(2, Color.BLACK);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        SuperEditText.inflate(getContext(), R.layout.layout_edit_eyes, this);
        titleView = findViewById(R.id.tv_title_hint);
        titleView.setText(titleHint);
        editText = findViewById(R.id.edit);
        editText.setHintTextColor(hintColor);
        editText.setTextColor(textColor);
        // The cursor stays hidden until the first touch; the listener turns it on at ACTION_DOWN
        // and returns false, so the EditText still handles the touch itself.
        editText.setCursorVisible(false);
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setCursorVisible(true);
                }
                return false;
            }
        });
        eyesIcon = findViewById(R.id.iv_eyes);
        editText.setHint(editHint);
        findViewById(R.id.fl_eyes).setOnClickListener(this::onEyesClick);
    }

    private void onEyesClick(View v) {
        // In pay mode the field switches between plain digits and the number-password type from
        // resetInputType, with eyesOpen recording which is showing; it starts false, so the first
        // tap reveals the digits.
        if (pay) {
            if (!eyesOpen) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                eyesIcon.setImageResource(R.drawable.ic_eyes_open);
            } else {
                resetInputType();
                eyesIcon.setImageResource(R.drawable.ic_eyes_close);
            }
            eyesOpen = !eyesOpen;
        } else {
            // Only the class and variation bits are compared, so extra flags do not stop a hidden
            // text password from being detected; any other type, including a visible password,
            // becomes a hidden text password.
            if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                eyesIcon.setImageResource(R.drawable.ic_eyes_open);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                eyesIcon.setImageResource(R.drawable.ic_eyes_close);
            }
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        editText.setSelection(editText.getText().length());
    }

    public void resetInputType() {
        editText.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public void setEditHint(String hint) {
        this.editHint = hint;
        editText.setHint(editHint);
    }

    /**
     * This only decides which branch the next eye tap takes; the current input type is left
     * unchanged.
     */
    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public void setTitleHint(String titleHint) {
        this.titleHint = titleHint;
        titleView.setText(titleHint);
    }
}
