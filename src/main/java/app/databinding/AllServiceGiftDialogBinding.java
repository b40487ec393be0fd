/*
 * Holds the view references of a gift-dialog layout and one bindable DataBean variable. A concrete
 * subclass supplies setData and the code that pushes the bean into these views. The constructor
 * stores fifteen views: avatars, frames, texts and badges in left, right, center, top and bottom
 * positions. They are assigned once there and never change afterwards. Callers get an instance
 * through inflate, which inflates the layout through ViewDataBinding with the default binding
 * component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class AllServiceGiftDialogBinding extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView leftAvatar;
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView rightAvatar;
    @NonNull
    public final android.widget.RelativeLayout leftFrame;
    @NonNull
    public final android.widget.RelativeLayout rightFrame;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final android.widget.ImageView leftBadge;
    @NonNull
    public final android.widget.ImageView rightBadge;
    @NonNull
    public final android.widget.TextView centerText;
    @NonNull
    public final android.widget.ImageView centerBadge;
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView topAvatar;
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView bottomAvatar;
    @NonNull
    public final android.widget.RelativeLayout topFrame;
    @NonNull
    public final android.widget.RelativeLayout bottomFrame;
    @NonNull
    public final android.widget.TextView topText;
    @NonNull
    public final android.widget.TextView bottomText;
    @Bindable
    protected com.melnerio.core.noble.AllServiceGiftProtocol.DataBean mDataBean;

    /**
     * _localFieldCount tells ViewDataBinding how many observable local fields to track. The view
     * arguments are stored exactly as passed, with no null checks, so the subclass must pass them
     * in this parameter order.
     */
    protected AllServiceGiftDialogBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, com.melnerio.app.common.widget.CircleImageView leftAvatar,
                                          com.melnerio.app.common.widget.CircleImageView rightAvatar,
                                          android.widget.RelativeLayout leftFrame,
                                          android.widget.RelativeLayout rightFrame,
                                          android.widget.TextView leftText, android.widget.ImageView leftBadge,
                                          android.widget.ImageView rightBadge,
                                          android.widget.TextView centerText,
                                          android.widget.ImageView centerBadge,
                                          com.melnerio.app.common.widget.CircleImageView topAvatar,
                                          com.melnerio.app.common.widget.CircleImageView bottomAvatar,
                                          android.widget.RelativeLayout topFrame,
                                          android.widget.RelativeLayout bottomFrame,
                                          android.widget.TextView topText,
                                          android.widget.TextView bottomText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.leftText = leftText;
        this.leftBadge = leftBadge;
        this.rightBadge = rightBadge;
        this.centerText = centerText;
        this.centerBadge = centerBadge;
        this.topAvatar = topAvatar;
        this.bottomAvatar = bottomAvatar;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.topText = topText;
        this.bottomText = bottomText;
    }
    /**
     * The annotation allows null, and the concrete binding decides how a null bean shows in the
     * views. The parameter name starts with a capital letter, so it must not be confused with the
     * type.
     */
    public abstract void setData(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean DataBean);

    @Deprecated
    @NonNull
    public static AllServiceGiftDialogBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The parent is null and attachToParent is false, so the root is returned detached and
        // gets no parent layout params. The cast assumes this layout maps to a subclass of this
        // type.
        return (AllServiceGiftDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_gift_all_service_level_three, null, false, component);
    }

    @NonNull
    public static AllServiceGiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the component that DataBindingUtil holds as its default, which may be null if
        // none was ever set.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

}
