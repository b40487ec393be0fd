/*
 * Finds the bubble image, label image, expiry text and use button of a chat bubble row by id. It
 * binds no variables, so callers set these views directly. Both inflate overloads go through
 * DataBindingUtil with item_my_chat_bubble; the one-argument form uses no parent and does not
 * attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import databinding.PlainDataBinding;
import com.melnerio.app.R;

/**
 * Binding of item_my_chat_bubble: the views the screen uses, by id.
 */
public class MyChatBubbleItemBinding extends PlainDataBinding {

    @NonNull
    public final android.widget.ImageView bubbleImage;

    @NonNull
    public final android.widget.ImageView labelImage;

    @NonNull
    public final android.widget.TextView expireText;

    @NonNull
    public final android.widget.TextView useButton;

    /**
     * The lookups run once against the given root, so the fields keep pointing at that root's
     * views for the life of the binding.
     */
    public MyChatBubbleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        bubbleImage = root.findViewById(R.id.bubble_image);
        labelImage = root.findViewById(R.id.label_image);
        expireText = root.findViewById(R.id.expire_text);
        useButton = root.findViewById(R.id.tv_used);
    }

    @NonNull
    public static MyChatBubbleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_chat_bubble, null, false);
    }

    @NonNull
    public static MyChatBubbleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_chat_bubble, parent, attachToParent);
    }
}
