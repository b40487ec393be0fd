/*
 * Exposes four TextViews of layout dialog_protocol as final fields on a data binding that has no
 * bindable variables. inflate inflates the layout detached using the default binding component,
 * and the base class returns the concrete binding for that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class DialogProtocolBinding extends ViewDataBinding {

    protected DialogProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth) {
        // The base class is initialized first; the four views are then fixed for the binding's
        // lifetime.
        super(_bindingComponent, _root, _localFieldCount);
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
    }

    @Deprecated
    @NonNull
    public static DialogProtocolBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast relies on the layout's binding class being a subclass of this type.
        return (DialogProtocolBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_protocol, null, false, component);
    }

    @NonNull
    public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public final TextView textFirst;
    @NonNull
    public final TextView textSecond;
    @NonNull
    public final TextView textThird;
    @NonNull
    public final TextView textFourth;
}
