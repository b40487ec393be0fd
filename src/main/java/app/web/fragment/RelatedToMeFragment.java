/*
 * WebViewFragment subclass with no arguments of its own: onInitArguments ignores the bundle and
 * sets the inherited url field to UriProvider's related-to-me headline address.
 */
package app.web.fragment;

import android.os.Bundle;

import com.melnerio.app.R;
import com.melnerio.core.UriProvider;

import annotation.TypeId;
import app.webjs.WebViewFragment;

/**
 * 消息列表，只显示跟自己相关的内容
 */
@TypeId(R.layout.fragment_common_web_view)
public class RelatedToMeFragment extends WebViewFragment {

    public static RelatedToMeFragment newInstance() {
        return new RelatedToMeFragment();
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        this.url = UriProvider.getRelatedToMeHeadLineUrl();
    }
}
