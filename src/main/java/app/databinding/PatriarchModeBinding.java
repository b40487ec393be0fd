/*
 * Takes an already inflated activity_patriarch_mode root, clears its tag, and finds the title bar
 * and the two mode text views on it once by id.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.melnerio.app.R;
import databinding.PlainDataBinding;

/**
 * Binding of activity_patriarch_mode: the views the screen uses, by id.
 */
public class PatriarchModeBinding extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvSwitchMode;

    @NonNull
    public final android.widget.TextView tvCleanNet;

    /**
     * There is no inflate method here; the caller inflates the layout and passes its root in.
     */
    public PatriarchModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        root.setTag(null);
        titleBar = root.findViewById(R.id.title_bar);
        tvSwitchMode = root.findViewById(R.id.tv_switch_mode);
        tvCleanNet = root.findViewById(R.id.tv_clean_net);
    }
}
