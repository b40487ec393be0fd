/*
 * Holds the views of the phone verification layout that the generated subclass passes in, plus the
 * click listener variable the subclass sets. Two extras are filled here: newPhoneStub points at
 * the same ViewStubProxy as vsPhoneCountry, and layoutNewPhone and layoutVerifyHint are found by
 * id under the root during construction. The static inflate and bind methods go through
 * DataBindingUtil, which creates the concrete binding class for activity_verify_phone.
 */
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
 * The generated base of RegisterPhoneBinding (layout activity_verify_phone):
 * its views and variables; RegisterPhoneBinding fills them.
 */
public abstract class RegisterPhoneBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btnGetCode;

    @NonNull
    public final android.widget.Button btnRegist;

    @NonNull
    public final android.widget.EditText etCode;

    @NonNull
    public final android.widget.EditText etPhone;

    @NonNull
    public final android.widget.ImageView ivCodeDelete;

    @NonNull
    public final android.widget.TextView text;

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvCodeCountry;

    @NonNull
    public final android.view.View vDividerOne;

    @NonNull
    public final androidx.databinding.ViewStubProxy vsPhoneCountry;

    /**
     * Null until a subclass's setClickListener stores a listener; getClickListener returns this
     * field.
     */
    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as vsPhoneCountry, under the name the screen uses.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy newPhoneStub;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.LinearLayout layoutNewPhone;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.LinearLayout layoutVerifyHint;

    protected RegisterPhoneBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnGetCode, android.widget.Button btnRegist, android.widget.EditText etCode, android.widget.EditText etPhone, android.widget.ImageView ivCodeDelete, android.widget.TextView text, com.melnerio.app.base.TitleBar titleBar, android.widget.TextView tvCodeCountry, android.view.View vDividerOne, androidx.databinding.ViewStubProxy vsPhoneCountry) {
        // _localFieldCount goes to ViewDataBinding as the number of observables the subclass can
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnGetCode = btnGetCode;
        this.btnRegist = btnRegist;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.ivCodeDelete = ivCodeDelete;
        this.text = text;
        this.titleBar = titleBar;
        this.tvCodeCountry = tvCodeCountry;
        this.vDividerOne = vDividerOne;
        this.vsPhoneCountry = vsPhoneCountry;
        // An alias, not a copy: both fields name one proxy, so inflating the stub through either
        // is seen through both.
        this.newPhoneStub = vsPhoneCountry;
        // Looked up once here; findViewById gives null when no view under the root has the id.
        this.layoutNewPhone = _root.findViewById(R.id.layout_new_phone);
        this.layoutVerifyHint = _root.findViewById(R.id.layout_verify_hint);
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static RegisterPhoneBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterPhoneBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil chooses the binding class registered for this layout; with attachToRoot
        // true the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_verify_phone, root, attachToRoot);
    }

    public static RegisterPhoneBindingBase bind(@NonNull View view) {
        // If the view already has a binding, DataBindingUtil returns that one; a view that is not
        // a binding layout root throws IllegalArgumentException.
        return DataBindingUtil.bind(view);
    }
}
