/*
 * Binds the room effect layout, a FrameLayout holding SVGA and animation player views and many
 * FrameLayout notice containers, to the typed fields of LayoutRoomEffectBinding. The public
 * constructor lets mapBindings fill a 26-slot array from the 25 registered ids. The private
 * constructor casts each slot to its widget type in the order the base constructor expects. No
 * variables or observable fields exist. invalidateAll sets mDirtyFlags, hasPendingBindings reads
 * it, and executeBindings clears it, each under synchronized(this).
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

public class RoomGiftNotifyBinding extends LayoutRoomEffectBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Values are array slots. Slot 0 belongs to the root, so the ids fill slots 1 to 25.
    sViewsWithIds.put(R.id.room_car_svga, 1);
    sViewsWithIds.put(R.id.vap_anim_view, 2);
    sViewsWithIds.put(R.id.room_menber_in_svga, 3);
    sViewsWithIds.put(R.id.room_level_up_svga, 4);
    sViewsWithIds.put(R.id.svga_wish_list, 5);
    sViewsWithIds.put(R.id.cl_notify, 6);
    sViewsWithIds.put(R.id.fl_lucky_gift_notify, 7);
    sViewsWithIds.put(R.id.fl_radish_notify, 8);
    sViewsWithIds.put(R.id.fl_kitchen_notify, 9);
    sViewsWithIds.put(R.id.fl_kitchen_svga_notify, 10);
    sViewsWithIds.put(R.id.fl_box_notify, 11);
    sViewsWithIds.put(R.id.fl_svga_radish_notify, 12);
    sViewsWithIds.put(R.id.fl_gift_compound_notify, 13);
    sViewsWithIds.put(R.id.fl_svga_box_notify, 14);
    sViewsWithIds.put(R.id.fl_dating_all_notify, 15);
    sViewsWithIds.put(R.id.fl_room_pk_notify, 16);
    sViewsWithIds.put(R.id.fl_single_room_pk_notify, 17);
    sViewsWithIds.put(R.id.fl_single_room_rank_notify, 18);
    sViewsWithIds.put(R.id.fl_svga_vip_notify, 19);
    sViewsWithIds.put(R.id.fl_menber_in_notify, 20);
    sViewsWithIds.put(R.id.fl_svga_dating, 21);
    sViewsWithIds.put(R.id.svga_dating, 22);
    sViewsWithIds.put(R.id.ll_dating_svga_time, 23);
    sViewsWithIds.put(R.id.tv_dating_second, 24);
    sViewsWithIds.put(R.id.iv_dating_svga_close, 25);
  }

  /**
   * All bits are set until the constructor's invalidateAll lowers the value to 0x1.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @NonNull
  private final FrameLayout rootFrame;

  public RoomGiftNotifyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 26 slots are the root plus 25 ids. For example, vap_anim_view was put at 2, so bindings[2]
    // is cast to AnimView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There are no expressions to apply, so clearing the flag is the whole rebind.
        mDirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings rather than running it immediately.
    requestRebind();
  }

  private RoomGiftNotifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order: bindings[6]
    // (cl_notify) comes first, then bindings[11] (fl_box_notify).
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.FrameLayout) bindings[11]
        , (android.widget.FrameLayout) bindings[15]
        , (android.widget.FrameLayout) bindings[13]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.FrameLayout) bindings[10]
        , (android.widget.FrameLayout) bindings[7]
        , (android.widget.FrameLayout) bindings[20]
        , (android.widget.FrameLayout) bindings[8]
        , (android.widget.FrameLayout) bindings[16]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.FrameLayout) bindings[18]
        , (android.widget.FrameLayout) bindings[14]
        , (android.widget.FrameLayout) bindings[21]
        , (android.widget.FrameLayout) bindings[12]
        , (android.widget.FrameLayout) bindings[19]
        , (android.widget.ImageView) bindings[25]
        , (android.widget.LinearLayout) bindings[23]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[1]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[4]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[3]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[22]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[5]
        , (android.widget.TextView) bindings[24]
        , (com.tencent.qgame.animplayer.AnimView) bindings[2]
        );
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    // Clears the tag on the root frame before setRootTag links this binding to root.
    this.rootFrame.setTag(null);
    setRootTag(root);
    // Runs after the field initializer and replaces the all-ones value with 0x1.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field count 0 was passed to super, so no observable field can report a change.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      // Returns true for any id and discards the value; nothing here reads it.
      return true;
  }
}
