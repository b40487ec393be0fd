/*
 * Wraps the user game layout, a ConstraintLayout root holding one RecyclerView, in a typed
 * binding. inflate creates the view tree and passes it to bind, which finds the RecyclerView by id
 * and fails with a NullPointerException naming it if it is absent. The root is returned through
 * getRoot so the caller can attach it or use it as content.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class UserGameBlackBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView userGameList;

    /**
     * Private, so bind is the only producer and the list is never null.
     */
    private UserGameBlackBinding(@NonNull ConstraintLayout rootView,
        @NonNull RecyclerView userGameList) {
        this.rootView = rootView;
        this.userGameList = userGameList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserGameBlackBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root without a parent and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserGameBlackBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done below so the returned view is
        // always the layout root.
        View root = inflater.inflate(R.layout.fragment_user_game_black, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserGameBlackBinding bind(@NonNull View rootView) {
        // A missing required child leaves the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.rv_user_game;
            RecyclerView userGameList = ViewBindings.findChildViewById(rootView, id);
            if (userGameList == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new UserGameBlackBinding((ConstraintLayout) rootView, userGameList);
        }
        // rv_user_game is the only lookup, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
