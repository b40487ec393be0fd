/*
 * Data binding for layout fragment_user_info_gift, which exposes a single RecyclerView. inflate
 * inflates the layout detached through the default binding component and returns the concrete
 * binding class for it.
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

public abstract class FragmentUserInfoGiftBinding extends ViewDataBinding {

    protected FragmentUserInfoGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @Deprecated
    @NonNull
    public static FragmentUserInfoGiftBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent, so the root gets no layout params until it is attached.
        return (FragmentUserInfoGiftBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_info_gift, null, false, component);
    }

    @NonNull
    public static FragmentUserInfoGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Final and non-null; it is assigned once in the constructor.
     */
    @NonNull
    public final RecyclerView recyclerView;

}
