/*
 * Binds a list view model to a recycler view and a swipe-refresh layout. Setting the view model,
 * or a change in any of its five observables, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears the flags, re-registers the observables and pushes the
 * list data and refresh state to the views. setVariable is the generic entry and forwards id 30 to
 * setViewModel.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * A paged decoration list: the view model's pages fill the list and its loading flag drives the
 * refresh layout.
 */
public class MyCarFragmentBindingImpl extends MyCarFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 of the mapped array is the root layout. These three ids fill slots 1 to 3,
        // matching the count of 4 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.status_layout, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MyCarFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MyCarFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, one for each updateRegistration index 0 to 4 in
        // executeBindings.
        super(bindingComponent, root, 5
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (com.melnerio.app.common.widget.StatusLayout) bindings[2]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is bit 6, which only invalidateAll sets. Bits 0 to 4 are the observables and
            // bit 5 (0x20) the view model, and all seven fall inside the 0x7f mask that
            // executeBindings tests.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false so the caller knows the variable was not taken. A
        // non-BaseListViewModel object under id 30 fails the cast.
        if (30 == variableId) {
            setViewModel((com.melnerio.app.base.BaseListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable com.melnerio.app.base.BaseListViewModel viewModel) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // view model.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each of the view model's observables (local fields 0-4) rebinds the list and refresh state.
        if (localFieldId >= 0 && localFieldId <= 4) {
            synchronized (this) {
                // Example: a change to throwable arrives as local field 3 and sets 1 << 3 = 0x8,
                // which the 0x7f check in executeBindings picks up.
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnerio.app.base.BaseListViewModel viewModel = this.viewModel;
        // 0x7f covers bits 0 to 6, so any flag this class sets rebinds every value; no view is
        // updated on its own.
        if ((dirtyFlags & 0x7fL) != 0) {
            androidx.databinding.ObservableArrayList data = null;
            androidx.databinding.ObservableArrayList loadData = null;
            androidx.databinding.ObservableBoolean isLode = null;
            androidx.databinding.ObservableField<Throwable> throwable = null;
            androidx.databinding.ObservableBoolean loading = null;
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener onRefreshListener = null;
            int pageSize = 0;
            if (viewModel != null) {
                data = viewModel.data;
                loadData = viewModel.loadData;
                isLode = viewModel.isLode;
                throwable = viewModel.throwable;
                loading = viewModel.loading;
                onRefreshListener = viewModel.onRefreshListener;
                pageSize = viewModel.pageSize;
            }
            // Registering by slot replaces any earlier observable in that slot with the current
            // one, or clears the slot when the view model is null. Changes on an old view model
            // therefore stop reaching this binding.
            updateRegistration(0, data);
            updateRegistration(1, loadData);
            updateRegistration(2, isLode);
            updateRegistration(3, throwable);
            updateRegistration(4, loading);
            // The same attributes the list layouts bind: date, newData, isLode, error and pageSize on the
            // list, onRefreshListener and refreshing on the refresh layout.
            if (viewModel != null) {
                com.melnerio.app.bindadapter.RvAdapter.bindRvData(this.recyclerView, data, loadData,
                        isLode.get(), throwable.get(), pageSize);
            }
            // With no view model the listener is null and refreshing is false, so the refresh
            // layout is reset.
            this.refreshLayout.setOnRefreshListener(onRefreshListener);
            this.refreshLayout.setRefreshing(loading != null && loading.get());
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
