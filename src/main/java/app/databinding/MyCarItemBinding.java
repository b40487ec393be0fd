/*
 * Finds the five views of a garage car row by id and binds one CarInfo to it. setVariable stores
 * the item and marks the row dirty. executeBindings clears the mark and writes only the car name,
 * leaving the images, status text and button to the caller. Both inflate overloads go through
 * DataBindingUtil with item_car_garage_normal.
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
 * Binding of item_car_garage_normal: the views the screen uses, by id.
 */
public class MyCarItemBinding extends PlainDataBinding {

    @NonNull
    public final android.widget.ImageView carImage;

    @NonNull
    public final android.widget.ImageView labelImage;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final android.widget.TextView useButton;

    public MyCarItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        carImage = root.findViewById(R.id.car_image);
        labelImage = root.findViewById(R.id.label_image);
        nameText = root.findViewById(R.id.name_text);
        statusText = root.findViewById(R.id.status_text);
        useButton = root.findViewById(R.id.tv_used);
    }

    @Nullable
    private com.melnerio.core.decoration.car.bean.CarInfo item;
    /**
     * True from setVariable until the next executeBindings; hasPendingBindings returns it
     * directly.
     */
    private boolean dirty;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The variable id is ignored, so a CarInfo is accepted under any id. Null or any other
        // type returns false and leaves the previous item in place.
        if (!(variable instanceof com.melnerio.core.decoration.car.bean.CarInfo)) {
            return false;
        }
        item = (com.melnerio.core.decoration.car.bean.CarInfo) variable;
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
        // A row that was never given an item keeps whatever name text the layout has.
        if (item != null) {
            nameText.setText(item.getCarName());
        }
    }

    @NonNull
    public static MyCarItemBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.item_car_garage_normal, null, false);
    }

    @NonNull
    public static MyCarItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_car_garage_normal, parent, attachToParent);
    }
}
