/*
 * RecyclerView adapter that shows displayItems, an observable list, and refreshes itself from that
 * list's change events. While the adapter is attached to a RecyclerView, a WeakListChangedCallback
 * turns each list change into the matching notify call on the main thread. Each item's getType is
 * the view type, which BindingViewHolder2 inflates as a data-binding layout. The item is bound to
 * the variable id held in layoutId, and addData and clearAll keep sourceItems and displayItems in
 * step.
 */
package app.ui.binding;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BindingListAdapter<T extends TypedItem> extends RecyclerView.Adapter<BindingViewHolder2> {
    /**
     * Holds the adapter only weakly, so the list it is registered on does not keep the adapter
     * alive.
     */
    private final WeakListChangedCallback<T> callback;
    private List<T> cachedItems = new ArrayList<>();
    /**
     * addData inserts new items ahead of a tail of this many display items; here it is only
     * cleared, so while it is empty new items go to the end.
     */
    private ObservableList<T> observableItems = new ObservableArrayList<>();
    private ObservableList<T> displayItems = new ObservableArrayList<>();
    private boolean dirty = false;
    /**
     * The list handed to the constructor, or a new one for null; its contents are copied into
     * displayItems once, so later direct changes to it are not shown.
     */
    private List<T> sourceItems;
    private List<T> tempItems = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Despite the name, this is a data-binding variable id passed to setVariable, not a layout
     * resource.
     */
    private int layoutId;
    private boolean clickable;
    private OnItemClickListener<T> listener;

    public BindingListAdapter(int layoutId, boolean clickable) {
        this(null, layoutId, clickable);
    }

    /**
     * @param layoutId  绑定变量 id
     * @param clickable 是否可被点击
     */
    public BindingListAdapter(List<T> sourceItems, int layoutId, boolean clickable) {
        this.callback = new WeakListChangedCallback<>(this);
        if (sourceItems == null) {
            sourceItems = new ObservableArrayList<>();
        }
        this.sourceItems = sourceItems;
        this.displayItems.addAll(sourceItems);
        this.layoutId = layoutId;
        this.clickable = clickable;
    }

    /**
     * ObservableArrayList fires callbacks on the mutating thread, so changing displayItems off the
     * main thread while attached throws here before any notify.
     */
    static void assertMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("You must only modify the ObservableList on the main " +
                    "thread.");
        }
    }

    /**
     * The raw cast lets any TypedItem through; the clicked view is not passed on.
     */
    private void dispatchClick(TypedItem item, View v) {
        if (listener != null) {
            ((OnItemClickListener) listener).onItemClick(item);
        }
    }

    public void addData(List<T> items) {
        sourceItems.addAll(items);
        // Example: 10 display items and 3 in observableItems put the new items at index 7; a
        // negative result clamps to 0.
        int addIndex = displayItems.size() - observableItems.size();
        if (addIndex < 0) addIndex = 0;
        displayItems.addAll(addIndex, items);
    }

    public void clearAll() {
        sourceItems.clear();
        tempItems.clear();
        observableItems.clear();
        cachedItems.clear();
        displayItems.clear();
    }

    /**
     * Returns the live list, so changes made through it reach the adapter through the callback.
     */
    public List<T> getDisplayItems() {
        return displayItems;
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type doubles as the layout resource that onCreateViewHolder inflates.
        return displayItems.get(position).getType();
    }

    public T getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder2 holder, int position) {
        final T item = getItem(position);
        holder.bind(layoutId, item);
        if (clickable) {
            // The listener is set on every bind because holders are recycled across positions, so
            // the captured item stays current.
            holder.binding.getRoot().setOnClickListener(v -> dispatchClick(item, v));
        }
    }

    @NonNull
    @Override
    public BindingViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BindingViewHolder2.create(parent, viewType);
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Registers the callback only on the first attach, so attaching again does not add a
        // second registration.
        if (this.recyclerView == null && displayItems != null) {
            displayItems.addOnListChangedCallback(callback);
        }
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Unregistering on detach stops notifications once no RecyclerView holds this adapter.
        if (this.recyclerView != null && displayItems != null) {
            displayItems.removeOnListChangedCallback(callback);
        }
        this.recyclerView = null;
    }

    public interface OnItemClickListener<T extends TypedItem> {
        void onItemClick(T item);
    }

    private static class WeakListChangedCallback<T extends TypedItem> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

        final WeakReference<BindingListAdapter<T>> adapterRef;

        WeakListChangedCallback(BindingListAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList sender) {
            BindingListAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            assertMainThread();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            BindingListAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            assertMainThread();
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            BindingListAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            assertMainThread();
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            BindingListAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            assertMainThread();
            // Moves are reported one by one; moving 2 items from 2 to 5 notifies 2 to 5, then 3 to
            // 6.
            for (int i = 0; i < itemCount; i++) {
                adapter.notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            BindingListAdapter<T> adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            assertMainThread();
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

}
