/*
 * Looks up the splash image and two text views on the root given to PlainDataBinding, and lets one
 * listener handle clicks on both text views.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * Binding of activity_splash: the splash picture and the skip and jump buttons, whose clicks go to
 * the "click" variable.
 */
public class ActivitySplashBinding extends PlainDataBinding {

    @NonNull
    public final ImageView splashImage;

    @NonNull
    public final TextView skipView;

    @NonNull
    public final TextView jumpView;

    public ActivitySplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        splashImage = root.findViewById(R.id.iv_splash);
        skipView = root.findViewById(R.id.tv_skip);
        jumpView = root.findViewById(R.id.tv_jump);
        // Clears the root's tag after the lookups, which rely on ids.
        root.setTag(null);
    }

    /**
     * The listener is not stored; both views get the same one, which receives the clicked view and
     * can tell the two apart by its id. null leaves neither with a listener.
     */
    public void setClick(@Nullable View.OnClickListener click) {
        skipView.setOnClickListener(click);
        jumpView.setOnClickListener(click);
    }
}
