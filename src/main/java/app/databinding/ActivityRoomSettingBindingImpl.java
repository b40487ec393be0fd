package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The room settings screen. The click listener goes to the rows, lock and switches the screen
 * handles by id; the manager, blacklist and background rows get theirs from the screen.
 */
public class ActivityRoomSettingBindingImpl extends ActivityRoomSettingBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_top, 1);
        sViewsWithIds.put(R.id.rl_name, 2);
        sViewsWithIds.put(R.id.rl_notice, 3);
        sViewsWithIds.put(R.id.iv_room_lock, 4);
        sViewsWithIds.put(R.id.rl_password, 5);
        sViewsWithIds.put(R.id.ll_switch, 6);
        sViewsWithIds.put(R.id.rl_account, 7);
        sViewsWithIds.put(R.id.rl_clear, 8);
        sViewsWithIds.put(R.id.ll_info, 9);
        sViewsWithIds.put(R.id.rl_mute, 10);
        sViewsWithIds.put(R.id.tv_value, 11);
        sViewsWithIds.put(R.id.et_input, 12);
        sViewsWithIds.put(R.id.tv_hint, 13);
        sViewsWithIds.put(R.id.rl_share, 14);
        sViewsWithIds.put(R.id.rl_block, 15);
        sViewsWithIds.put(R.id.rl_report, 16);
        sViewsWithIds.put(R.id.cl_content, 17);
        sViewsWithIds.put(R.id.rl_footer, 18);
        sViewsWithIds.put(R.id.sw_notify, 19);
        sViewsWithIds.put(R.id.switch_gift, 20);
        sViewsWithIds.put(R.id.switch_leave_mode, 21);
        sViewsWithIds.put(R.id.switch_queuing_micro_mode, 22);
        sViewsWithIds.put(R.id.switch_room_pure_mode, 23);
        sViewsWithIds.put(R.id.switch_screen, 24);
        sViewsWithIds.put(R.id.title_bar, 25);
        sViewsWithIds.put(R.id.tv_label0, 26);
        sViewsWithIds.put(R.id.tv_password, 27);
        sViewsWithIds.put(R.id.tv_label2, 28);
        sViewsWithIds.put(R.id.tv_label3, 29);
        sViewsWithIds.put(R.id.tv_label4, 30);
        sViewsWithIds.put(R.id.tv_label5, 31);
        sViewsWithIds.put(R.id.tv_label6, 32);
        sViewsWithIds.put(R.id.tv_label7, 33);
        sViewsWithIds.put(R.id.manager_layout, 34);
        sViewsWithIds.put(R.id.black_layout, 35);
        sViewsWithIds.put(R.id.room_bg_layout, 36);
        sViewsWithIds.put(R.id.layout_room_name_edit, 37);
        sViewsWithIds.put(R.id.layout_label, 38);
        sViewsWithIds.put(R.id.layout_single_room_sort, 39);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout layoutRoomNameEdit;
    @NonNull
    private final android.widget.RelativeLayout layoutLabel;
    @NonNull
    private final android.widget.RelativeLayout layoutSingleRoomSort;

    public ActivityRoomSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private ActivityRoomSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                , (android.widget.TextView) bindings[33]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layoutRoomNameEdit = (android.widget.RelativeLayout) bindings[37];
        this.layoutLabel = (android.widget.RelativeLayout) bindings[38];
        this.layoutSingleRoomSort = (android.widget.RelativeLayout) bindings[39];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivArrow.setOnClickListener(clickListener);
            this.tvLabel1.setOnClickListener(clickListener);
            this.ivIcon1.setOnClickListener(clickListener);
            this.ivIcon2.setOnClickListener(clickListener);
            this.ivIcon3.setOnClickListener(clickListener);
            this.ivIcon4.setOnClickListener(clickListener);
            this.ivIcon5.setOnClickListener(clickListener);
            this.layoutRoomNameEdit.setOnClickListener(clickListener);
            this.layoutLabel.setOnClickListener(clickListener);
            this.layoutSingleRoomSort.setOnClickListener(clickListener);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
