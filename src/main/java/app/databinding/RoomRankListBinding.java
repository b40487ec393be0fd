/*
 * Declares the views of a room rank list screen: an icon, a container, an animation view, two
 * texts and a pager. It also declares two bindable inputs, a click listener and an index, whose
 * setters subclasses implement. Static inflate methods create the binding for the rank list layout
 * without a parent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class RoomRankListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final SVGAImageView svgAnimation;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ViewPager pager;

    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * A boxed Integer, so a subclass sees null until setIndex is first called and has to allow for
     * that value.
     */
    @Bindable
    protected Integer mIndex;

    protected RoomRankListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        , RelativeLayout container
        , SVGAImageView svgAnimation
        , TextView firstText
        , TextView secondText
        , ViewPager pager
        ) {
        // The views are stored as given; nothing here checks them for null.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.container = container;
        this.svgAnimation = svgAnimation;
        this.firstText = firstText;
        this.secondText = secondText;
        this.pager = pager;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setIndex(@Nullable Integer index);

    @NonNull
    @Deprecated
    public static RoomRankListBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Requires the binding the library creates for this layout to extend this class, or the
        // cast throws.
        return (RoomRankListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_room_rank_list, null, false, component);
    }

    @NonNull
    public static RoomRankListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component, which may be null, and inflates the layout unattached.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());

    }

}
