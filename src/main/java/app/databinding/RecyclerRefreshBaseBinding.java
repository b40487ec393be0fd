/*
 * Holds the list and the smart refresh layout that a concrete subclass passes in, as public final
 * fields alongside the ViewDataBinding state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * The generated base of RecyclerRefreshBinding:
 * its views and variables; RecyclerRefreshBinding fills them.
 */
public abstract class RecyclerRefreshBaseBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView1;

    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observables the subclass
     * may register.
     */
    protected RecyclerRefreshBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView mboundView1, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView1 = mboundView1;
        this.refreshLayout = refreshLayout;
    }
}
