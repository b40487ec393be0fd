/*
 * Wraps an inflated layout_vip_broadcast_view tree rooted at a LinearLayout, finding the avatar,
 * icon, name row and text, and the scrolling content once so callers use them as fields. inflate
 * builds the tree and passes it to bind, the only caller of the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melnerio.app.R;

/**
 * Binding of layout_vip_broadcast_view: the views the screen uses, by id.
 */
public final class VipBroadcastViewBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final android.widget.ImageView avatarView;

    @NonNull
    public final android.widget.ImageView vipIconView;

    @NonNull
    public final android.widget.LinearLayout nickView;

    @NonNull
    public final android.widget.TextView nameText;

    /**
     * Typed as the app's MarqueeLayout rather than a plain view, so callers get its own methods
     * without a cast.
     */
    @NonNull
    public final com.melnerio.app.ui.widget.MarqueeLayout contentView;

    private VipBroadcastViewBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        avatarView = rootView.findViewById(R.id.avatar_view);
        vipIconView = rootView.findViewById(R.id.vip_icon_view);
        nickView = rootView.findViewById(R.id.nick_view);
        nameText = rootView.findViewById(R.id.name_text);
        contentView = rootView.findViewById(R.id.content_view);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipBroadcastViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so the result is the layout's root; a true attachToParent then adds it
     * to parent, which must not be null in that case.
     */
    @NonNull
    public static VipBroadcastViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_vip_broadcast_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts rootView to LinearLayout, so it must be this layout's root or another LinearLayout
     * carrying the same ids.
     */
    @NonNull
    public static VipBroadcastViewBinding bind(@NonNull View rootView) {
        return new VipBroadcastViewBinding((android.widget.LinearLayout) rootView);
    }
}
