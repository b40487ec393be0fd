package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import databinding.PlainDataBinding;

/**
 * The binding of activity_public_chat_hall_search_friends (the @ picker's search): the screen
 * finds its views itself, so this only joins the layout.
 */
public class BaseSearchBinding extends PlainDataBinding {

    public BaseSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
