package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of CodePasswordBinding (layout activity_patriarch_pwd):
 * its views and variables; CodePasswordBinding fills them.
 */
public abstract class CodePasswordBaseBinding extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.ui.login.ui.CodeEditText etPwd;

    @NonNull
    public final android.widget.TextView text;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvClosePmTips;

    @NonNull
    public final com.coorchice.library.SuperTextView tvCommit;

    @NonNull
    public final android.widget.TextView tvTip;

    /**
     * The same view as etPwd, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.ui.login.ui.CodeEditText etPassword;

    /**
     * The same view as tvCommit, under the name the screen uses.
     */
    @NonNull
    public final com.coorchice.library.SuperTextView tvConfirm;

    /**
     * The same view as tvClosePmTips, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvParentModeTip;

    /**
     * The same view as tvTip, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvPasswordHint;

    /**
     * The same view as text, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvPasswordTitle;

    protected CodePasswordBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.ui.login.ui.CodeEditText etPwd, android.widget.TextView text, com.melnerio.app.base.TitleBar titleBar, android.widget.TextView tvClosePmTips, com.coorchice.library.SuperTextView tvCommit, android.widget.TextView tvTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPwd = etPwd;
        this.text = text;
        this.titleBar = titleBar;
        this.tvClosePmTips = tvClosePmTips;
        this.tvCommit = tvCommit;
        this.tvTip = tvTip;
        this.etPassword = etPwd;
        this.tvConfirm = tvCommit;
        this.tvParentModeTip = tvClosePmTips;
        this.tvPasswordHint = tvTip;
        this.tvPasswordTitle = text;
    }

    @NonNull
    public static CodePasswordBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CodePasswordBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_patriarch_pwd, root, attachToRoot);
    }

    public static CodePasswordBaseBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
