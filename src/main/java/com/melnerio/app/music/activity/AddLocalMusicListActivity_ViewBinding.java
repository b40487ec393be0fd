/*
 * Connects the activity's view fields to the views found by id under the given root view, and
 * nulls them again on unbind. Each lookup goes through the required-view helpers, which fail when
 * an id is missing or the view has the wrong type; the quoted field text names the field in that
 * error.
 */
package com.melnerio.app.music.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

public class AddLocalMusicListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is null once unbind has run, which marks the bindings as cleared.
   */
  private AddLocalMusicListActivity target;

  @UiThread
  public AddLocalMusicListActivity_ViewBinding(AddLocalMusicListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.ivOptionRight = Utils.findRequiredViewAsType(source, R.id.iv_option_right, "field 'ivOptionRight'", ImageView.class);
    target.shareOption = Utils.findRequiredViewAsType(source, R.id.tv_share_music_option, "field 'shareOption'", TextView.class);
    // emptyBg, animationView and musicBoxLayout are declared as plain View, so they need no type
    // check.
    target.emptyBg = Utils.findRequiredView(source, R.id.empty_bg, "field 'emptyBg'");
    target.animationView = Utils.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'pic'", ImageView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionBtn'", Button.class);
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'selectAllBtn'", AppCompatCheckBox.class);
    target.musicBoxLayout = Utils.findRequiredView(source, R.id.music_box_layout, "field 'musicBoxLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLocalMusicListActivity target = this.target;
    // A second unbind throws here, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.backBtn = null;
    target.ivOptionRight = null;
    target.shareOption = null;
    target.emptyBg = null;
    target.animationView = null;
    target.pic = null;
    target.actionBtn = null;
    target.selectAllBtn = null;
    target.musicBoxLayout = null;
  }
}
