/*
 * Data binding base for the level-up dialog layout, holding its root LinearLayout, level text and
 * message text. It also declares a bindable Boolean, shown, that a concrete subclass sets.
 * Instances come only from the static inflate methods, which inflate without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class DialogLevelUpBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final TextView tvLevel;

    @NonNull
    public final TextView tvMessage;

    @Bindable
    protected Boolean shown;

    protected DialogLevelUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout llRoot, TextView tvLevel, TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.tvLevel = tvLevel;
        this.tvMessage = tvMessage;
    }

    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component if one was set through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogLevelUpBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates detached, with a null parent and attachToParent false. The caller must add the
        // root to a hierarchy.
        return ViewDataBinding.<DialogLevelUpBinding>inflateInternal(inflater, R.layout.dialog_level_up, null, false, component);
    }

    /**
     * Abstract, so the concrete binding decides how a new value reaches the views. Callers should
     * set shown through this method rather than the protected field.
     */
    public abstract void setShown(@Nullable Boolean shown);
}
