/*
 * Wires the topic screen's input, counter and save views to TalsaLinGroupThemeActivity fields.
 * Taps on the save and random views go to save() and random() through debouncing click listeners.
 * The two clicked views are kept so unbind can remove their listeners.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TalsaLinGroupThemeActivity_ViewBinding implements Unbinder {
  private TalsaLinGroupThemeActivity target;

  /**
   * The same view as tvThemeSave, held here so unbind can still detach its listener after the
   * activity field is cleared.
   */
  private View viewSave;

  /**
   * The random view has no field on the activity, so this is the only reference kept to it.
   */
  private View viewRandom;

  @UiThread
  public TalsaLinGroupThemeActivity_ViewBinding(TalsaLinGroupThemeActivity target,
      View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_theme_input, "field 'etInput'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_theme_count, "field 'tvCount'", TextView.class);
    // One lookup serves both the field and the click handler, so this id must exist and be a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_theme_save, "field 'tvThemeSave' and method 'save'");
    target.tvThemeSave = Utils.castView(view, R.id.tv_theme_save, "field 'tvThemeSave'", TextView.class);
    viewSave = view;
    // Debounced, so rapid repeated taps do not each call save().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_theme_random, "method 'random'");
    viewRandom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.random();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalsaLinGroupThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvCount = null;
    target.tvThemeSave = null;

    // Listeners are removed before the references are dropped, so taps after unbind no longer
    // reach the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewRandom.setOnClickListener(null);
    viewRandom = null;
  }
}
