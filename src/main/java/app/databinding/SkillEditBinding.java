/*
 * Declares the views of the skill edit screen layout (two buttons, a ConstraintLayout, a
 * SkillCardView and a TitleBar) together with a bindable click handler. It also inflates that
 * layout through the data binding runtime. Both inflate overloads end in inflateInternal for
 * R.layout.activity_skill_edit, with no parent, and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.skill.widget.SkillCardView;

public abstract class SkillEditBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final Button btnSecondary;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final SkillCardView skillCard;

  @NonNull
  public final TitleBar titleBar;

  @Bindable
  protected View.OnClickListener mClickHandler;

  protected SkillEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrimary, Button btnSecondary, ConstraintLayout content, SkillCardView skillCard,
      TitleBar titleBar) {
    // The superclass stores the root and component, and the local field count sizes the observer
    // slots it keeps.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.content = content;
    this.skillCard = skillCard;
    this.titleBar = titleBar;
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @NonNull
  public static SkillEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the application-wide default binding component, which stays null unless the app has set
    // one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SkillEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the root is returned unattached and gets no layout params from
    // a parent, so the caller must place it, for example with setContentView.
    return (SkillEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_skill_edit, null, false, component);
  }
}
