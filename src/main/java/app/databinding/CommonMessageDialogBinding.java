/*
 * Gives typed access to the icon, title and message views of the common message dialog layout. The
 * static inflate methods ask the data binding library to inflate the layout and return its binding
 * cast to this type. The concrete binding fills the three final fields through the protected
 * constructor. No bindable value is declared, so content is set through the fields directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

public abstract class CommonMessageDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView messageText;

    protected CommonMessageDialogBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView icon, AppCompatTextView titleText,
        AppCompatTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @NonNull
    public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CommonMessageDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object bindingComponent) {
        // Parent is null and attach is false, so the returned root stands alone until the caller
        // adds it somewhere.
        return (CommonMessageDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_message, null, false, bindingComponent);
    }
}
