/*
 * Binds a CP level card from three variables: a customized flag, a level number and a click
 * listener. Each setter stores its value, sets its dirty bit and schedules a rebind.
 * executeBindings then snapshots and clears the bits and updates only the views whose inputs
 * changed, and each of its masks also includes the invalidate-all bit 0x8. The level decides the
 * visibility of the two star groups and the root background, while the customized flag chooses the
 * image of the customize icon and the listener is attached to that same icon.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class CpMpLevelBinding extends CpMpLevelBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with ids use slots 4 to 13. Slots 1 to 3 are the customize icon and the two star
        // groups, found by their layout tags, and slot 0 is the root, which gives an array size of
        // 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_mp_current, 4);
        sViewsWithIds.put(R.id.tv_level_current, 5);
        sViewsWithIds.put(R.id.iv_cp_level_current, 6);
        sViewsWithIds.put(R.id.layout_mp_next, 7);
        sViewsWithIds.put(R.id.tv_level_next, 8);
        sViewsWithIds.put(R.id.iv_cp_level_next, 9);
        sViewsWithIds.put(R.id.btn_require_current, 10);
        sViewsWithIds.put(R.id.btn_require_next, 11);
        sViewsWithIds.put(R.id.edit_cp_mp_customized, 12);
        sViewsWithIds.put(R.id.tv_cp_mp_customized, 13);
    }
    // 0x1: customized, 0x2: level, 0x4: click listener, 0x8: invalidate all
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public CpMpLevelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CpMpLevelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags the mapping used to find these bound views.
        this.gCurrentStar.setTag(null);
        this.gNextStar.setTag(null);
        this.ivCpMpCustomized.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only 0x8, so the first pass applies all three variables even while they are still
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // Each variable id routes to its setter, which passes the same id to
        // notifyPropertyChanged. An unknown id changes nothing and returns false.
        if (6 == variableId) {
            setCustomized((Boolean) variable);
        }
        else if (18 == variableId) {
            setLevel((Integer) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the dirty bit is set under the lock, so a pass that sees the bit
     * also reads the new value.
     */
    public void setCustomized(@Nullable Boolean Customized) {
        this.mCustomized = Customized;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setLevel(@Nullable Integer Level) {
        this.mLevel = Level;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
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
            // Copies and clears the flags under the lock. A setter that runs during this pass sets
            // its bit again and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean customized = mCustomized;
        java.lang.Integer level = mLevel;
        android.view.View.OnClickListener clickListener = mClickListener;
        int currentStarVisibility = 0;
        int nextStarVisibility = 0;
        int backgroundResource = 0;
        int customizedImageResource = 0;

        // 0x9 is the customized bit plus invalidate all. safeUnbox turns a null flag into false,
        // so a missing value shows the disabled icon.
        if ((dirtyFlags & 0x9L) != 0) {
            boolean customizedValue = ViewDataBinding.safeUnbox(customized);

            if((dirtyFlags & 0x9L) != 0) {
                if(customizedValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                customizedImageResource = customizedValue ? R.mipmap.ic_cp_mp_customized_enable : R.mipmap.ic_cp_mp_customized_disable;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null level unboxes to 0, so until a level is set the next star is hidden and the
            // apply background is shown.
            int levelValue = ViewDataBinding.safeUnbox(level);
            boolean levelIsOne = levelValue == 1;
            boolean levelIsZero = levelValue == 0;

            if((dirtyFlags & 0xaL) != 0) {
                if(levelIsOne) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(levelIsZero) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }

                // Level 1 hides the current star and level 0 hides the next star. Any other level,
                // for example 5, shows both stars on the customized background.
                currentStarVisibility = levelIsOne ? View.GONE : View.VISIBLE;
                backgroundResource = levelIsZero ? R.mipmap.bg_cp_mp_card_apply : R.mipmap.bg_cp_mp_card_customized;
                nextStarVisibility = levelIsZero ? View.GONE : View.VISIBLE;
        }
        // Uses the same 0xa mask as the computation above, so these views are only written when
        // their values were just computed, never with the initial zeros.
        if ((dirtyFlags & 0xaL) != 0) {
            this.gCurrentStar.setVisibility(currentStarVisibility);
            this.gNextStar.setVisibility(nextStarVisibility);
            this.mboundView0.setBackgroundResource(backgroundResource);
        }
        // 0xc is the listener bit plus invalidate all. A null listener clears any listener set on
        // the icon earlier.
        if ((dirtyFlags & 0xcL) != 0) {
            this.ivCpMpCustomized.setOnClickListener(clickListener);
        }
        // Applies the image chosen above: customized true gives the enabled icon, and false or
        // null gives the disabled one.
        if ((dirtyFlags & 0x9L) != 0) {
            this.ivCpMpCustomized.setImageResource(customizedImageResource);
        }
    }
}
