/*
 * Maps the room layout's twelve id-bearing views into an array with mapBindings, casts each slot
 * to its widget type and passes them to the AvRoomBindingBase constructor. It then tags the root
 * and schedules a first rebind. The visible, clickListener and roomInfo variables are stored
 * through setVariable or their setters. mDirtyFlags is guarded by synchronized(this) and records
 * whether a rebind is pending; executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public class AvRoomBinding extends AvRoomBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each value is the array slot mapBindings fills for that id. Slot 0 is the root, so 12 ids
    // need an array of 13.
    sViewsWithIds.put(R.id.fl_game_container, 1);
    sViewsWithIds.put(R.id.tv_show_mini_mic, 2);
    sViewsWithIds.put(R.id.ll_mic_view, 3);
    sViewsWithIds.put(R.id.iv_show_mic, 4);
    sViewsWithIds.put(R.id.micro_view, 5);
    sViewsWithIds.put(R.id.bottom_view, 6);
    sViewsWithIds.put(R.id.message_view, 7);
    sViewsWithIds.put(R.id.activity_img, 8);
    sViewsWithIds.put(R.id.input_layout, 9);
    sViewsWithIds.put(R.id.input_edit, 10);
    sViewsWithIds.put(R.id.input_send, 11);
    sViewsWithIds.put(R.id.vip_broadcast_view, 12);
  }

  @NonNull
  private final RelativeLayout rootView;

  public AvRoomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots are the root plus the 12 ids. For example, activity_img was put at 8, so
    // bindings[8] becomes the RollPagerView argument.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private AvRoomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the local observable field count, which is why onFieldChange has nothing to handle.
    super(bindingComponent, root, 0
        , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[8]
        , (com.melnerio.app.avroom.widget.BottomView) bindings[6]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.EditText) bindings[10]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[3]
        , (com.melnerio.app.avroom.widget.MessageView) bindings[7]
        , (com.melnerio.app.avroom.widget.MicroView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (com.melnerio.app.vip.VipBroadcastView) bindings[12]
        );
    this.rootView = (android.widget.RelativeLayout) bindings[0];
    // Clears the tag on the root layout before setRootTag links this binding to root.
    this.rootView.setTag(null);
    setRootTag(root);
    // Instance initializers run right after super returns, so this replaces the all-ones
    // mDirtyFlags value with 0x8.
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
        // Any set bit means a rebind is pending, which holds from construction until
        // executeBindings runs.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // An unknown id returns false so the caller can tell this layout has no such variable. A value
    // of the wrong type throws ClassCastException at its cast.
    boolean variableSet = true;
    // Variable ids of visible, clickListener and roomInfo
    if (15 == variableId) {
      setVisible((Boolean) variable);
    }
    else if (4 == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (22 == variableId) {
      setRoomInfo((com.melnerio.core.room.bean.RoomInfo) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
    // Only stores the value; no dirty bit is set and no rebind is requested here.
    this.clickListener = clickListener;
  }
  @Override
  public void setVisible(@Nullable Boolean visible) {
    this.visible = visible;
  }
  @Override
  public void setRoomInfo(@Nullable com.melnerio.core.room.bean.RoomInfo roomInfo) {
    this.roomInfo = roomInfo;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clears every pending bit without touching any view, so hasPendingBindings returns false
        // afterwards.
        mDirtyFlags = 0;
    }
  }
  /**
   * All bits are set until the constructor's invalidateAll replaces them.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
