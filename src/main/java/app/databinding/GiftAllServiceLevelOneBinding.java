/*
 * Declares the views and the one data variable of the dialog_gift_all_service_level_one dialog as
 * an abstract data-binding class. The generated subclass resolves each view and passes them all,
 * in a fixed order, to the protected constructor, which stores them. ivClose is then set to the
 * same object as ivCloseDialogOne. The dialog's content comes from mData, which is set through the
 * abstract setData and read back by getData. Instances come from inflate or bind, both of which go
 * through DataBindingUtil.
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
 * The generated base of GiftDialogBinding (layout dialog_gift_all_service_level_one):
 * its views and variables; GiftDialogBinding fills them.
 */
public abstract class GiftAllServiceLevelOneBinding extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView benefactorAvatar;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView benefactorAvatarBackground;

    @NonNull
    public final android.widget.RelativeLayout benefactorAvatarLayout;

    @NonNull
    public final android.widget.RelativeLayout benefactorContainer;

    @NonNull
    public final android.widget.TextView benefactorNick;

    @NonNull
    public final android.widget.ImageView imgGiftUrl;

    @NonNull
    public final android.widget.TextView imgGiftUrl2;

    @NonNull
    public final android.widget.ImageView giveText;

    @NonNull
    public final android.widget.ImageView ivCloseDialogOne;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView receiverAvatar;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView receiverAvatarBackground;

    @NonNull
    public final android.widget.RelativeLayout receiverAvatarLayout;

    @NonNull
    public final android.widget.RelativeLayout receiverContainer;

    @NonNull
    public final android.widget.TextView receiverNick;

    /**
     * Null until the subclass stores a value; getData returns this reference unchanged.
     */
    @Nullable
    protected com.melnerio.core.noble.AllServiceGiftProtocol.DataBean mData;

    /**
     * The same view as ivCloseDialogOne, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView ivClose;

    /**
     * The parameter order decides which view lands in which field. Several parameters share a
     * type: four CircleImageViews, four RelativeLayouts, three ImageViews and three TextViews.
     * Swapping two of the same type still compiles but shows, say, the receiver's avatar in the
     * benefactor slot.
     */
    protected GiftAllServiceLevelOneBinding(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.common.widget.CircleImageView benefactorAvatar, com.melnerio.app.common.widget.CircleImageView benefactorAvatarBackground, android.widget.RelativeLayout benefactorAvatarLayout, android.widget.RelativeLayout benefactorContainer, android.widget.TextView benefactorNick, android.widget.ImageView imgGiftUrl, android.widget.TextView imgGiftUrl2, android.widget.ImageView giveText, android.widget.ImageView ivCloseDialogOne, com.melnerio.app.common.widget.CircleImageView receiverAvatar, com.melnerio.app.common.widget.CircleImageView receiverAvatarBackground, android.widget.RelativeLayout receiverAvatarLayout, android.widget.RelativeLayout receiverContainer, android.widget.TextView receiverNick) {
        // ViewDataBinding stores the root and binding component and prepares tracking for
        // _localFieldCount observable fields before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.benefactorAvatar = benefactorAvatar;
        this.benefactorAvatarBackground = benefactorAvatarBackground;
        this.benefactorAvatarLayout = benefactorAvatarLayout;
        this.benefactorContainer = benefactorContainer;
        this.benefactorNick = benefactorNick;
        this.imgGiftUrl = imgGiftUrl;
        this.imgGiftUrl2 = imgGiftUrl2;
        this.giveText = giveText;
        this.ivCloseDialogOne = ivCloseDialogOne;
        this.receiverAvatar = receiverAvatar;
        this.receiverAvatarBackground = receiverAvatarBackground;
        this.receiverAvatarLayout = receiverAvatarLayout;
        this.receiverContainer = receiverContainer;
        this.receiverNick = receiverNick;
        // After this line ivClose and ivCloseDialogOne name one ImageView. A click listener set
        // through either name is set on that same view.
        this.ivClose = ivCloseDialogOne;
    }

    /**
     * The subclass implements this; the annotation accepts null, and getData sees the value only
     * through the mData field.
     */
    public abstract void setData(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean mData);

    @Nullable
    public com.melnerio.core.noble.AllServiceGiftProtocol.DataBean getData() {
        return mData;
    }

    @NonNull
    public static GiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached tree, the same as inflate(inflater, null, false).
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftAllServiceLevelOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil finds the generated subclass registered for this layout and returns it
        // typed as this abstract base.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_gift_all_service_level_one, root, attachToRoot);
    }

    public static GiftAllServiceLevelOneBinding bind(@NonNull View view) {
        // view must be the root of an inflated dialog_gift_all_service_level_one tree;
        // DataBindingUtil.bind produces the subclass binding for it.
        return DataBindingUtil.bind(view);
    }
}
