/*
 * Abstract data binding for R.layout.fragment_public_chat_hall_my_mesage that exposes a
 * FrameLayout container, a SegmentTabLayout from the flyco tab library and a ViewPager. inflate
 * inflates that layout with no parent, using the default binding component unless one is given.
 * The constructor copies each view into a final field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.melnerio.app.R;

public abstract class FragmentPublicChatHallMyMesageBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final SegmentTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    protected FragmentPublicChatHallMyMesageBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                    FrameLayout container, SegmentTabLayout tabLayout, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentPublicChatHallMyMesageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with DataBindingUtil's default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPublicChatHallMyMesageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentPublicChatHallMyMesageBinding>inflateInternal(inflater, R.layout.fragment_public_chat_hall_my_mesage, null, false, component);
    }
}
