/*
 * Holds the two views of the fragment_room_charm_list layout, a MagicIndicator tab strip and a
 * ViewPager, and exposes each under two field names that point at the same object. The static
 * inflate methods hand inflation to DataBindingUtil, which builds the concrete binding class
 * registered for that layout. bind attaches a binding to a view that was already inflated.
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
 * The generated base of CharmRankingsBinding (layout fragment_room_charm_list):
 * its views and variables; CharmRankingsBinding fills them.
 */
public abstract class CharmRankingsBindingBase extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator viewIndicator;

    @NonNull
    public final androidx.viewpager.widget.ViewPager vpCharmRankings;

    /**
     * The same view as viewIndicator, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator magicIndicator;

    /**
     * The same view as vpCharmRankings, under the name the screen uses.
     */
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Both names of each view are set from the same argument, so viewIndicator == magicIndicator
     * and vpCharmRankings == viewPager always hold, and a listener set through one name is seen
     * through the other.
     */
    protected CharmRankingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.ui.widget.magicindicator.MagicIndicator viewIndicator, androidx.viewpager.widget.ViewPager vpCharmRankings) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewIndicator = viewIndicator;
        this.vpCharmRankings = vpCharmRankings;
        this.magicIndicator = viewIndicator;
        this.viewPager = vpCharmRankings;
    }

    @NonNull
    public static CharmRankingsBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the returned root has no parent and the caller must add
        // it to a view hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CharmRankingsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_room_charm_list, root, attachToRoot);
    }

    public static CharmRankingsBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
