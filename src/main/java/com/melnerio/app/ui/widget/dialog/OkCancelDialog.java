/*
 * A confirm dialog configured through setters before it is shown and built from those fields in
 * onCreate, so changes made after the first show do not reach the views. The ok and cancel buttons
 * dismiss the dialog and then notify the optional listener. Cancelling with back or an outside tap
 * closes it without calling the listener.
 */
package com.melnerio.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.melnerio.app.R;
import com.melnerio.core.utils.TextUtils;

public class OkCancelDialog extends ToastDialog{
    private String title = "";
    private CharSequence message = "";
    private String okText = "确定";
    private String cancelText = "取消";
    private OkCancelListener listener;
    private boolean showCancel = true;
    //消息颜色资源id
    @ColorRes
    private int messageColor = -1;
    /**
     * Pixel size applied to the whole message; -1 keeps the layout's size.
     */
    private int messageTextSize = -1;
    private boolean boldMessage;

    public OkCancelDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }


    private void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface OkCancelListener {
        void onCancel();

        void onOk();
    }

    /**
     * Dismisses before notifying, so the dialog is already closing when the listener runs.
     */
    private void onOkClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onOk();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setBoldMessage(boolean boldMessage) {
        this.boldMessage = boldMessage;
    }

    public void setCancelText(String cancelText) {
        // Empty text is ignored, keeping the current label.
        if (!TextUtils.isEmptyText(cancelText)) {
            this.cancelText = cancelText;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ok_cancel_dialog);
        TextView tvTitle = findViewById(R.id.tv_title);
        // An empty title hides the title view rather than leaving it blank.
        if (TextUtils.isEmptyText(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        TextView tvMessage = findViewById(R.id.message);
        tvMessage.setText(message);

        if (messageColor != -1){
            tvMessage.setTextColor(getContext().getResources().getColor(messageColor));
        }

        // Replaces the plain text set above. Each span covers the full message, so
        // setMessageTextSize(40) renders every character at 40 px.
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        if (messageTextSize != -1){
            builder.setSpan(new AbsoluteSizeSpan(messageTextSize), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (boldMessage){
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvMessage.setText(builder);

        TextView tvOkBtn = findViewById(R.id.btn_ok);
        tvOkBtn.setText(okText);
        tvOkBtn.setOnClickListener(this::onOkClick);

        TextView tvCancelBtn = findViewById(R.id.btn_cancel);
        // With the cancel button hidden, only the ok button and dialog cancellation remain.
        if (showCancel) {
            tvCancelBtn.setVisibility(View.VISIBLE);
            tvCancelBtn.setText(cancelText);
            tvCancelBtn.setOnClickListener(this::onCancelClick);
        } else {
            tvCancelBtn.setVisibility(View.GONE);
        }
    }

    public void setOkText(String okText) {
        if (!TextUtils.isEmptyText(okText)) {
            this.okText = okText;
        }
    }

    public void setTitle(String title) {
        // Only stored here; it is shown or hidden when onCreate runs.
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setListener(OkCancelListener listener) {
        this.listener = listener;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
    }
}
