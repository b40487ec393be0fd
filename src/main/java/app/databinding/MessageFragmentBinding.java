/*
 * Finds the message screen's indicator, clear-unread button and view pager once by id on a
 * LinearLayout root. Both inflate overloads end in bind, which wraps the root. The one-argument
 * form inflates with no parent and does not attach.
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
 * Binding of fragment_home_message: the views the screen uses, by id.
 */
public final class MessageFragmentBinding implements ViewBinding {

    @NonNull
    private final android.widget.LinearLayout rootView;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator indicator;

    @NonNull
    public final android.widget.ImageView clearUnreadBtn;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewpager;

    private MessageFragmentBinding(@NonNull android.widget.LinearLayout rootView) {
        this.rootView = rootView;
        indicator = rootView.findViewById(R.id.indicator);
        clearUnreadBtn = rootView.findViewById(R.id.clear_unread_btn);
        viewpager = rootView.findViewById(R.id.viewpager);
    }

    @NonNull
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view. The view is added afterwards only when attachToParent is true, and that
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_home_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageFragmentBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new MessageFragmentBinding((android.widget.LinearLayout) rootView);
    }
}
