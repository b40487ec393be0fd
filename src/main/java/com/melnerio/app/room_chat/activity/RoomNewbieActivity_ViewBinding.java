/*
 * Binds RoomNewbieActivity's root_view click to onViewClicked through a debouncing listener and
 * removes it in unbind.
 */
package com.melnerio.app.room_chat.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RoomNewbieActivity_ViewBinding implements Unbinder {
  private RoomNewbieActivity target;

  private View rootView;

  @UiThread
  public RoomNewbieActivity_ViewBinding(final RoomNewbieActivity target, View source) {
    this.target = target;

    View view;
    // Whichever of the two layouts was inflated must contain root_view, or this throws.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNewbieActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the activity reference held by the click callback.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
