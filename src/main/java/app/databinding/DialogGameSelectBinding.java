/*
 * Holds a view pager, its page indicator and a frame container for a data binding subclass, which
 * looks them up and passes them to the constructor. It declares no variables and no inflate or
 * bind helpers, and being abstract, its instances always come from a subclass.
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
 * The generated base of GiftPageBinding: its views and variables; GiftPageBinding fills them.
 */
public abstract class DialogGameSelectBinding extends ViewDataBinding {

    @NonNull
    public final androidx.viewpager.widget.ViewPager gridView;

    @NonNull
    public final com.melnerio.app.ui.gift.dialog.PageIndicatorView indicator;

    @NonNull
    public final android.widget.FrameLayout container;

    protected DialogGameSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager.widget.ViewPager gridView, com.melnerio.app.ui.gift.dialog.PageIndicatorView indicator, android.widget.FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.indicator = indicator;
        this.container = container;
    }
}
