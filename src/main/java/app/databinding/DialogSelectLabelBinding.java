/*
 * Data binding for layout dialog_select_label. It holds a LabelsView, a title TextView and a
 * submit TextView, plus a bindable click listener that the concrete subclass applies. inflate uses
 * the default binding component and returns a root that is not yet attached to any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.donkingliang.labels.LabelsView;
import com.melnerio.app.R;

public abstract class DialogSelectLabelBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    protected DialogSelectLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       LabelsView labelsView, TextView titleText, TextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelsView = labelsView;
        this.titleText = titleText;
        this.submitText = submitText;
    }

    @Deprecated
    @NonNull
    public static DialogSelectLabelBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attach is false, so the caller must add the root to a window or
        // dialog itself.
        return (DialogSelectLabelBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_select_label, null, false, component);
    }

    @NonNull
    public static DialogSelectLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Has no body here; the concrete binding class stores the listener and chooses which views get
     * it.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener listener);

    @NonNull
    public final LabelsView labelsView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView submitText;

}
