/*
 * Binds the phone registration layout, mapping the title bar, the phone and code fields, the
 * buttons and a country ViewStub, and accepts a click listener variable. No view values are set
 * here. The only work in executeBindings is clearing the flags and running the binding of the
 * country stub once that stub has been inflated and has a binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class RegisterPhoneBinding extends RegisterPhoneBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Id views fill slots 1 to 10 and slot 0 is the root, so the array size passed to
        // mapBindings is 11. Slot 10 takes its id from the butterknife library's resources.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.vs_phone_country, 2);
        sViewsWithIds.put(R.id.v_divider_one, 3);
        sViewsWithIds.put(R.id.tv_code_country, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.btn_get_code, 6);
        sViewsWithIds.put(R.id.et_code, 7);
        sViewsWithIds.put(R.id.iv_code_delete, 8);
        sViewsWithIds.put(R.id.btn_regist, 9);
        sViewsWithIds.put(butterknife.R.id.text, 10);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public RegisterPhoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegisterPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (com.melnerio.app.base.TitleBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the stub proxy to this binding, so a binding created when the stub inflates is
        // tied to this one.
        this.vsPhoneCountry.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Calling this from the constructor replaces the
                // initial all-ones value with it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id returns false.
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The stub's binding is null until the stub is inflated, so the nested pass runs only
        // after that. Each later pass of this binding then also executes the nested one.
        if (vsPhoneCountry.getBinding() != null) {
            executeBindingsOn(vsPhoneCountry.getBinding());
        }
    }
}
