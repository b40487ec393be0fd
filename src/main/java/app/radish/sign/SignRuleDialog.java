/*
 * Shows the sign-in rules page in a WebView. init sets up the view and its user agent, then loads
 * a page path appended to the shared web base URL; the close icon dismisses the dialog.
 */
package app.radish.sign;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import annotation.TypeId;
import app.databinding.RuleDialogBinding;
import app.dialog2.BaseBindingDialog;

import com.melnerio.app.R;
import com.melnerio.core.UriProvider;

@TypeId(R.layout.dialog_rule)
public class SignRuleDialog extends BaseBindingDialog<RuleDialogBinding> {

    public SignRuleDialog(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        binding.closeIcon.setOnClickListener(this::onCloseClick);

        binding.webView.getSettings().setUseWideViewPort(true);
        // Mixed-content mode exists only from Lollipop on; compatibility mode lets an HTTPS page
        // load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A fixed 100% text zoom stops the page from scaling with the system font size.
        binding.webView.getSettings().setTextZoom(100);
        // A plain WebViewClient keeps link navigation inside this WebView instead of an external
        // browser.
        binding.webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = binding.webView.getSettings();
        String ua = webSettings.getUserAgentString() + " tutuAppAndroid erbanAppAndroid";
        webSettings.setUserAgentString(ua);
        binding.webView.loadUrl(String.format("%s%s", UriProvider.WEB_URL, "/yinmeng/modules/rule/rule-popup.html"));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

}
