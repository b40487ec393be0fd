/*
 * Looks up sixteen views in the edit screen's layout by id and stores each one in a field of the
 * activity. unbind later sets those same fields back to null. The constructor needs a source view
 * that already holds every one of these ids, because each lookup is required. A second unbind call
 * is rejected, so each instance serves one bind and one unbind.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.Utils;

/**
 * Binds the edit screen's views onto fields of TalsaLinEditActivity. The target keeps these
 * references until unbind() clears them.
 */
public class TalsaLinEditActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind. unbind uses its null value to tell that bindings
   * were already cleared.
   */
  private TalsaLinEditActivity target;

  /**
   * Assumes source is the inflated root of the edit layout. If a lookup fails, the constructor
   * stops there, and the fields assigned before it stay set.
   */
  @UiThread
  public TalsaLinEditActivity_ViewBinding(TalsaLinEditActivity target, View source) {
    this.target = target;

    // Each call finds the id under source and casts the view to the given class. If the view is
    // absent or of another type, Butterknife throws an IllegalStateException whose message
    // includes the quoted field description.
    target.tvWorldEditClassifyValue = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_classify_value, "field 'tvWorldEditClassifyValue'", TextView.class);
    target.tvWorldEditClassifyChoose = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_classify_choose, "field 'tvWorldEditClassifyChoose'", TextView.class);
    target.tvWorldEditNameLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_name_limit, "field 'tvWorldEditNameLimit'", TextView.class);
    // Name, description and notice each pair an EditText with a limit TextView. The binding only
    // stores them and attaches no text listeners.
    target.etvWorldEditName = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_name, "field 'etvWorldEditName'", EditText.class);
    target.tvWorldEditDescriptionLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_description_limit, "field 'tvWorldEditDescriptionLimit'", TextView.class);
    target.etvWorldEditDescription = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_description, "field 'etvWorldEditDescription'", EditText.class);
    target.tvWorldEditNoticeLimit = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_notice_limit, "field 'tvWorldEditNoticeLimit'", TextView.class);
    target.etvWorldEditNotice = Utils.findRequiredViewAsType(source, R.id.etv_world_edit_notice, "field 'etvWorldEditNotice'", EditText.class);
    target.ivWorldEditCoverAdd = Utils.findRequiredViewAsType(source, R.id.iv_world_edit_cover_add, "field 'ivWorldEditCoverAdd'", ImageView.class);
    // The cover is made of two image views plus a ConstraintLayout container. No click listener is
    // set on any of them in this binding.
    target.ivWorldEditCover = Utils.findRequiredViewAsType(source, R.id.iv_world_edit_cover, "field 'ivWorldEditCover'", ImageView.class);
    target.layoutWorldEditCoverClick = Utils.findRequiredViewAsType(source, R.id.layout_world_edit_cover_click, "field 'layoutWorldEditCoverClick'", ConstraintLayout.class);
    target.rbWorldEditPermissionLimited = Utils.findRequiredViewAsType(source, R.id.rb_world_edit_permission_limited, "field 'rbWorldEditPermissionLimited'", RadioButton.class);
    target.rbWorldEditPermissionUnlimited = Utils.findRequiredViewAsType(source, R.id.rb_world_edit_permission_unlimited, "field 'rbWorldEditPermissionUnlimited'", RadioButton.class);
    // Both radio buttons are bound as well as their RadioGroup. Callers can read the choice from
    // the group or from each button's checked state.
    target.rgWorldEditPermission = Utils.findRequiredViewAsType(source, R.id.rg_world_edit_permission, "field 'rgWorldEditPermission'", RadioGroup.class);
    target.tvWorldEditSave = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_save, "field 'tvWorldEditSave'", TextView.class);
    target.tvWorldEditQuestion = Utils.findRequiredViewAsType(source, R.id.tv_world_edit_question, "field 'tvWorldEditQuestion'", TextView.class);
  }

  /**
   * Call at most once per instance, on the UI thread. Once it returns, every bound field on the
   * activity is null, so later code that touches them must check first.
   */
  @Override
  @CallSuper
  public void unbind() {
    TalsaLinEditActivity target = this.target;
    // A second call finds target already null and throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as unbound while the local copy is still
    // used below.
    this.target = null;

    target.tvWorldEditClassifyValue = null;
    target.tvWorldEditClassifyChoose = null;
    target.tvWorldEditNameLimit = null;
    target.etvWorldEditName = null;
    target.tvWorldEditDescriptionLimit = null;
    target.etvWorldEditDescription = null;
    target.tvWorldEditNoticeLimit = null;
    target.etvWorldEditNotice = null;
    target.ivWorldEditCoverAdd = null;
    target.ivWorldEditCover = null;
    target.layoutWorldEditCoverClick = null;
    target.rbWorldEditPermissionLimited = null;
    target.rbWorldEditPermissionUnlimited = null;
    target.rgWorldEditPermission = null;
    target.tvWorldEditSave = null;
    target.tvWorldEditQuestion = null;
  }
}
