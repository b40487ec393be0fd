/*
 * Looks up the list view by id and casts it to RefreshRecyclerView when constructed. unbind nulls
 * the field and throws if it is called again after the target is cleared.
 */
package com.melnerio.app.avroom.recommendcard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.melnerio.app.base.list.RefreshRecyclerView;

import butterknife.internal.Utils;

public class RecommendCardFragment_ViewBinding implements Unbinder {
  private RecommendCardFragment target;

  @UiThread
  public RecommendCardFragment_ViewBinding(RecommendCardFragment target, View source) {
    this.target = target;

    target.refreshRecyclerView =  Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCardFragment target = this.target;
    // Clearing target before nulling the field is what makes a repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshRecyclerView = null;
  }
}
