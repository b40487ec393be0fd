/*
 * Bottom-anchored dialog for typing a gift quantity. onCreate styles the window and finds the
 * field and the OK button, onStart opens the keyboard on the field, and a tap on OK parses the
 * text and passes the number to QuantityListener. The dialog stays open after confirming; closing
 * it is left to the caller or an outside touch.
 */
package com.melnerio.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.library.utils.ToastUtils;

import com.melnerio.library.utils.KeyboardUtils;

public class InputQuantityDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText inputEditText;
    private QuantityListener listener;
    private TextView okButton;

    public InputQuantityDialog(Context context) {
        super(context, R.style.inputDialog);
        this.context = context;
    }

    public void setListener(QuantityListener quantityListener) {
        this.listener = quantityListener;
    }

    @Override
    public void onClick(View view) {
        // Only the OK button is registered, and the id check keeps any other view from triggering
        // it.
        if (view.getId() == this.okButton.getId()) {
            String input = this.inputEditText.getText().toString();
            // Empty text shows a toast and returns without calling the listener.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showMessage("请输入数量！");
                return;
            }
            QuantityListener quantityListener = this.listener;
            if (quantityListener != null) {
                // parseInt throws NumberFormatException for text that is not a plain integer or
                // lies outside int range, such as 3000000000; in that case the listener is not
                // called.
                quantityListener.onQuantityConfirmed(Integer.parseInt(input));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        WindowManager.LayoutParams attributes;
        super.onCreate(bundle);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Minimum width equals the screen width in pixels; together with MATCH_PARENT and zero
            // padding, the panel spans edge to edge.
            window.getDecorView().setMinimumWidth(this.context.getResources().getDisplayMetrics().widthPixels);
            attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }
        setContentView(R.layout.dialog_manual_quantity_gift);
        setCanceledOnTouchOutside(true);
        this.inputEditText = (EditText) findViewById(R.id.et_input);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        this.okButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so inputEditText is already found when the keyboard is
        // requested for it.
        KeyboardUtils.showKeyboardFor(this.context, this.inputEditText);
    }

    public interface QuantityListener {
        void onQuantityConfirmed(int quantity);
    }
}
