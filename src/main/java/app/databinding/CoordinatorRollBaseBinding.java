/*
 * Holds six views of the fragment_party layout, among them a CoordinatorLayout, an AppBarLayout, a
 * RollPagerView and a MagicIndicator with a ViewPager, set once in the constructor and never
 * reassigned. inflate and bind delegate to DataBindingUtil, which creates the concrete subclass
 * registered for the layout. This abstract type declares no variables of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of CoordinatorRollBinding (layout fragment_party):
 * its views and variables; CoordinatorRollBinding fills them.
 */
public abstract class CoordinatorRollBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clRollView;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Each argument goes straight into the field of the same name; the fields are final, so a
     * binding points at these views for its whole life.
     */
    protected CoordinatorRollBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, androidx.constraintlayout.widget.ConstraintLayout clRollView, androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout, com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator, com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.clRollView = clRollView;
        this.coordinatorLayout = coordinatorLayout;
        this.magicIndicator = magicIndicator;
        this.rollView = rollView;
        this.viewPager = viewPager;
    }

    @NonNull
    public static CoordinatorRollBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must place the returned
        // root view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoordinatorRollBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class registered for fragment_party; with attachToRoot
        // true the inflated view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_party, root, attachToRoot);
    }

    public static CoordinatorRollBaseBinding bind(@NonNull View view) {
        // The view must be the root of a fragment_party layout for DataBindingUtil to know which
        // binding class to build.
        return DataBindingUtil.bind(view);
    }
}
