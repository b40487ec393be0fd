/*
 * Wraps the activity_collection_room root LinearLayout and looks up its title bar, tab indicator
 * and ViewPager once, by id, in the constructor. inflate creates the view tree and passes it to
 * bind, which builds the wrapper. getRoot returns that same root view.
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
 * Binding of activity_collection_room: the views the screen uses, by id.
 */
public final class CollectionRoomBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    private CollectionRoomBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectionRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the parent only supplies layout params. When
        // attachToParent is true the parent must not be null, and the view is added exactly once,
        // here.
        View root = inflater.inflate(R.layout.activity_collection_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectionRoomBinding bind(@NonNull View rootView) {
        // The view must be the layout's LinearLayout root, or the cast throws ClassCastException.
        return new CollectionRoomBinding((android.widget.LinearLayout) rootView);
    }
}
