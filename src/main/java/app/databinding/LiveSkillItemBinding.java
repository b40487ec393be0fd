/*
 * Binds one list-item layout to a skill object. setSkill stores the item and marks it dirty, and
 * executeBindings later reads its picture URL and passes it to ViewAdapter.setNomalUrl for the
 * item's image. Of the three mapped slots, slots 0 and 1 come from binding tags, and slot 2 is
 * found by R.id.iv_select and handed to ImageItemBindingBase.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.core.user.bean.LiveTagInfo;

public class LiveSkillItemBinding extends ImageItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.iv_select, 2);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ImageView skillImage;

    /**
     * Bit 0x1 marks the skill as changed and 0x2 forces a full rebind; the starting value -1 lasts
     * only until invalidateAll runs in the constructor.
     */
    private long dirtyFlags = -1;
    public LiveSkillItemBinding(@Nullable DataBindingComponent bindingComponent,
                                @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }
    private LiveSkillItemBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skillImage = (ImageView) bindings[1];
        this.skillImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 24 is the variable ID for the skill; a value of another type passed with this ID fails
        // the cast with ClassCastException.
        if (24 == variableId) {
            setSkill((LiveTagInfo.LiveSkillVoListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSkill(@Nullable LiveTagInfo.LiveSkillVoListBean skill) {
        this.skill = skill;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String skillPicture = null;
        // This local copy is taken after the flags were cleared; a later setSkill sets new bits
        // and gets its own pass.
        LiveTagInfo.LiveSkillVoListBean skill = this.skill;

        if ((dirtyFlags & 0x3L) != 0) {

                // When skill is null, skillPicture stays null, and that null is still passed to
                // setNomalUrl below.
                if (skill != null) {
                    // read skill.skillPicture
                    skillPicture = skill.getSkillPicture();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after construction the flags are 0x2, so this runs once with skill null and
            // passes null; after setSkill(x), 0x1 passes the test and x.getSkillPicture() is used.
            ViewAdapter.setNomalUrl(this.skillImage, skillPicture);
        }
    }
    /* flag mapping
        flag 0 (0x1L): skill
        flag 1 (0x2L): null
    flag mapping end*/
}
