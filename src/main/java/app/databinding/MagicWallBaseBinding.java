/*
 * Declares the four views of the magic wall layout as final fields: the list, the root layout and
 * two text views. A subclass passes each view to the protected constructor, which stores it
 * unchanged and forwards the binding component, root and observable count to ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * The generated base of MagicWallBinding: its views and variables; MagicWallBinding fills them.
 */
public abstract class MagicWallBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewMagicWall;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView tvMagicNumber;

    @NonNull
    public final android.widget.TextView tvMagicText;

    /**
     * _localFieldCount goes to ViewDataBinding unchanged and sets how many observable slots a
     * subclass can register.
     */
    protected MagicWallBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerViewMagicWall, android.widget.RelativeLayout rootLayout, android.widget.TextView tvMagicNumber, android.widget.TextView tvMagicText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerViewMagicWall = recyclerViewMagicWall;
        this.rootLayout = rootLayout;
        this.tvMagicNumber = tvMagicNumber;
        this.tvMagicText = tvMagicText;
    }
}
