/*
 * Gives a data-bound layout whose root is a WebView two names for that view, and creates or
 * attaches bindings of fragment_common_web_view through DataBindingUtil, which picks the concrete
 * binding class for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of WebViewBinding (layout fragment_common_web_view):
 * its views and variables; WebViewBinding fills them.
 */
public abstract class WebViewBindingBase extends ViewDataBinding {

    @NonNull
    public final android.webkit.WebView mboundView0;

    /**
     * The same view as mboundView0, under the name the screen uses.
     */
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * Both final fields are set from the one argument, so mboundView0 and webView always refer to
     * the same WebView.
     */
    protected WebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.webkit.WebView mboundView0) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView0 = mboundView0;
        this.webView = mboundView0;
    }

    @NonNull
    public static WebViewBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * DataBindingUtil inflates fragment_common_web_view and, unlike the view bindings beside it,
     * attaches to root itself when attachToRoot is true.
     */
    @NonNull
    public static WebViewBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_common_web_view, root, attachToRoot);
    }

    public static WebViewBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
