/*
 * ButterKnife binding for ShareMusicListFragment: the constructor looks up each bound view in the
 * inflated layout by id and writes it into the fragment's fields, and unbind nulls those fields
 * again.
 */
package com.melnerio.app.music.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class ShareMusicListFragment_ViewBinding implements Unbinder {
  private ShareMusicListFragment target;

  @UiThread
  public ShareMusicListFragment_ViewBinding(ShareMusicListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view with this id is missing or has another type, so the
    // layout must contain all seven ids with matching view types.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchInput'", EditText.class);
    target.clearView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'clearView'", ImageView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchBtn'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_share_music, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_music, "field 'recyclerView'", RecyclerView.class);
    target.tipsEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_tips_empty, "field 'tipsEmptyView'", TextView.class);
    target.tipsErrorView = Utils.findRequiredViewAsType(source, R.id.tv_tips_error, "field 'tipsErrorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMusicListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchInput = null;
    target.clearView = null;
    target.searchBtn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tipsEmptyView = null;
    target.tipsErrorView = null;
  }
}
