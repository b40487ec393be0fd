/*
 * Gives typed access to the views of the dialog_create_privilege_card layout, whose root must be a
 * ConstraintLayout. Both inflate methods funnel into bind, which looks up each required child by
 * id in a fixed order. It either builds the binding from all of them or throws, naming the first
 * id it could not find. An instance only holds references to these views; it keeps no other state
 * and does not change them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;

/**
 * Instances can only come from bind, so every field is non-null once an instance exists.
 */
public final class CreatePrivilegeCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText explainEdit;

  @NonNull
  public final AppCompatEditText idEdit;

  @NonNull
  public final AppCompatEditText nameEdit;

  @NonNull
  public final AppCompatEditText useNumberEdit;

  @NonNull
  public final AppCompatEditText validEdit;

  @NonNull
  public final AppCompatImageView picImage;

  @NonNull
  public final AppCompatImageView picAddImage;

  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView label3;

  @NonNull
  public final AppCompatTextView label4;

  @NonNull
  public final AppCompatTextView label5;

  @NonNull
  public final AppCompatTextView label6;

  @NonNull
  public final SuperTextView cancelButton;

  @NonNull
  public final SuperTextView confirmButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View picContainer;

  /**
   * Only bind calls this, after every lookup has succeeded. Parameters are stored in their
   * declared order, so reordering them would silently swap views of the same type, for example the
   * six labels or the five dividers.
   */
  private CreatePrivilegeCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText explainEdit, @NonNull AppCompatEditText idEdit,
      @NonNull AppCompatEditText nameEdit, @NonNull AppCompatEditText useNumberEdit,
      @NonNull AppCompatEditText validEdit, @NonNull AppCompatImageView picImage,
      @NonNull AppCompatImageView picAddImage, @NonNull AppCompatTextView label1,
      @NonNull AppCompatTextView label2, @NonNull AppCompatTextView label3,
      @NonNull AppCompatTextView label4, @NonNull AppCompatTextView label5,
      @NonNull AppCompatTextView label6, @NonNull SuperTextView cancelButton,
      @NonNull SuperTextView confirmButton, @NonNull AppCompatTextView titleText,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull View divider4, @NonNull View divider5, @NonNull View picContainer) {
    this.rootView = rootView;
    this.explainEdit = explainEdit;
    this.idEdit = idEdit;
    this.nameEdit = nameEdit;
    this.useNumberEdit = useNumberEdit;
    this.validEdit = validEdit;
    this.picImage = picImage;
    this.picAddImage = picAddImage;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.picContainer = picContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root gets no layout params until a caller adds it
   * somewhere.
   */
  @NonNull
  public static CreatePrivilegeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreatePrivilegeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps the view
    // unattached so that attaching stays under the control of attachToParent.
    View root = inflater.inflate(R.layout.dialog_create_privilege_card, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a root inflated elsewhere. rootView must be a ConstraintLayout, otherwise the
   * final cast throws a ClassCastException even after all twenty-two lookups pass.
   */
  @NonNull
  public static CreatePrivilegeCardBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    // Any null lookup leaves this labelled block at once, so only the first missing view is
    // reported. For instance, if edExplain is found but edId is not, id still holds R.id.edId when
    // control reaches the error below.
    missingId: {
      id = R.id.edExplain;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when no view has that id or when rootView has no children to search.
      AppCompatEditText explainEdit = ViewBindings.findChildViewById(rootView, id);
      if (explainEdit == null) {
        break missingId;
      }

      id = R.id.edId;
      AppCompatEditText idEdit = ViewBindings.findChildViewById(rootView, id);
      if (idEdit == null) {
        break missingId;
      }

      id = R.id.edName;
      AppCompatEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.edUseNumber;
      AppCompatEditText useNumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (useNumberEdit == null) {
        break missingId;
      }

      id = R.id.edValid;
      AppCompatEditText validEdit = ViewBindings.findChildViewById(rootView, id);
      if (validEdit == null) {
        break missingId;
      }

      id = R.id.ivPic;
      AppCompatImageView picImage = ViewBindings.findChildViewById(rootView, id);
      if (picImage == null) {
        break missingId;
      }

      id = R.id.ivPicAdd;
      AppCompatImageView picAddImage = ViewBindings.findChildViewById(rootView, id);
      if (picAddImage == null) {
        break missingId;
      }

      id = R.id.tv1;
      AppCompatTextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      AppCompatTextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      AppCompatTextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      AppCompatTextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.tv5;
      AppCompatTextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.tv6;
      AppCompatTextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      SuperTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.viewPic;
      View picContainer = ViewBindings.findChildViewById(rootView, id);
      if (picContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-two views were found; the root's type is checked only here,
      // by the cast.
      return new CreatePrivilegeCardBinding((ConstraintLayout) rootView, explainEdit, idEdit,
          nameEdit, useNumberEdit, validEdit, picImage, picAddImage, label1, label2, label3, label4,
          label5, label6, cancelButton, confirmButton, titleText, divider1, divider2, divider3,
          divider4, divider5, picContainer);
    }
    // getResourceName turns the numeric id into its full package, type and entry name so the
    // message identifies the view. It throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a half-built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
