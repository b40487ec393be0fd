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
        TopMessageFragment fragment = new TopMessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        // The URL comes from UriProvider; the arguments bundle is ignored, but newInstance gives
        // an empty one so that this runs (the base class reads arguments only when there are some).
        this.url = UriProvider.getErbanTopMessageUrl();
    }
}
