/*
 * Holds eight view references and one click listener variable for a concrete subclass to bind. The
 * constructor sets the views once. The listener starts as null; only the subclass's
 * setClickListener stores it, and getClickListener reads it back. No static inflate or bind
 * methods are offered here, so a binding is obtained through DataBindingUtil directly.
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
 * The generated base of FamilyCurrencySearchBinding:
 * its views and variables; FamilyCurrencySearchBinding fills them.
 */
public abstract class BroadcastDialogHelper extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView firstIcon;

    @NonNull
    public final android.widget.ImageView secondIcon;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFamilyCurrency;

    @NonNull
    public final android.widget.EditText searchEdit;

    @NonNull
    public final android.widget.ImageView searchIcon;

    @NonNull
    public final com.melnerio.app.common.widget.StatusLayout statusLayout;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout swipeRefresh;

    @NonNull
    public final android.widget.TextView actionText;

    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its observer slots by it;
     * each view argument is stored as given.
     */
    protected BroadcastDialogHelper(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView firstIcon, android.widget.ImageView secondIcon, androidx.recyclerview.widget.RecyclerView rvFamilyCurrency, android.widget.EditText searchEdit, android.widget.ImageView searchIcon, com.melnerio.app.common.widget.StatusLayout statusLayout, com.scwang.smartrefresh.layout.SmartRefreshLayout swipeRefresh, android.widget.TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.rvFamilyCurrency = rvFamilyCurrency;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.statusLayout = statusLayout;
        this.swipeRefresh = swipeRefresh;
        this.actionText = actionText;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }
}
