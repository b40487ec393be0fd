/*
 * Data binding for layout fragment_ranking. It holds a progress bar, a title bar, a status text
 * and a WebView, with no bindable variables. inflate creates the layout detached with the default
 * binding component. The views are assigned once in the constructor and never change.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public abstract class FragmentRankingBinding extends ViewDataBinding {

    protected FragmentRankingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ProgressBar progressBar, TitleBar titleBar, TextView statusText, WebView webView) {
        // The local field count is passed through unchanged; this class observes nothing itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.statusText = statusText;
        this.webView = webView;
    }

    @Deprecated
    @NonNull
    public static FragmentRankingBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The returned root has no parent, so the fragment must return or attach it itself.
        return (FragmentRankingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_ranking, null, false, component);
    }

    @NonNull
    public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
        // The non-deprecated entry point; it only supplies the default component to the deprecated
        // overload.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final WebView webView;

}
