/*
 * Holds the views of activity_cp_home for data binding. The public constructor gathers views into
 * an array through mapBindings, and the private one casts them into the two fields. The layout
 * declares no variables, so binding never has work to do.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.melnerio.app.R;

/**
 * Data binding of activity_cp_home (made by the app's DataBinderMapperImpl): the views by id.
 */
public class ActivityCpHomeBinding extends ViewDataBinding {

    /**
     * Maps each view id to its index in the bindings array that mapBindings fills.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.title_bar, 1);
        VIEWS_WITH_IDS.put(R.id.cp_relation_view, 2);
    }

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final com.melnerio.app.relation.cp.widget.RelationCpCardView cpRelationView;
//VARFIELDS

    public ActivityCpHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 sizes the array so that indices 1 and 2 from VIEWS_WITH_IDS fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
    }

    private ActivityCpHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        titleBar = (com.melnerio.app.base.TitleBar) bindings[1];
        cpRelationView = (com.melnerio.app.relation.cp.widget.RelationCpCardView) bindings[2];
        // Clears the root's tag before setRootTag links the root to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
//VARMETHODS

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables there is never anything pending, and executeBindings has nothing to
        // run.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
