/*
 * Connects MemberSearchActivity's list and search-box fields to views under the given root, and
 * sends clicks on tv_search and iv_back to onViewClicked. Both lookups are required and throw when
 * an id is missing or has the wrong type. unbind clears the fields and removes both listeners, and
 * a second call throws.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MemberSearchActivity_ViewBinding implements Unbinder {
  private MemberSearchActivity target;

  /**
   * Held only so that unbind can detach its click listener.
   */
  private View searchView;

  private View backView;

  @UiThread
  public MemberSearchActivity_ViewBinding(final MemberSearchActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // The search and back views share one handler, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberSearchActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.recyclerView = null;
    target.etSearch = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
