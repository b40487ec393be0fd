/*
 * Holds typed references to the views of layout activity_add_team_member_search_list and a
 * bindable click listener, on top of the data binding base class. Callers get an instance from
 * inflate, which inflates the layout unattached with the default binding component and returns the
 * concrete binding class for that layout. The concrete class supplies setClickListener and applies
 * the listener to its views. The nine view fields are final and assigned once in the constructor,
 * so they stay the same for the binding's lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;
import com.melnerio.app.common.widget.StatusLayout;

public abstract class ActivityAddTeamMemberSearchListBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    protected ActivityAddTeamMemberSearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                     Button button, View divider, ImageView imageFirst, ImageView imageSecond,
                                                     RecyclerView recyclerView, EditText searchInput, ImageView clearButton,
                                                     StatusLayout statusLayout, TextView emptyText) {
        // The base class is initialized before the view fields are assigned; _localFieldCount is
        // the number of observable fields the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.divider = divider;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.statusLayout = statusLayout;
        this.emptyText = emptyText;
    }

    @Deprecated
    @NonNull
    public static ActivityAddTeamMemberSearchListBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // There is no parent and attachToParent is false, so the caller must add the returned root
        // to a hierarchy itself.
        return (ActivityAddTeamMemberSearchListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_team_member_search_list, null, false, component);
    }

    @NonNull
    public static ActivityAddTeamMemberSearchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Has no body here; the concrete binding class stores the listener and decides which views
     * receive it.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener listener);

    @NonNull
    public final Button button;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView clearButton;

    @NonNull
    public final StatusLayout statusLayout;

    @NonNull
    public final TextView emptyText;

}
