/*
 * Maps the seven views of dialog_cp_invite into final fields through ViewDataBinding's id table,
 * and declares no variables or observed fields. Each binding hook reports nothing to do, so a
 * rebind runs an empty executeBindings and leaves the views as they were inflated.
 */
package app.databinding;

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
 * Data binding of dialog_cp_invite (made by the app's DataBinderMapperImpl): the views by id.
 */
public class BaseCpGiftBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array mapBindings returns; slots 1 to 7 are used, and
     * slot 0 is never read here.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.iv_close, 1);
        VIEWS_WITH_IDS.put(R.id.invite_page_view, 2);
        VIEWS_WITH_IDS.put(R.id.props_image, 3);
        VIEWS_WITH_IDS.put(R.id.tv_price, 4);
        VIEWS_WITH_IDS.put(R.id.declaration_input, 5);
        VIEWS_WITH_IDS.put(R.id.recycler_view, 6);
        VIEWS_WITH_IDS.put(R.id.tv_send, 7);
    }

    @NonNull
    public final android.widget.ImageView closeButton;

    @NonNull
    public final com.melnerio.app.relation.cp.widget.RelationCpCardView invitePageView;

    @NonNull
    public final android.widget.ImageView propsImage;

    @NonNull
    public final android.widget.TextView tvPrice;

    @NonNull
    public final android.widget.EditText declarationInput;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView sendButton;
//VARFIELDS

    public BaseCpGiftBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the array length and must exceed the largest slot in VIEWS_WITH_IDS: slots 1 to
        // 7 need 8 entries, and a new view at slot 8 would need the count raised to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEWS_WITH_IDS));
    }

    private BaseCpGiftBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing registers for change callbacks, so onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        closeButton = (android.widget.ImageView) bindings[1];
        invitePageView = (com.melnerio.app.relation.cp.widget.RelationCpCardView) bindings[2];
        propsImage = (android.widget.ImageView) bindings[3];
        tvPrice = (android.widget.TextView) bindings[4];
        declarationInput = (android.widget.EditText) bindings[5];
        recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
        sendButton = (android.widget.TextView) bindings[7];
        root.setTag(null);
        // setRootTag ties this binding to the root so a lookup of that view's binding finds it;
        // invalidateAll then schedules a first pass, which binds nothing.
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
        // Always false, since no variable or field exists that could make the views stale.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, so setting any layout variable on this binding changes
        // nothing and reports false.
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
