/*
 * Binds the room-info layout to its views and keeps one of them, giftImage, in step with a Boolean
 * game flag. The public constructor walks the inflated tree once with mapBindings into a 30-slot
 * array and hands the typed views to the superclass. After that, setters record changes as bits in
 * mDirtyFlags and call requestRebind. executeBindings later reads and clears those bits and
 * applies only the view updates they call for. Bit 0x2 marks a changed game flag and bit 0x4 a
 * full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class AvRoomInfoBinding extends FragmentChatroomGameMainBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. For example,
        // R.id.container lands in slot 3, which the private constructor passes on as the
        // FrameLayout argument. Slots 0 and 1 are not listed here, so mapBindings fills them from
        // the root and from a tagged view, the one later used as giftImage.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svga_image_view_bg, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.iv_room_avatar, 4);
        sViewsWithIds.put(R.id.ll_room_info, 5);
        sViewsWithIds.put(R.id.ll_title, 6);
        sViewsWithIds.put(R.id.room_title, 7);
        sViewsWithIds.put(R.id.iv_high_audio, 8);
        sViewsWithIds.put(R.id.layout_id, 9);
        sViewsWithIds.put(R.id.room_id, 10);
        sViewsWithIds.put(R.id.iv_good_number, 11);
        sViewsWithIds.put(R.id.room_nums, 12);
        sViewsWithIds.put(R.id.tv_follow_room, 13);
        sViewsWithIds.put(R.id.icon_room_vip, 14);
        sViewsWithIds.put(R.id.ll_rank, 15);
        sViewsWithIds.put(R.id.iv_rank_0, 16);
        sViewsWithIds.put(R.id.stv_rank0, 17);
        sViewsWithIds.put(R.id.iv_rank_1, 18);
        sViewsWithIds.put(R.id.stv_rank1, 19);
        sViewsWithIds.put(R.id.iv_rank_2, 20);
        sViewsWithIds.put(R.id.stv_rank2, 21);
        sViewsWithIds.put(R.id.ll_change_game, 22);
        sViewsWithIds.put(R.id.ll_select_game, 23);
        sViewsWithIds.put(R.id.tv_curr_game, 24);
        sViewsWithIds.put(R.id.iv_change_game_arrow, 25);
        sViewsWithIds.put(R.id.rv_game, 26);
        sViewsWithIds.put(R.id.room_more, 27);
        sViewsWithIds.put(R.id.vs_gift_view, 28);
        sViewsWithIds.put(R.id.room_effect_view, 29);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;

    public AvRoomInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 30 covers slots 0 through 29, and 29 is the highest slot named in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, includedLayouts, sViewsWithIds));
    }

    /**
     * Each slot is cast to the view type the superclass expects, so a layout whose view at a
     * mapped id has another type fails here with ClassCastException.
     */
    private AvRoomInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.ImageView) bindings[20]
                , (com.melnerio.app.common.widget.CircleImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[6]
                , (com.melnerio.app.avroom.widget.RoomEffectView) bindings[29]
                , (com.melnerio.app.avroom.widget.FixRoomTitleTextView) bindings[10]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.TextView) bindings[12]
                , (com.melnerio.app.avroom.widget.FixRoomTitleTextView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[26]
                , (com.coorchice.library.SuperTextView) bindings[17]
                , (com.coorchice.library.SuperTextView) bindings[19]
                , (com.coorchice.library.SuperTextView) bindings[21]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[2]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[13]
                , (com.melnerio.app.avroom.widget.GiftV2View) bindings[28]
        );
        // The two views located by tag, giftImage and the root, have their tags cleared once they
        // are captured.
        this.giftImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so the first pass sets giftImage's visibility even if no setter
        // is ever called.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 rather than ORing it in. executeBindings treats this
     * full-refresh bit like a changed game flag because it tests the mask 0x6, which is 0x2 | 0x4.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is left. That holds from a setter or invalidateAll until
     * executeBindings zeros the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its id: 22 goes to setRoomInfo, and 10 goes to setGameEnabled, the same
     * id that setter passes to notifyPropertyChanged. Any other id returns false, so the caller
     * learns this layout has no such variable. A value of the wrong type throws ClassCastException
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (22 == variableId) {
            setRoomInfo((com.melnerio.core.room.bean.RoomInfo) variable);
        }
        else if (10 == variableId) {
            setGameEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * Only stores the room info. It sets no dirty bit, requests no rebind, and executeBindings
     * never reads it, so no view changes when it is set.
     */
    @Override
    public void setRoomInfo(@Nullable com.melnerio.core.room.bean.RoomInfo RoomInfo) {
        this.mRoomInfo = RoomInfo;
    }
    /**
     * Stores the flag, then ORs in bit 0x2 under the lock so bits set by other callers are kept.
     * It then notifies observers of property 10 and schedules a rebind.
     */
    @Override
    public void setGameEnabled(@Nullable Boolean GameEnabled) {
        this.mGameEnabled = GameEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside one lock. A setter that runs during this pass
        // therefore adds its bit to a fresh value and gets its own rebind instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean gameEnabled = this.mGameEnabled;
        int giftImageVisibility = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox maps null to false, so an unset flag behaves like false.
            boolean safeUnboxGameEnabled = ViewDataBinding.safeUnbox(gameEnabled);
            if ((dirtyFlags & 0x6L) != 0) {
                if (safeUnboxGameEnabled) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // hidden while the flag is set
            if (safeUnboxGameEnabled) {
                giftImageVisibility = View.GONE;
            }
        }
        // Example: with gameEnabled TRUE and flags 0x2, visibility becomes GONE. With gameEnabled
        // null or FALSE it stays 0, which is View.VISIBLE, so the image shows again. Without bit
        // 0x2 or 0x4 the view is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            this.giftImage.setVisibility(giftImageVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
