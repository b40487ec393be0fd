/*
 * A non-cancelable dialog that shows a tip and a text field, then passes the entered text to
 * `JoinListener.onConfirm`. Views are built in the constructor, so `setTip` and `setHint` can be
 * called before the dialog is shown. The `input` field holds the value to send: it starts empty,
 * `setHint` replaces it with the hint, and any non-empty text typed when confirm is tapped
 * replaces it. Neither button dismisses the dialog.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.library.utils.KeyboardUtils;

public class FamilyJoinDialog extends Dialog {
    /**
     * When null, the buttons only hide the keyboard.
     */
    private JoinListener listener;

    private TextView tipView;
    private EditText inputView;
    private TextView cancelView;
    private TextView okView;

    /**
     * Value given to `onConfirm`. Example: after `setHint("abc")`, confirming with an empty field
     * sends "abc", and typing "x" sends "x".
     */
    private String input = "";

    public FamilyJoinDialog(@NonNull Context context) {
        super(context, R.style.easy_dialog_style);
        // Building views here lets `setHint` and `setTip` touch them immediately after
        // construction.
        initViews();
    }

    private void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_family_join);
        tipView = findViewById(R.id.tv_family_join_tip);
        inputView = findViewById(R.id.et_input);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);

        // Sets the default hint text; `input` stays "" until `setHint` is called.
        inputView.setHint(getContext().getResources().getString(R.string.family_join_hint));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getContext(),inputView);
                if (listener != null) {
                    listener.onCancel(FamilyJoinDialog.this);
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getContext(),inputView);
                String text = inputView.getText().toString();
                // Typed text is not trimmed. Empty text keeps the previous value, so a later empty
                // confirm resends the last text typed or the hint.
                if(!TextUtils.isEmpty(text)){
                    input = text;
                }
                if (listener != null) {
                    listener.onConfirm(FamilyJoinDialog.this,input);
                }
            }
        });
    }

    /**
     * Also makes the hint the value sent when the field is left empty.
     */
    public void setHint(String hint) {
        inputView.setHint(hint);
        input = hint;
    }
    public void setListener(JoinListener listener) {
        this.listener = listener;
    }
    public void setTip(CharSequence tip) {
        tipView.setText(tip);
    }

    public interface JoinListener {
        void onConfirm(DialogInterface dialog,String input);

        void onCancel(DialogInterface dialog);
    }
}
