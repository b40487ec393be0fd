/*
 * Looks up the reset-password screen's six views by id when constructed and routes clicks on the
 * get-code and commit buttons to one listener set through setClick.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.melnerio.app.R;
import databinding.PlainDataBinding;

/**
 * Binding of activity_reset_login_pwd: the views the screen uses, by id.
 */
public class ResetLoginPwdBinding extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.EditText etPhone;

    @NonNull
    public final android.widget.EditText etCode;

    @NonNull
    public final android.widget.TextView btnGetCode;

    @NonNull
    public final com.melnerio.app.ui.widget.SuperEditText etPassword;

    @NonNull
    public final android.widget.Button btnCommit;

    @Nullable
    private android.view.View.OnClickListener click;

    public ResetLoginPwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        root.setTag(null);
        titleBar = root.findViewById(R.id.title_bar);
        etPhone = root.findViewById(R.id.et_phone);
        etCode = root.findViewById(R.id.et_code);
        btnGetCode = root.findViewById(R.id.btn_get_code);
        etPassword = root.findViewById(R.id.et_password);
        btnCommit = root.findViewById(R.id.btn_commit);
    }

    /**
     * The same listener goes to both buttons, which it must tell apart by view; null removes their
     * listeners, and the field keeps the value for getClick.
     */
    public void setClick(@Nullable android.view.View.OnClickListener click) {
        this.click = click;
        btnGetCode.setOnClickListener(click);
        btnCommit.setOnClickListener(click);
    }

    @Nullable
    public android.view.View.OnClickListener getClick() {
        // Returns the last value passed to setClick, or null before any call.
        return click;
    }
}
