/*
 * Declares the views of the team-member search layout and a click listener variable, with inflate
 * and bind entry points that go through DataBindingUtil. The constructor receives the views from a
 * subclass and stores them, then stores four of them again under other field names. Both names
 * therefore reach the same view object. Storing the listener and scheduling the rebind are left to
 * the subclass; getClickListener only reads the field.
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
 * The generated base of ActivitySearchBinding (layout activity_team_member_search_list):
 * its views and variables; ActivitySearchBinding fills them.
 */
public abstract class ActivitySearchBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageFirst;

    @NonNull
    public final android.widget.ImageView imageSecond;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.EditText searchEdit;

    @NonNull
    public final android.widget.ImageView searchIcon;

    @NonNull
    public final com.melnerio.app.common.widget.StatusLayout statusLayout;

    @NonNull
    public final android.widget.TextView nick;

    /**
     * Null until the subclass's setClickListener stores a listener; the subclass also applies it
     * during binding.
     */
    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as searchEdit, under the name the screen uses.
     */
    @NonNull
    public final android.widget.EditText etSearch;

    /**
     * The same view as imageFirst, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView ivBack;

    /**
     * The same view as imageSecond, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView ivClear;

    /**
     * The same view as nick, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvSearch;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the view arguments arrive in the order
     * the subclass casts them from its bindings array.
     */
    protected ActivitySearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imageFirst, android.widget.ImageView imageSecond, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.EditText searchEdit, android.widget.ImageView searchIcon, com.melnerio.app.common.widget.StatusLayout statusLayout, android.widget.TextView nick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.recyclerView = recyclerView;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.statusLayout = statusLayout;
        this.nick = nick;
        // Only references are copied, so any change made through etSearch also shows through
        // searchEdit, and likewise for the other three pairs.
        this.etSearch = searchEdit;
        this.ivBack = imageFirst;
        this.ivClear = imageSecond;
        this.tvSearch = nick;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ActivitySearchBindingBase inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the layout's root layout_ attributes are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil creates the binding registered for this layout; the return is typed to
        // this base, so callers get the views and the listener API whatever the concrete subclass
        // is.
        return DataBindingUtil.inflate(inflater, R.layout.activity_team_member_search_list, root, attachToRoot);
    }

    public static ActivitySearchBindingBase bind(@NonNull View view) {
        // Takes a view already inflated from this layout; DataBindingUtil returns its existing
        // binding or creates one.
        return DataBindingUtil.bind(view);
    }
}
