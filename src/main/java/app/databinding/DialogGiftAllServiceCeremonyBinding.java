/*
 * Declares the views of the dialog_gift_all_service_ceremony layout and a bean variable for a data
 * binding subclass to fill. inflate and bind go through DataBindingUtil, which builds the binding
 * class for this layout. setBean is abstract, and the subclass turns the bean into avatars, names
 * and the gift display.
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
 * The ceremony full-server gift banner: sender, receiver, the gift and its count, and the go-to-room
 * button.
 */
public abstract class DialogGiftAllServiceCeremonyBinding extends ViewDataBinding {
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView benefactorAvatar;

    @NonNull
    public final android.widget.TextView benefactorNick;

    @NonNull
    public final android.widget.ImageView imgGiftUrl;

    /**
     * A text view; the subclass writes the gift count text here.
     */
    @NonNull
    public final android.widget.TextView imgGiftUrl2;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView receiverAvatar;

    @NonNull
    public final android.widget.TextView receiverNick;

    @NonNull
    public final android.widget.TextView tvGoRoom;

    @Bindable
    protected com.melnerio.core.noble.AllServiceGiftProtocol.DataBean mBean;

    protected DialogGiftAllServiceCeremonyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.melnerio.app.common.widget.CircleImageView benefactorAvatar, android.widget.TextView benefactorNick, android.widget.ImageView imgGiftUrl, android.widget.TextView imgGiftUrl2, com.melnerio.app.common.widget.CircleImageView receiverAvatar, android.widget.TextView receiverNick, android.widget.TextView tvGoRoom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.benefactorAvatar = benefactorAvatar;
        this.benefactorNick = benefactorNick;
        this.imgGiftUrl = imgGiftUrl;
        this.imgGiftUrl2 = imgGiftUrl2;
        this.receiverAvatar = receiverAvatar;
        this.receiverNick = receiverNick;
        this.tvGoRoom = tvGoRoom;
    }

    /**
     * Implemented by the subclass, which stores the bean, flags it dirty and requests a rebind.
     */
    public abstract void setBean(@Nullable com.melnerio.core.noble.AllServiceGiftProtocol.DataBean bean);

    @NonNull
    public static DialogGiftAllServiceCeremonyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_gift_all_service_ceremony, root, attachToRoot);
    }

    @Nullable
    public static DialogGiftAllServiceCeremonyBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
