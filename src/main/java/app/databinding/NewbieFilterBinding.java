/*
 * Declares the views of the newbie filter dialog: a close icon, a confirm text, and two radio
 * groups of three buttons each for gender and hello state. Four of these views are exposed again
 * under second names. The protected constructor stores each argument once and points the alias
 * fields at the same objects, so either name of a view can be used. The static methods inflate or
 * bind dialog_newbie_filter through DataBindingUtil.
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
 * The generated base of GenderHelloDialogBinding (layout dialog_newbie_filter):
 * its views and variables; GenderHelloDialogBinding fills them.
 */
public abstract class NewbieFilterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.widget.RadioButton rbGenderAll;

    @NonNull
    public final android.widget.RadioButton rbGenderFemale;

    @NonNull
    public final android.widget.RadioButton rbGenderMale;

    @NonNull
    public final android.widget.RadioButton rbHelloAll;

    @NonNull
    public final android.widget.RadioButton rbHelloAlready;

    @NonNull
    public final android.widget.RadioButton rbHelloNo;

    @NonNull
    public final android.widget.RadioGroup rgGender;

    @NonNull
    public final android.widget.RadioGroup rgHello;

    @NonNull
    public final android.widget.TextView tvConfirm;

    /**
     * The same view as ivClose, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView closeIcon;

    /**
     * The same view as tvConfirm, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView confirmText;

    /**
     * The same view as rgHello, under the name the screen uses.
     */
    @NonNull
    public final android.widget.RadioGroup groupAge;

    /**
     * The same view as rgGender, under the name the screen uses.
     */
    @NonNull
    public final android.widget.RadioGroup groupSex;

    /**
     * Aliases are copied from the parameters, not looked up again, so an alias is null exactly
     * when its original argument is.
     */
    protected NewbieFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.RadioButton rbGenderAll, android.widget.RadioButton rbGenderFemale, android.widget.RadioButton rbGenderMale, android.widget.RadioButton rbHelloAll, android.widget.RadioButton rbHelloAlready, android.widget.RadioButton rbHelloNo, android.widget.RadioGroup rgGender, android.widget.RadioGroup rgHello, android.widget.TextView tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.rbGenderAll = rbGenderAll;
        this.rbGenderFemale = rbGenderFemale;
        this.rbGenderMale = rbGenderMale;
        this.rbHelloAll = rbHelloAll;
        this.rbHelloAlready = rbHelloAlready;
        this.rbHelloNo = rbHelloNo;
        this.rgGender = rgGender;
        this.rgHello = rgHello;
        this.tvConfirm = tvConfirm;
        this.closeIcon = ivClose;
        this.confirmText = tvConfirm;
        this.groupAge = rgHello;
        this.groupSex = rgGender;
    }

    @NonNull
    public static NewbieFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach, so the caller places the root in a window or
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewbieFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding instance for dialog_newbie_filter; its generic return
        // is typed here as this base class.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_newbie_filter, root, attachToRoot);
    }

    /**
     * Binds an already inflated view of this layout instead of inflating a new one.
     */
    public static NewbieFilterBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
