/*
 * Holds typed references to five views of the decoration layout and inflates that layout through
 * the data binding library. A concrete subclass passes the views into the protected constructor.
 * Callers get an instance only through the static inflate methods, which always inflate without a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;

public abstract class ActivityMyDecorationBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    public final RollPagerView rollPager;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The views arrive already resolved. This class only stores them; it does no lookups of its
     * own.
     */
    protected ActivityMyDecorationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout flContainer, RollPagerView rollPager, TitleBar titleBar,
        MagicIndicator magicIndicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.rollPager = rollPager;
        this.titleBar = titleBar;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityMyDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form, using the default binding component if one was set
        // through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMyDecorationBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the caller must attach the
        // returned root view to a hierarchy.
        return ViewDataBinding.<ActivityMyDecorationBinding>inflateInternal(inflater, R.layout.activity_my_decoration, null, false, component);
    }

}
