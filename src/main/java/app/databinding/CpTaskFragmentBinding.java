/*
 * Wraps the fragment_cp_task layout, whose only named view is the RecyclerView exposed as
 * taskList; inflate builds the layout without attaching it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public abstract class CpTaskFragmentBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView taskList;

  protected CpTaskFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView taskList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taskList = taskList;
  }

  @NonNull
  public static CpTaskFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component, which is null unless one was registered.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CpTaskFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CpTaskFragmentBinding>inflateInternal(
        inflater, R.layout.fragment_cp_task, null, false, component);
  }
}
