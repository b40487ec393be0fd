/*
 * Looks up the coordinator layout and the name input by id in an inflated root, so callers reach
 * them as fields instead of searching each time.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

import databinding.PlainDataBinding;

/**
 * The binding of activity_update_team_name (a team's new name): its views, no variables.
 */
public class UpdateTeamNameBinding extends PlainDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final EditText nameInput;

    /**
     * PlainDataBinding receives the component and root first; both views are then read from that
     * same root.
     */
    public UpdateTeamNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        nameInput = root.findViewById(R.id.name_input);
    }
}
