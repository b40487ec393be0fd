package captions;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Pairs a view with its index and an optional label. Both constructors are deprecated.
 */
public final class ViewInfo {
  @Deprecated
  public ViewInfo(View view, int index) {
    this(view, index, /* label= */ null);
  }
  @Deprecated
  public ViewInfo(View view, int index, @Nullable String label) {
      this.view = view;
      this.index = index;
      this.label = label;
  }
  /** The view. */
  public final View view;

  /** The view's index. */
  public final int index;

  /** An optional label describing the view. */
  @Nullable public final String label;
}
