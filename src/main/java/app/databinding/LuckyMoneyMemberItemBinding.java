/*
 * Abstract binding for one item of item_lucky_money_member_list. It holds an avatar, four image
 * views and five text views that a subclass constructor supplies. inflate builds a fresh item with
 * no parent and returns it typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.melnerio.app.R;

public abstract class LuckyMoneyMemberItemBinding extends ViewDataBinding {
  /**
   * Held in its own field, separate from the _root passed to the base class, which getRoot()
   * returns.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final HeadImageView headImageView;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  protected LuckyMoneyMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, HeadImageView headImageView, AppCompatImageView imageOne,
      AppCompatImageView imageTwo, AppCompatImageView imageThree, AppCompatImageView imageFour,
      TextView nameText, TextView levelText, TextView amountText, TextView timeText,
      TextView statusText) {
    // _localFieldCount tells the base class how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.headImageView = headImageView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.nameText = nameText;
    this.levelText = levelText;
    this.amountText = amountText;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  @NonNull
  @Deprecated
  public static LuckyMoneyMemberItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root gets no parent LayoutParams, so its XML layout_ sizes take
    // effect only once a container such as a list adapter attaches it. The cast assumes the layout
    // is bound to this type.
    return (LuckyMoneyMemberItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_lucky_money_member_list, null, false, component);
  }

  @NonNull
  public static LuckyMoneyMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default binding component set through DataBindingUtil.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
