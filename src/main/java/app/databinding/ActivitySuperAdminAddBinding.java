/*
 * Binds the admin-add search layout: a back button, a search box with a clear icon, a search icon,
 * a search text view and a result list. Both inflate methods end in bind. bind resolves the six
 * children one by one and throws on the first one that is missing, naming its id. Several fields
 * are found under ids that differ from their field names, so the layout ids, not the field names,
 * decide which view each field holds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sud.mgp.R;

public final class ActivitySuperAdminAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearText;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvSearch;

  private ActivitySuperAdminAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivClearText,
      @NonNull RecyclerView recyclerView, @NonNull EditText etSearch,
      @NonNull ImageView ivSearchIcon, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivClearText = ivClearText;
    this.ivSearchIcon = ivSearchIcon;
    this.recyclerView = recyclerView;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuperAdminAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuperAdminAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, and the view is added below only when requested. The
    // parent therefore just supplies layout params.
    View root = inflater.inflate(com.melnerio.app.R.layout.activity_super_admin_add, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuperAdminAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.melnerio.app.R.id.iv_clear_text;
      ImageView ivClearText = ViewBindings.findChildViewById(rootView, id);
      if (ivClearText == null) {
        break missingId;
      }

      id = com.melnerio.app.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.melnerio.app.R.id.search_edit;
      // etSearch is found under the id search_edit. Renaming that id in the layout breaks this
      // lookup even though the field name is unchanged.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = com.melnerio.app.R.id.search_icon;
      // ivSearchIcon comes from the id search_icon, not from an id matching its field name.
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = com.melnerio.app.R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The arguments follow the private constructor's order, not the field order. Swapping two
      // same-typed arguments, such as the ImageViews, would still compile but would bind the wrong
      // views.
      return new ActivitySuperAdminAddBinding((LinearLayout) rootView, ivBack, ivClearText,
          recyclerView, etSearch, ivSearchIcon, tvSearch);
    }
    // id is left at the lookup that failed. getResourceName turns it into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
