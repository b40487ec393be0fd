package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

import databinding.PlainDataBinding;

/**
 * Binding of a car row of the store list: the row (selected when it is the chosen car) and its
 * label mark.
 */
public class CarShopItemBinding extends PlainDataBinding {

    @NonNull
    public final View contentLayout;

    @NonNull
    public final ImageView labelImage;

    public CarShopItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        contentLayout = root;
        labelImage = root.findViewById(R.id.label_image);
    }

    public void setSelected(boolean selected) {
        contentLayout.setSelected(selected);
    }
}
