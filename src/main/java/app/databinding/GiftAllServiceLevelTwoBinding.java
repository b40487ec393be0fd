/*
 * Abstract data-binding base for the layout dialog_gift_all_service_level_two. It holds the
 * layout's seven views as public final fields and keeps one bindable data bean. A generated
 * subclass implements setData, stores the bean and later copies its values into these views. The
 * static inflate and bind methods go through DataBindingUtil, which returns that subclass for this
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The second-level full-server gift banner: sender, receiver, the gift and its count, and a close
 * button.
 */
public abstract class GiftAllServiceLevelTwoBinding extends ViewDataBinding {
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView benefactorAvatar;

    @NonNull
    public final android.widget.TextView benefactorNick;

    @NonNull
    public final android.widget.ImageView imgGiftUrl;

    @NonNull
    public final android.widget.TextView imgGiftUrl2;

    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView receiverAvatar;

    @NonNull
    public final android.widget.TextView receiverNick;

    @Bindable
    protected com.melnerio.core.noble.AllServiceGiftProtocol.DataBean mData;

    /**
     * The subclass passes in the views it has already found. The local field count goes to
     * ViewDataBinding; it is the number of observable slots the binding may watch.
     */
    protected GiftAllServiceLevelTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.melnerio.app.common.widget.CircleImageView benefactorAvatar, android.widget.TextView benefactorNick, android.widget.ImageView imgGiftUrl, android.widget.TextView imgGiftUrl2, android.widget.ImageView ivClose, com.melnerio.app.common.widget.CircleImageView receiverAvatar, android.widget.TextView receiverNick) {
        super(_bindingComponent, _root, _localFieldCount);
        this.benefactorAvatar = benefactorAvatar;
        this.benefactorNick = benefactorNick;
        this.imgGiftUrl = imgGiftUrl;
        this.imgGiftUrl2 = imgGiftUrl2;
        this.ivClose = ivClose;
        this.receiverAvatar = receiverAvatar;
        this.receiverNick = receiverNick;
    }

    /**
     * The subclass's version stores the bean, marks it dirty and requests a rebind. A null bean is
     * allowed and binds empty values.
     */
    public abstract void setData(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean data);

    @NonNull
    public static GiftAllServiceLevelTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root. The returned object is
        // the layout's generated implementation class.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_gift_all_service_level_two, root, attachToRoot);
    }

    @Nullable
    public static GiftAllServiceLevelTwoBinding bind(@NonNull View view) {
        // Wraps a view that has already been inflated from this layout. The result is annotated
        // nullable.
        return DataBindingUtil.bind(view);
    }
}
