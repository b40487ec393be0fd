/*
 * Abstract data binding for R.layout.dialog_add_skill_item that exposes its button, list and title
 * views. inflate creates it from the layout with no parent, using the default binding component
 * unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public abstract class DialogAddSkillItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton button;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView titleText;

    protected DialogAddSkillItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        AppCompatButton button, RecyclerView recyclerView, AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @NonNull
    public static DialogAddSkillItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with DataBindingUtil's default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogAddSkillItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogAddSkillItemBinding>inflateInternal(inflater, R.layout.dialog_add_skill_item, null, false, component);
    }
}
