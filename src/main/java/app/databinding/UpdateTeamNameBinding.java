package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The binding of activity_update_team_name (a team's new name): its views, no variables.
 */
public class UpdateTeamNameBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final EditText nameInput;

    public UpdateTeamNameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        coordinatorLayout = root.findViewById(R.id.coordinator_layout);
        nameInput = root.findViewById(R.id.name_input);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
