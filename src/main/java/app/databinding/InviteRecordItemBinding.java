/*
 * Holds typed references to the four views of an invite record list item: avatar, name, time and
 * status. It also inflates that layout through the data binding library. Callers use inflate,
 * which passes the default binding component. The layout is inflated with no parent and is not
 * attached, so the caller adds the root view to its container itself.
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
import com.melnerio.app.common.widget.CircleImageView;

public abstract class InviteRecordItemBinding extends ViewDataBinding {

    @NonNull
    public final CircleImageView avatarImage;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView statusText;

    protected InviteRecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarImage
        , TextView nameText
        , TextView timeText
        , TextView statusText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.timeText = timeText;
        this.statusText = statusText;
    }

    @NonNull
    @Deprecated
    public static InviteRecordItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The library chooses the binding class for this layout, and the cast throws
        // ClassCastException if that class does not extend this type.
        return (InviteRecordItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_cp_invite_record, null, false, component);
    }

    @NonNull
    public static InviteRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());

    }

}
