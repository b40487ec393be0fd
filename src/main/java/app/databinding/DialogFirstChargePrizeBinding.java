/*
 * Abstract data binding for R.layout.dialog_first_charge_prize that exposes a prize image, a prize
 * list and a title text. inflate builds it from that layout with no parent, using the default
 * binding component unless the caller passes one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

public abstract class DialogFirstChargePrizeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView prizeImage;
    @NonNull
    public final RecyclerView prizeList;
    @NonNull
    public final TextView titleText;

    protected DialogFirstChargePrizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            ImageView prizeImage, RecyclerView prizeList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.prizeImage = prizeImage;
        this.prizeList = prizeList;
        this.titleText = titleText;
    }

    @NonNull
    public static DialogFirstChargePrizeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with DataBindingUtil's default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFirstChargePrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogFirstChargePrizeBinding>inflateInternal(inflater, R.layout.dialog_first_charge_prize, null, false, component);
    }
}
