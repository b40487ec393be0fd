/*
 * Shows a non-cancelable, centered dialog with the title and content of a ProtocolInfo. The first
 * occurrence of its link text inside the content is colored and made clickable, opening a web view
 * at the link URL. ButterKnife binds the two text views and routes both button clicks to
 * onViewClicked. Cancel dismisses the dialog and finishes the host activity. Confirm saves the
 * protocol version to shared preferences before dismissing.
 */
package com.melnerio.app.home.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseSdDialog;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.user.bean.ProtocolInfo;
import com.melnerio.core.utils.SharedPreferenceUtils;

import ui.span.ColoredClickableSpan;

import com.quaratra.utils.DensityUtils;

public class ProtocolUpdateDialog extends BaseSdDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @NonNull
    private final ProtocolInfo protocolInfo;

    public ProtocolUpdateDialog(Context context, @NonNull ProtocolInfo protocolInfo) {
        super(context);
        this.protocolInfo = protocolInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol_update);
        ButterKnife.bind(this);
        // Back press and outside taps are both disabled, so the dialog closes only through the
        // cancel or confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // A fully transparent window background lets the layout draw its own shape and
            // background.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00));
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // The width is fixed at 300dp, converted to pixels for the current screen density,
            // while the height follows the content.
            p.width = DensityUtils.dp2px(getContext(), 300.0);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.dimAmount = 0.5f;
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }

        tvContent.setText(protocolInfo.getContent());
        tvTitle.setText(protocolInfo.getTitle());

        String protocolLink = protocolInfo.getLinkText();
        // indexOf finds only the first occurrence of the link text; when it is absent the result
        // is -1 and the content stays plain text.
        int startPosition = protocolInfo.getContent().indexOf(protocolLink);
        SpannableString spannableString = new SpannableString(protocolInfo.getContent());
        if (startPosition >= 0) {
            // The span covers exactly the link text. For example, content "Read the Privacy Terms"
            // with link text "Privacy Terms" gives start 9 and end 9 + 13 = 22.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_7154EE)), startPosition, startPosition + protocolLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ColoredClickableSpan() {

                @Override
                public void onClick(@NonNull View view) {
                    CommonWebViewActivity.start(getContext(), protocolInfo.getLinkUrl());
                }
            }, startPosition, startPosition + protocolLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView never reach the clickable span.
        tvContent.setMovementMethod(new LinkMovementMethod());

    }


    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            // The dialog's context is cast to Activity so that declining the protocol also closes
            // the screen that showed it.
            Activity activity = (Activity) context;
            activity.finish();
        } else if (id == R.id.tv_confirm) {
            // Storing the version under "ProtocolUpdate" records which protocol version the user
            // accepted.
            SharedPreferenceUtils.put("ProtocolUpdate",protocolInfo.getVer());
            dismiss();
        }
    }
}
