/*
 * Maps the room settings layout's 33 views, by id, into the base binding's fields. The click
 * listener is the only bound state. Setting it marks dirty bit 0x1, invalidateAll marks bit 0x100,
 * and executeBindings hands the listener to its views when either bit is set. Flags are read and
 * cleared under the object's lock, so a change made during a binding pass is kept for the next
 * one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The room settings screen (activity_room_setting). Its views are found by id; click listeners go to the views the screen
 * handles.
 */
public class ActivityRoomSettingBindingImpl extends ActivityRoomSettingBinding {

    /**
     * Maps each view id to its slot, 1 to 33; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_label, 1);
        sViewsWithIds.put(R.id.layout_room_name_edit, 2);
        sViewsWithIds.put(R.id.room_bg_layout, 3);
        sViewsWithIds.put(R.id.iv_room_lock, 4);
        sViewsWithIds.put(R.id.layout_room_password, 5);
        sViewsWithIds.put(R.id.ll_password, 6);
        sViewsWithIds.put(R.id.manager_layout, 7);
        sViewsWithIds.put(R.id.layout_single_room_sort, 8);
        sViewsWithIds.put(R.id.ll_permit_room, 9);
        sViewsWithIds.put(R.id.black_layout, 10);
        sViewsWithIds.put(R.id.tv_permit_room, 11);
        sViewsWithIds.put(R.id.et_room_intro, 12);
        sViewsWithIds.put(R.id.tv_permit_hint, 13);
        sViewsWithIds.put(R.id.layout_queuing_micro_mode, 14);
        sViewsWithIds.put(R.id.layout_room_lock, 15);
        sViewsWithIds.put(R.id.layout_leave_mode, 16);
        sViewsWithIds.put(R.id.cl_content, 17);
        sViewsWithIds.put(R.id.layout_pure_mode, 18);
        sViewsWithIds.put(R.id.sw_notify, 19);
        sViewsWithIds.put(R.id.switch_gift, 20);
        sViewsWithIds.put(R.id.switch_leave_mode, 21);
        sViewsWithIds.put(R.id.switch_queuing_micro_mode, 22);
        sViewsWithIds.put(R.id.switch_room_pure_mode, 23);
        sViewsWithIds.put(R.id.switch_screen, 24);
        sViewsWithIds.put(R.id.title_bar, 25);
        sViewsWithIds.put(R.id.tv_label_title, 26);
        sViewsWithIds.put(R.id.tv_password, 27);
        sViewsWithIds.put(R.id.tv_label_tag, 28);
        sViewsWithIds.put(R.id.tv_room_title, 29);
        sViewsWithIds.put(R.id.tv_label_sort, 30);
        sViewsWithIds.put(R.id.tv_sort_name, 31);
        sViewsWithIds.put(R.id.tv_leave_mode_tip, 32);
        sViewsWithIds.put(R.id.tv_pure_mode_tip, 33);
    }

    public ActivityRoomSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 slots: the root plus the 33 ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }

    private ActivityRoomSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow both the base constructor's parameter order and the slot numbers
        // above. For example, slot 12 (et_room_intro) is the EditText, slot 19 (sw_notify) the
        // Switch, and slots 20 to 24 the ImageView switches.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.EditText) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.RelativeLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.Switch) bindings[19]
                , (android.widget.ImageView) bindings[20]
                , (android.widget.ImageView) bindings[21]
                , (android.widget.ImageView) bindings[22]
                , (android.widget.ImageView) bindings[23]
                , (android.widget.ImageView) bindings[24]
                , (com.melnerio.app.base.TitleBar) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[33]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // The field is set before the flag, so executeBindings reads the new listener. Unlike a
        // variable, no property change is announced.
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with the invalidate bit; the listener bit is dropped, but the
            // mask in executeBindings covers 0x100 as well.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since the flags start with every bit set, until
            // executeBindings runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always false, so the listener can only be given through setClickListener.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing in this layout is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Cleared under the same lock that setClickListener and invalidateAll use.
            mDirtyFlags = 0;
        }
        // Mask 0x101 covers the listener bit and the invalidate bit. For example, after
        // invalidateAll, 0x100 & 0x101 is 0x100. After setClickListener alone, 0x1 & 0x101 is 0x1.
        // Either way, the listener is applied.
        if ((dirtyFlags & 0x101L) != 0) {
            // The same listener goes to each of these thirteen views; a null listener clears their
            // clicks.
            rlTop.setOnClickListener(mClickListener);
            rlName.setOnClickListener(mClickListener);
            rlNotice.setOnClickListener(mClickListener);
            ivArrow.setOnClickListener(mClickListener);
            rlAccount.setOnClickListener(mClickListener);
            rlClear.setOnClickListener(mClickListener);
            rlMute.setOnClickListener(mClickListener);
            ivIcon1.setOnClickListener(mClickListener);
            ivIcon2.setOnClickListener(mClickListener);
            ivIcon3.setOnClickListener(mClickListener);
            ivIcon4.setOnClickListener(mClickListener);
            ivIcon5.setOnClickListener(mClickListener);
            tvLabel1.setOnClickListener(mClickListener);
        }
    }

    // dirty flags: one bit per listener, 0x100 rebind all
    private long mDirtyFlags = 0xffffffffffffffffL;
}
