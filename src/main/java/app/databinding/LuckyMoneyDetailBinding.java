/*
 * Holds the views of a detail screen layout that has no bound variables. The constructor maps 15
 * slots, passes fourteen of them to LuckyMoneyBindingBase and keeps the root ScrollView itself.
 * The rebind cycle still runs, but executeBindings contains no view updates, so each pass only
 * clears the single dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;

public class LuckyMoneyDetailBinding extends LuckyMoneyBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 14 are found by these IDs; mapBindings finds slot 0, the root, through its
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        viewIds.put(R.id.title_bar, 1);
        viewIds.put(R.id.tv_lucky_money_greeting, 2);
        viewIds.put(R.id.ll_amount, 3);
        viewIds.put(R.id.tv_lucky_money_amount, 4);
        viewIds.put(R.id.tv_coin_name, 5);
        viewIds.put(R.id.tv_lucky_money_tips, 6);
        viewIds.put(R.id.iv_avatar, 7);
        viewIds.put(R.id.noble_head_wear, 8);
        viewIds.put(R.id.iv_user_office_position, 9);
        viewIds.put(R.id.tv_name, 10);
        viewIds.put(R.id.iv_user_badge, 11);
        viewIds.put(R.id.iv_noble_level, 12);
        viewIds.put(R.id.tv_sub_title_lucky_money_detail, 13);
        viewIds.put(R.id.recycler_view, 14);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;

    /**
     * Only bit 0x1 is used and it marks that a rebind was requested; the starting value -1 lasts
     * only until invalidateAll runs in the constructor.
     */
    private long dirtyFlags = -1;
    public LuckyMoneyDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                   @NonNull android.view.View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIds));
    }
    private LuckyMoneyDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.netease.nim.uikit.common.ui.imageview.HeadImageView) bindings[7]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (com.melnerio.app.base.TitleBar) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Removes the tag that mapBindings used to find the root; setRootTag then links this
        // binding to the root view.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings report true until executeBindings clears
                // it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count passed to super is 0), so a
        // change is never reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the lock; no view depends on a variable, so nothing else happens,
        // and hasPendingBindings then returns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
