/*
 * Data binding base for a list item showing a user card wear entry: an icon, badge, frame, label,
 * name, duration and price. It declares a bindable UserCardWearInfo for a concrete subclass to
 * use. Instances come only from the inflate methods, which inflate the item layout without a
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;

public abstract class ItemMyUserCardWearBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivBadge;

    /**
     * The label uses a SuperTextView from an external library, not a platform TextView.
     */
    @NonNull
    public final com.coorchice.library.SuperTextView stvLabel;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final ImageView ivFrame;

    @Bindable
    protected UserCardWearInfo userCardWearInfo;

    /**
     * ivFrame is the third constructor parameter but the last declared field. A subclass must pass
     * the views in this parameter order, or same-typed ImageViews would be swapped.
     */
    protected ItemMyUserCardWearBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivIcon, ImageView ivBadge, ImageView ivFrame, com.coorchice.library.SuperTextView stvLabel, TextView tvName,
        TextView tvDuration, TextView tvPrice) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.ivBadge = ivBadge;
        this.ivFrame = ivFrame;
        this.stvLabel = stvLabel;
        this.tvName = tvName;
        this.tvDuration = tvDuration;
        this.tvPrice = tvPrice;
    }

    @NonNull
    public static ItemMyUserCardWearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMyUserCardWearBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching. Item views like this are attached later
        // by their container.
        return ViewDataBinding.<ItemMyUserCardWearBinding>inflateInternal(inflater, R.layout.item_my_user_card_wear, null, false, component);
    }

}
