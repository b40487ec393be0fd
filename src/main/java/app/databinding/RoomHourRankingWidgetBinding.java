/*
 * Holds the title text, value text and ViewFlipper of the room hour ranking widget layout. inflate
 * asks the data binding library to inflate that layout and casts the binding it builds to this
 * type, whose protected constructor stores the three views. No bindable value is declared, so the
 * caller fills the views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class RoomHourRankingWidgetBinding extends ViewDataBinding {
  @NonNull public final TextView titleText;

  @NonNull public final TextView valueText;

  @NonNull public final ViewFlipper flipper;

  protected RoomHourRankingWidgetBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      TextView titleText,
      TextView valueText,
      ViewFlipper flipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.flipper = flipper;
  }

  @NonNull
  public static RoomHourRankingWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomHourRankingWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflated with a null parent and not attached.
    return (RoomHourRankingWidgetBinding)
        ViewDataBinding.inflateInternal(
            inflater, R.layout.room_hour_ranking_widget, null, false, bindingComponent);
  }
}
