/*
 * Declares the typed view holder for the fragment_radish_record layout and the static methods that
 * inflate it. The constructor only stores the five views its caller hands in. inflate uses the
 * default binding component, and inflateWithComponent inflates the layout without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public abstract class RadishRecordFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView actionImage;

    /**
     * Subclasses that map the inflated layout supply these views.
     */
    protected RadishRecordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          ImageView emptyImage, RecyclerView recyclerView,
                                          RelativeLayout contentLayout, TextView titleText, ImageView actionImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.actionImage = actionImage;
    }

    @NonNull
    public static RadishRecordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RadishRecordFragmentBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // Passes a null parent and attachToParent false, so the caller must add the root view to a
        // container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_radish_record, null, false, dataBindingComponent);
    }
}
