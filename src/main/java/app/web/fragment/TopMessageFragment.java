/*
 * WebViewFragment subclass with a no-argument factory; onInitArguments ignores the bundle and sets
 * the inherited url to UriProvider's top-message address.
 */
package app.web.fragment;

import android.os.Bundle;

import com.melnerio.app.R;
import com.melnerio.core.UriProvider;

import annotation.TypeId;
import app.webjs.WebViewFragment;

/**
 * 巅峰留言
 */
@TypeId(R.layout.fragment_common_web_view)
public class TopMessageFragment extends WebViewFragment {
    public static TopMessageFragment newInstance() {
        return new TopMessageFragment();
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        this.url = UriProvider.getErbanTopMessageUrl();
    }
}
