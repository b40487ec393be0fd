/*
 * View holder that inflates a data-binding layout and binds one item to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BindingViewHolder2 extends RecyclerView.ViewHolder {
    protected final ViewDataBinding binding;

    public BindingViewHolder2(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static BindingViewHolder2 create(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType is used as the layout resource; attachToParent is false because RecyclerView
        // attaches the view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingViewHolder2(binding);
    }

    public void bind(int bind, TypedItem item) {
        binding.setVariable(bind, item);
        // Runs the bindings now so a recycled view shows the new item before it is drawn.
        binding.executePendingBindings();
    }
}
