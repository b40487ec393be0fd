/*
 * Wires RoomMsgActivity's tab strip and pager fields and its root_view click when constructed, and
 * undoes all of it in unbind. Clicks reach onViewClicked through a debouncing listener.
 */
package com.melnerio.app.room_chat.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RoomMsgActivity_ViewBinding implements Unbinder {
  private RoomMsgActivity target;

  private View rootView;

  @UiThread
  public RoomMsgActivity_ViewBinding(final RoomMsgActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or it has another type; the quoted text names the field
    // in that error.
    target.viewIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'viewIndicator'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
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
    RoomMsgActivity target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewIndicator = null;
    target.viewpager = null;

    // Dropping the listener stops the root view from holding the activity.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
