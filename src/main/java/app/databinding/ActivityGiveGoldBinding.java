/*
 * Binds the activity_give_gold layout with view binding rather than data binding. inflate builds
 * the view tree, and bind looks up each required child by id once. The result holds final fields
 * pointing at those views, so later access needs no further searches. bind fails fast with a
 * NullPointerException naming the first id it cannot find, and it requires the layout root to be a
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public final class ActivityGiveGoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tipText;

  /**
   * Private, so instances come only from bind, which reaches this constructor only after all four
   * children were found.
   */
  private ActivityGiveGoldBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout searchLayout,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.searchLayout = searchLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiveGoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiveGoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, even when the caller asks to attach. A non-null
    // parent still supplies layout params, and the view is added explicitly below. This way the
    // returned root is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_give_gold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiveGoldBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // The labeled block gives a single error exit: any break skips the constructor and falls to
    // the exception below. For example, if R.id.recyclerView is absent, id still equals
    // R.id.recyclerView when the block is left, and the message names that resource.
    missingId: {
      id = R.id.llSearch;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvLately;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityGiveGoldBinding((ConstraintLayout) rootView, searchLayout, recyclerView,
          titleBar, tipText);
    }
    // getResourceName yields the readable package:type/entry form of the id, which makes the
    // failure message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
