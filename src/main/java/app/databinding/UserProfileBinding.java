/*
 * Binds the user info screen layout, which has no binding variables but contains a ViewStub for a
 * bottom layout. The constructor maps 38 slots, passes 37 views to the superclass with the
 * ViewStub wrapped in a ViewStubProxy, and links that proxy back to this binding. A bind pass
 * clears the single 0x1 dirty bit. If the stub has already been inflated and has its own binding,
 * the pass then runs that binding's pending work, so the two stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.LivingIconView;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.opensource.svgaplayer.SVGAImageView;

public class UserProfileBinding extends ActivityUserInfoBinding {

    /**
     * There are no included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final IncludedLayouts sIncludes =
        null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Every non-root view gets a slot, 1 to 37, since none carries a binding expression; slot
        // 0 is left for the root, and slot 37 is the ViewStub.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 1);
        sViewsWithIds.put(R.id.app_bar_layout, 2);
        sViewsWithIds.put(R.id.roll_view, 3);
        sViewsWithIds.put(R.id.tv_roll_hint, 4);
        sViewsWithIds.put(R.id.ll_audio, 5);
        sViewsWithIds.put(R.id.iv_audio_control, 6);
        sViewsWithIds.put(R.id.liv_user, 7);
        sViewsWithIds.put(R.id.iv_vip_icon, 8);
        sViewsWithIds.put(R.id.tv_nick, 9);
        sViewsWithIds.put(R.id.tv_constellation, 10);
        sViewsWithIds.put(R.id.ll_id, 11);
        sViewsWithIds.put(R.id.iv_new_user, 12);
        sViewsWithIds.put(R.id.iv_good_number, 13);
        sViewsWithIds.put(R.id.tv_erban_id, 14);
        sViewsWithIds.put(R.id.ll_level, 15);
        sViewsWithIds.put(R.id.tv_hall_desc, 16);
        sViewsWithIds.put(R.id.iv_user_level, 17);
        sViewsWithIds.put(R.id.iv_user_charm, 18);
        sViewsWithIds.put(R.id.in_official_mask, 19);
        sViewsWithIds.put(R.id.iv_official_mask, 20);
        sViewsWithIds.put(R.id.tv_official_mask, 21);
        sViewsWithIds.put(R.id.tv_desc, 22);
        sViewsWithIds.put(R.id.fl_avatar, 23);
        sViewsWithIds.put(R.id.iv_avatar, 24);
        sViewsWithIds.put(R.id.fl_living, 25);
        sViewsWithIds.put(R.id.svga_living, 26);
        sViewsWithIds.put(R.id.tv_user_fan_text, 27);
        sViewsWithIds.put(R.id.tv_fans_count, 28);
        sViewsWithIds.put(R.id.tv_attention, 29);
        sViewsWithIds.put(R.id.tb_user_info, 30);
        sViewsWithIds.put(R.id.iv_user_back, 31);
        sViewsWithIds.put(R.id.tv_user_info_title, 32);
        sViewsWithIds.put(R.id.iv_edit, 33);
        sViewsWithIds.put(R.id.fl_indicator, 34);
        sViewsWithIds.put(R.id.magic_indicator, 35);
        sViewsWithIds.put(R.id.view_pager, 36);
        sViewsWithIds.put(R.id.vs_bottom_layout, 37);
    }

    @NonNull
    private final FrameLayout rootLayout;

    public UserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 slots cover the root in slot 0 plus slots 1 to 37.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    private UserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the superclass constructor, not the slot order; for example
        // slot 2 comes first and slot 1 second. Each cast must match the layout's view type, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (CoordinatorLayout) bindings[1]
            , (FrameLayout) bindings[23]
            , (FrameLayout) bindings[34]
            , (FrameLayout) bindings[25]
            , (ConstraintLayout) bindings[19]
            , (ImageView) bindings[6]
            , (CircleImageView) bindings[24]
            , (ImageView) bindings[33]
            , (ImageView) bindings[13]
            , (AppCompatImageView) bindings[12]
            , (ImageView) bindings[20]
            , (ImageView) bindings[31]
            , (AppCompatImageView) bindings[18]
            , (AppCompatImageView) bindings[17]
            , (ImageView) bindings[8]
            , (LivingIconView) bindings[7]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[15]
            , (MagicIndicator) bindings[35]
            , (RollPagerView) bindings[3]
            , (SVGAImageView) bindings[26]
            , (Toolbar) bindings[30]
            , (AppCompatTextView) bindings[29]
            , (TextView) bindings[10]
            , (TextView) bindings[22]
            , (TextView) bindings[14]
            , (TextView) bindings[28]
            , (AppCompatTextView) bindings[16]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[4]
            , (TextView) bindings[27]
            , (TextView) bindings[32]
            , (ViewPager) bindings[36]
            , new ViewStubProxy((ViewStub) bindings[37])
        );
        // The root is the only view in slot 0; it is kept here and its tag is cleared.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The proxy needs its containing binding so that, when the stub inflates, the binding for
        // the inflated layout uses this binding's component.
        this.stubProxy.setContainingBinding(this);
        setRootTag(root);
        // Sets the only flag and schedules a first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag; it means "bind everything".
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        // Nothing in this layout is bound, so clearing the flag is the only local work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub inflates, and also when the inflated layout has no
        // binding. Only then is there a child binding to run, and executeBindingsOn runs its
        // pending bindings within this pass.
        if (this.stubProxy.getBinding() != null) {
            executeBindingsOn(this.stubProxy.getBinding());
        }
    }
}
