/*
 * Finds the five views of a head wear row by id and binds one HeadWearInfo to it. setVariable
 * stores the item and marks it dirty. executeBindings clears the mark and writes only the name, so
 * the caller sets the image, label, expiry and button views. Inflation goes through
 * DataBindingUtil with item_my_head_wear.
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
 * Binding of item_my_head_wear: the views the screen uses, by id.
 */
public class MyHeadWearItemBinding extends PlainDataBinding {

    @NonNull
    public final android.widget.ImageView headImage;

    @NonNull
    public final android.widget.ImageView labelImage;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView expireText;

    @NonNull
    public final android.widget.TextView useButton;

    public MyHeadWearItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        headImage = root.findViewById(R.id.head_image);
        labelImage = root.findViewById(R.id.label_image);
        nameText = root.findViewById(R.id.name_text);
        expireText = root.findViewById(R.id.expire_text);
        useButton = root.findViewById(R.id.tv_used);
    }

    @Nullable
    private com.melnerio.core.decoration.headwear.bean.HeadWearInfo item;
    /**
     * Set by setVariable and cleared at the start of executeBindings; hasPendingBindings returns
     * it unchanged.
     */
    private boolean dirty;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A HeadWearInfo is accepted under any id. Null or any other type returns false and keeps
        // the stored item.
        if (!(variable instanceof com.melnerio.core.decoration.headwear.bean.HeadWearInfo)) {
            return false;
        }
        item = (com.melnerio.core.decoration.headwear.bean.HeadWearInfo) variable;
        dirty = true;
        requestRebind();
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // When item is null, as before the first setVariable, the name view is left untouched.
        if (item != null) {
            nameText.setText(item.getHeadwearName());
        }
    }

    @NonNull
    public static MyHeadWearItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_head_wear, null, false);
    }

    @NonNull
    public static MyHeadWearItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_head_wear, parent, attachToParent);
    }
}
