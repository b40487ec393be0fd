/*
 * Connects MusicListActivity's tab strip, pager and two icon fields to the views found by id under
 * the given root, and nulls them on unbind. Each lookup fails with an error naming the field if
 * the id is missing or the view has another type.
 */
package com.melnerio.app.music.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.melnerio.app.R;

import butterknife.internal.Utils;

public class MusicListActivity_ViewBinding implements Unbinder {
  private MusicListActivity target;

  @UiThread
  public MusicListActivity_ViewBinding(MusicListActivity target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.stl_music_list, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_music_list, "field 'viewPager'", ViewPager.class);
    target.addMusicIcon = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'addMusicIcon'", ImageView.class);
    target.backIcon = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListActivity target = this.target;
    // Nulling target before clearing the fields makes any later unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.addMusicIcon = null;
    target.backIcon = null;
  }
}
