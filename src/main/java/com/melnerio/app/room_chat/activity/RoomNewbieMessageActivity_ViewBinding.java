/*
 * Binds RoomNewbieMessageActivity's root_view click to onViewClicked through a debouncing listener
 * and removes it again in unbind.
 */
package com.melnerio.app.room_chat.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RoomNewbieMessageActivity_ViewBinding implements Unbinder {
  private RoomNewbieMessageActivity target;

  private View rootView;

  @UiThread
  public RoomNewbieMessageActivity_ViewBinding(final RoomNewbieMessageActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no root_view; the quoted text names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.root_view, "method 'onViewClicked'");
    rootView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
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
    RoomNewbieMessageActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener drops the click callback's hold on the activity.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
