/*
 * Shows the dialog_privacy layout in the ErbanUserInfoDialog style. The consent text is built from
 * a format string that embeds the two agreement names. Each name is made a coloured clickable span
 * that opens its web page. Agree and disagree both dismiss the dialog, then pass true or false to
 * the listener, if one is set.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.melnerio.app.R;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.core.UriProvider;

import ui.span.ColoredClickableSpan;

/**
 * The privacy consent asked on first launch: the two agreements open as web pages; agreeing or
 * refusing is handed to the listener.
 */
public class PrivacyDialog extends AppCompatDialog {

    public interface OnPrivacyListener {
        void onPrivacyResult(boolean result);
    }

    private OnPrivacyListener onPrivacyListener;

    public PrivacyDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
    }

    public void setOnPrivacyListener(OnPrivacyListener onPrivacyListener) {
        this.onPrivacyListener = onPrivacyListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        TextView content = findViewById(R.id.tv_privacy_content);
        String privacy = getContext().getString(R.string.tip_privacy_agreement);
        String service = getContext().getString(R.string.tip_user_agreement);
        // The format string takes the privacy and user agreement names as its two arguments, so
        // both names appear in the text the spans are placed on.
        String text = getContext().getString(R.string.privacy_dialog_content, privacy, service);
        SpannableString sps = new SpannableString(text);
        link(sps, text, privacy, UriProvider.getPrivacyAgreement());
        link(sps, text, service, UriProvider.getUserProtocolUrl());
        content.setText(sps);
        // A transparent highlight hides the tap background on the links.
        content.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what sends taps to ClickableSpan.onClick; without it the links
        // only show colour.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_agree).setOnClickListener(v -> onResult(true));
        findViewById(R.id.tv_disagree).setOnClickListener(v -> onResult(false));
    }

    private void link(SpannableString sps, String text, String name, String url) {
        // indexOf finds the first occurrence of the name, so only that occurrence is linked.
        int start = text.indexOf(name);
        sps.setSpan(new ColoredClickableSpan(ContextCompat.getColor(getContext(), R.color.appColor)) {
            @Override
            public void onClick(@NonNull View widget) {
                CommonWebViewActivity.start(getContext(), url);
            }
        }, start, start + name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void onResult(boolean result) {
        // The dialog closes before the listener runs, so the listener can show other UI.
        dismiss();
        if (onPrivacyListener != null) {
            onPrivacyListener.onPrivacyResult(result);
        }
    }
}
