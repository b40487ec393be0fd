/*
 * Wraps an inflated search layout and keeps direct references to its edit field, two image buttons
 * and result list, so callers do not repeat view lookups. Both inflate overloads lead into bind,
 * which looks up each child by ID in a fixed order. It builds the binding only when all four
 * children are present, and otherwise throws with the name of the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;

public final class ActivitySinglePkSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final RecyclerView resultList;

  private ActivitySinglePkSearchBinding(@NonNull FrameLayout rootView,
      @NonNull EditText searchEdit, @NonNull ImageView backButton, @NonNull ImageView searchButton,
      @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.searchEdit = searchEdit;
    this.backButton = backButton;
    this.searchButton = searchButton;
    this.resultList = resultList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySinglePkSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglePkSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params;
    // attaching happens by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_single_room_pk_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySinglePkSearchBinding bind(@NonNull View rootView) {
    // On the first missing child view, leave the block and report its resource name.
    int id;
    // Each break leaves id holding the ID that was not found; for example, a layout without
    // iv_search leaves the block after the third lookup with id equal to R.id.iv_search.
    missingId: {
      id = R.id.edit_search;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // This ID comes from the com.sud.mgp R class, not from the app's own R.
      id = com.sud.mgp.R.id.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySinglePkSearchBinding((FrameLayout) rootView, searchEdit, backButton,
          searchButton, resultList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
