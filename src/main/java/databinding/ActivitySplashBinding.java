package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * Binding of activity_splash: the splash picture and the skip and jump buttons, whose clicks go to
 * the "click" variable.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    @NonNull
    public final ImageView splashImage;

    @NonNull
    public final TextView skipView;

    @NonNull
    public final TextView jumpView;

    @Nullable
    private View.OnClickListener click;

    public ActivitySplashBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        splashImage = root.findViewById(R.id.iv_splash);
        skipView = root.findViewById(R.id.tv_skip);
        jumpView = root.findViewById(R.id.tv_jump);
        root.setTag(null);
        setRootTag(root);
    }

    public void setClick(@Nullable View.OnClickListener click) {
        this.click = click;
        skipView.setOnClickListener(click);
        jumpView.setOnClickListener(click);
    }

    @Nullable
    public View.OnClickListener getClick() {
        return click;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
