/*
 * Dialog that edits a single text value. The integer mode picks the title, hint, input type and
 * maximum length, and on confirm it also picks which InputCallback method receives the text.
 * onCreate builds the views and installs the length filter, the counter watcher and the show and
 * dismiss listeners. Callers set the callbacks before the user taps a button. On show, the
 * keyboard opens after a short delay. On dismiss, it is hidden.
 */
package com.melnerio.app.avroom.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import io.reactivex.Single;

import com.melnerio.app.R;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import com.melnerio.library.utils.KeyboardUtils;

public class RoomEditDialog extends AppCompatDialog {
    private InputCallback inputCallback;
    private CancelCallback cancelCallback;
    private String cancelText;

    private int mode; //0:房间名编辑，1：密码 2:话题 3群聊名称 4派对名称
    private EditText etContent;
    private TextView tvLimit;
    private TextView tvTitle;
    /**
     * Set per mode in onCreate. It stays 0 for a mode outside 0–4, so the counter then reads like
     * "3/0" and no length filter is installed.
     */
    private int maxLength = 0;

    /**
     * Later cast to RxAppCompatActivity in the show listener, so the dialog must be created with
     * such an activity or showing it throws ClassCastException.
     */
    private Context hostContext;
    private String initialText;

    public RoomEditDialog(Context context, int mode, String initialText) {
        super(context, R.style.TranslucentNoTitle);
        this.hostContext = context;
        this.mode = mode;
        this.initialText = initialText;
    }

    /**
     * Dismisses before notifying, so the callback runs with the dialog already closing.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    /**
     * Blank input shows a toast and keeps the dialog open. If no InputCallback is set, a tap does
     * nothing at all, because dismiss is also inside that check.
     */
    private void onConfirmClick(View view) {
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.show("不能为空");
            return;
        }
        if (inputCallback != null) {
            dismiss();
            // Only one callback fires, chosen by mode. A mode outside 0–4 dismisses the dialog
            // without reporting the text.
            if (mode == 1) {
                inputCallback.onPasswordConfirmed(etContent.getText().toString());
            } else if (mode == 0) {
                inputCallback.onNameConfirmed(etContent.getText().toString());
            } else if (mode == 2) {
                inputCallback.onTopicConfirmed(etContent.getText().toString());
            } else if (mode == 3) {
                inputCallback.onGroupNameConfirmed(etContent.getText().toString());
            } else if (mode == 4) {
                inputCallback.onPairNameConfirmed(etContent.getText().toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_common_edit);
        etContent = findViewById(R.id.et_content);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The initial text goes in before the length filter is installed. The filter therefore
        // does not cut it, and the caret starts at its end.
        if (!TextUtils.isEmpty(initialText)) {
            etContent.setText(initialText);
            etContent.setSelection(initialText.length());
        }
        // Mode 1 accepts digits only, up to 8. Modes 0 and 2 allow 15 characters, and modes 3 and
        // 4 allow 16 with the counter hidden. Every branch seeds the counter from the current
        // text, so an initial name of 5 characters in mode 0 shows "5/15".
        if (mode == 1) {
            tvTitle.setText("房间密码");
            tvLimit.setVisibility(View.VISIBLE);
            etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etContent.setHint("请输入房间密码");
            maxLength = 8;
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            updateLimitText();
        } else if (mode == 0) {
            tvTitle.setText("房间名编辑");
            tvLimit.setVisibility(View.VISIBLE);
            etContent.setHint("请输入房间名");
            maxLength = 15;
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            updateLimitText();
        } else if (mode == 2) {
            tvTitle.setText("房间话题编辑");
            tvLimit.setVisibility(View.VISIBLE);
            etContent.setHint("请输入房间话题");
            maxLength = 15;
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            updateLimitText();
        } else if (mode == 3) {
            tvTitle.setText("修改群聊名称");
            tvLimit.setVisibility(View.GONE);
            etContent.setHint("请输入群聊名称");
            maxLength = 16;
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            updateLimitText();
        } else if (mode == 4) {
            tvTitle.setText("修改派对名称");
            tvLimit.setVisibility(View.GONE);
            etContent.setHint("请输入派对名称");
            maxLength = 16;
            etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
            updateLimitText();
        }
        TextView textView = (TextView) findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            textView.setText(cancelText + "");
        }
        textView.setOnClickListener(v -> onCancelClick(v));
        findViewById(R.id.btn_ok).setOnClickListener(v -> onConfirmClick(v));
        // Keeps the counter current on every edit. For example, typing a third digit in mode 1
        // shows "3/8".
        etContent.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                tvLimit.setText(charSequence.length() + "/" + maxLength);
            }
        });
        // The 200 ms delay gives the window time to gain focus before the keyboard is toggled.
        // Binding to the activity's DESTROY event drops the timer if the activity dies first.
        // observeOn moves the toggle to the main thread, because the timer emits on a background
        // scheduler.
        setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialogInterface) {
                etContent.requestFocus();
                etContent.setSelection(etContent.getText().toString().length());
                Single.timer(200L, TimeUnit.MILLISECONDS)
                        .compose(((RxAppCompatActivity) hostContext).bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {

                            public void accept(Long aLong) throws Exception {
                                KeyboardUtils.toggleKeyboard(getContext());
                            }
                        });
            }
        });
        // Hides the keyboard on every dismissal, whether it came from cancel, confirm or the back
        // key.
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                KeyboardUtils.hideKeyboard(hostContext);
            }
        });
    }

    private void updateLimitText() {
        tvLimit.setText(etContent.getText().toString().length() + "/" + maxLength);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    /**
     * Every method has an empty default body, so a caller overrides only the confirmation it
     * expects for its mode.
     */
    public static abstract class InputCallback {
        public void onPasswordConfirmed(String password) {
        }

        public void onNameConfirmed(String name) {
        }

        public void onTopicConfirmed(String topic) {
        }

        public void onGroupNameConfirmed(String groupName) {
        }

        public void onPairNameConfirmed(String pairName) {
        }
    }

    public static abstract class CancelCallback {
        public abstract void onCancel();
    }
}
