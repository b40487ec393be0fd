/*
 * Declares the close icon and web view of the rule dialog, plus a click listener that a subclass
 * applies, and offers static inflate and bind entry points that go through DataBindingUtil.
 * DataBindingUtil picks the concrete binding class registered for dialog_rule, so the returned
 * object is a subclass of this type whose constructor supplies the two views. Each view is exposed
 * under two field names that refer to the same object.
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
 * The generated base of RuleDialogBinding2 (layout dialog_rule):
 * its views and variables; RuleDialogBinding2 fills them.
 */
public abstract class RuleDialogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.webkit.WebView wvRule;

    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The same view as ivClose, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView closeIcon;

    /**
     * The same view as wvRule, under the name the screen uses.
     */
    @NonNull
    public final android.webkit.WebView webView;

    /**
     * The alias fields are assigned from the same arguments, so ivClose == closeIcon and wvRule ==
     * webView hold for every instance.
     */
    protected RuleDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.webkit.WebView wvRule) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.wvRule = wvRule;
        this.closeIcon = ivClose;
        this.webView = wvRule;
    }

    /**
     * getClickListener returns the protected field, so an implementation must store the argument
     * there for the getter to see it.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @NonNull
    public static RuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RuleDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflation and binding happen in one call, and the concrete binding is chosen from the
        // layout id. A true attachToRoot requires a non-null root.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_rule, root, attachToRoot);
    }

    /**
     * Returns the binding already stored on the view, or creates one for it.
     */
    public static RuleDialogBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
