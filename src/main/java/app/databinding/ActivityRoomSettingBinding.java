/*
 * Holds typed references to the views of R.layout.activity_room_setting, together with one
 * bindable click listener. It is an abstract ViewDataBinding, so a concrete subclass supplies
 * setClickListener and decides how the listener reaches the views. Callers get an instance from
 * inflate, which inflates the layout with no parent and returns the binding. The protected
 * constructor copies each view it receives into the matching final field and passes the component,
 * root and observable-field count up to ViewDataBinding. Because the fields are final and set only
 * there, they stay tied to the one inflated view tree for the whole life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.melnerio.app.base.TitleBar;

public abstract class ActivityRoomSettingBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final RelativeLayout rlTop;
    @NonNull
    public final RelativeLayout rlName;
    @NonNull
    public final RelativeLayout rlNotice;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final RelativeLayout rlPassword;
    @NonNull
    public final LinearLayout llSwitch;
    @NonNull
    public final RelativeLayout rlAccount;
    @NonNull
    public final RelativeLayout rlClear;
    @NonNull
    public final LinearLayout llInfo;
    @NonNull
    public final RelativeLayout rlMute;
    @NonNull
    public final TextView tvValue;
    @NonNull
    public final EditText etInput;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final RelativeLayout rlShare;
    @NonNull
    public final RelativeLayout rlBlock;
    @NonNull
    public final RelativeLayout rlReport;
    @NonNull
    public final ConstraintLayout clContent;
    @NonNull
    public final RelativeLayout rlFooter;
    @NonNull
    public final Switch swNotify;
    @NonNull
    public final ImageView ivIcon1;
    @NonNull
    public final ImageView ivIcon2;
    @NonNull
    public final ImageView ivIcon3;
    @NonNull
    public final ImageView ivIcon4;
    @NonNull
    public final ImageView ivIcon5;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvLabel0;
    @NonNull
    public final TextView tvLabel1;
    @NonNull
    public final TextView tvLabel2;
    @NonNull
    public final TextView tvLabel3;
    @NonNull
    public final TextView tvLabel4;
    @NonNull
    public final TextView tvLabel5;
    @NonNull
    public final TextView tvLabel6;
    @NonNull
    public final TextView tvLabel7;

    /**
     * The view parameters after _localFieldCount are matched to fields by position and copied into
     * the field of the same name, so the order here must match the order callers pass.
     * _localFieldCount is the number of observable fields the base class tracks.
     */
    protected ActivityRoomSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         RelativeLayout rlTop, RelativeLayout rlName, RelativeLayout rlNotice, ImageView ivArrow, RelativeLayout rlPassword, LinearLayout llSwitch, RelativeLayout rlAccount, RelativeLayout rlClear, LinearLayout llInfo, RelativeLayout rlMute, TextView tvValue, EditText etInput, TextView tvHint, RelativeLayout rlShare, RelativeLayout rlBlock, RelativeLayout rlReport, ConstraintLayout clContent, RelativeLayout rlFooter, Switch swNotify, ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3, ImageView ivIcon4, ImageView ivIcon5, TitleBar titleBar, TextView tvLabel0, TextView tvLabel1, TextView tvLabel2, TextView tvLabel3, TextView tvLabel4, TextView tvLabel5, TextView tvLabel6, TextView tvLabel7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlTop = rlTop;
        this.rlName = rlName;
        this.rlNotice = rlNotice;
        this.ivArrow = ivArrow;
        this.rlPassword = rlPassword;
        this.llSwitch = llSwitch;
        this.rlAccount = rlAccount;
        this.rlClear = rlClear;
        this.llInfo = llInfo;
        this.rlMute = rlMute;
        this.tvValue = tvValue;
        this.etInput = etInput;
        this.tvHint = tvHint;
        this.rlShare = rlShare;
        this.rlBlock = rlBlock;
        this.rlReport = rlReport;
        this.clContent = clContent;
        this.rlFooter = rlFooter;
        this.swNotify = swNotify;
        this.ivIcon1 = ivIcon1;
        this.ivIcon2 = ivIcon2;
        this.ivIcon3 = ivIcon3;
        this.ivIcon4 = ivIcon4;
        this.ivIcon5 = ivIcon5;
        this.titleBar = titleBar;
        this.tvLabel0 = tvLabel0;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
        this.tvLabel5 = tvLabel5;
        this.tvLabel6 = tvLabel6;
        this.tvLabel7 = tvLabel7;
    }

    /**
     * The concrete subclass decides how and when the listener is attached to views. The annotation
     * admits null.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @NonNull
    public static ActivityRoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRoomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRoomSettingBinding>inflateInternal(inflater, R.layout.activity_room_setting, null, false, component);
    }
}
