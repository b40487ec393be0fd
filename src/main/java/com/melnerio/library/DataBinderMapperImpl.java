/*
 * Data-binding mapper for this module that maps no layouts of its own and hands lookups on to the
 * base-adapters mapper it lists as a dependency. Its tables are empty except for binding id 0, so
 * layout lookups answer 0 and both binder lookups answer null.
 */
package com.melnerio.library;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with no entries, so get(id) returns the default 0 for every id and the tag checks
   * below do not throw.
   */
  private static final SparseIntArray viewTagRequired;

  static {
    viewTagRequired = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One dependency, the library's base-adapters mapper, which callers can consult for layouts
    // this mapper does not know.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map lookup.
    if (tag == null) {
      return 0;
    }
    // LayoutIdMap is empty, so any tag, known or not, yields 0 here.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; any other id returns null.
    String tmpVal = BrIdNames.brIdNames.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalLayoutId) {
    // check if view data binding
    if (viewTagRequired.get(internalLayoutId) > 0) {
        if (view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    // Null means this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int internalLayoutId) {
    // Check arrays for incorrect binding
    if (views == null || views.length == 0) {
      return null;
    }

    // check if view data binding
    if (viewTagRequired.get(internalLayoutId) > 0) {
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }

  private static class BrIdNames {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);

    static {
      brIdNames.put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String,Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
