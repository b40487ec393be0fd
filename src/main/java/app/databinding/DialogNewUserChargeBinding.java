/*
 * Gives typed access to the two views of the dialog_new_user_charge_prize layout, a close
 * ImageView and a RecyclerView, on top of the data-binding base class. Callers get an instance
 * from inflate or bind, and a concrete subclass supplies the views through the protected
 * constructor.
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
 * The new-user charge prize dialog: close button and the reward row.
 */
public abstract class DialogNewUserChargeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView btnClose;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Subclasses pass in views already found in the inflated tree; the base class keeps the
     * binding component, the root and the local field count.
     */
    protected DialogNewUserChargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView btnClose, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static DialogNewUserChargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns its binding; when attachToRoot is true
        // the new view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_new_user_charge_prize, root, attachToRoot);
    }

    @Nullable
    public static DialogNewUserChargeBinding bind(@NonNull View view) {
        // Returns the binding for a view already inflated from this layout; the result is marked
        // nullable, so callers must check it.
        return DataBindingUtil.bind(view);
    }
}
