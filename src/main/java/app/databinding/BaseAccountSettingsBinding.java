/*
 * Finds each view of activity_setting by its id once, in the constructor, and keeps it in a final
 * field that the screen reads directly. One click listener serves seventeen of those views;
 * setClick wires it and getClick reads it back. The listener therefore has to tell the views apart
 * itself, for example by their ids. No layout variables or rebinds are involved: every change to a
 * view goes through these fields.
 */
package app.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.melnerio.app.R;
import databinding.PlainDataBinding;

/**
 * Binding of activity_setting: the views the screen uses, by id.
 */
public class BaseAccountSettingsBinding extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.LinearLayout rlyBinder;

    @NonNull
    public final android.widget.TextView tvPhone;

    @NonNull
    public final android.widget.LinearLayout layoutThirdPartyAccount;

    @NonNull
    public final android.widget.TextView tvBindType;

    @NonNull
    public final android.widget.TextView tvBindStatus;

    @NonNull
    public final android.widget.LinearLayout rlyLoginPwd;

    @NonNull
    public final android.widget.TextView tvLoginPwd;

    @NonNull
    public final android.widget.LinearLayout rlyPayPwd;

    @NonNull
    public final android.widget.TextView tvPayPwd;

    @NonNull
    public final android.widget.LinearLayout rlyAlipayBinder;

    @NonNull
    public final android.widget.TextView tvAlipayAccount;

    @NonNull
    public final android.widget.TextView tvNoticeSetting;

    @NonNull
    public final android.widget.TextView tvPrivacySetting;

    @NonNull
    public final android.widget.TextView tvBlackManager;

    @NonNull
    public final android.widget.TextView rlyPermission;

    @NonNull
    public final android.widget.TextView tvCommunityNorms;

    @NonNull
    public final android.widget.TextView rlyHelp;

    @NonNull
    public final android.widget.TextView rlyContactUs;

    @NonNull
    public final android.widget.TextView rlyContent;

    @NonNull
    public final android.widget.TextView rlyClearCache;

    @NonNull
    public final android.widget.LinearLayout rlyCheck;

    @NonNull
    public final android.widget.TextView tvVersion;

    @NonNull
    public final android.widget.LinearLayout layoutDebug;

    @NonNull
    public final android.widget.TextView rlyUpdate;

    @NonNull
    public final android.widget.TextView rlyLab;

    @NonNull
    public final android.widget.TextView btnLoginOut;

    /**
     * The last listener passed to setClick, kept only so getClick can return it; null before the
     * first call.
     */
    @Nullable
    private android.view.View.OnClickListener click;

    public BaseAccountSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Removes whatever tag the inflated layout gave the root view, before any lookups run.
        root.setTag(null);
        titleBar = root.findViewById(R.id.title_bar);
        rlyBinder = root.findViewById(R.id.rly_binder);
        tvPhone = root.findViewById(R.id.tv_phone);
        layoutThirdPartyAccount = root.findViewById(R.id.layout_third_party_account);
        tvBindType = root.findViewById(R.id.tv_bind_type);
        tvBindStatus = root.findViewById(R.id.tv_bind_status);
        rlyLoginPwd = root.findViewById(R.id.rly_login_pwd);
        tvLoginPwd = root.findViewById(R.id.tv_login_pwd);
        rlyPayPwd = root.findViewById(R.id.rly_pay_pwd);
        tvPayPwd = root.findViewById(R.id.tv_pay_pwd);
        rlyAlipayBinder = root.findViewById(R.id.rly_alipay_binder);
        tvAlipayAccount = root.findViewById(R.id.tv_alipay_account);
        tvNoticeSetting = root.findViewById(R.id.tv_notice_setting);
        tvPrivacySetting = root.findViewById(R.id.tv_privacy_setting);
        tvBlackManager = root.findViewById(R.id.tv_black_manager);
        rlyPermission = root.findViewById(R.id.rly_permission);
        tvCommunityNorms = root.findViewById(R.id.tv_community_norms);
        rlyHelp = root.findViewById(R.id.rly_help);
        rlyContactUs = root.findViewById(R.id.rly_contact_us);
        rlyContent = root.findViewById(R.id.rly_content);
        rlyClearCache = root.findViewById(R.id.rly_clear_cache);
        rlyCheck = root.findViewById(R.id.rly_check);
        tvVersion = root.findViewById(R.id.tv_version);
        layoutDebug = root.findViewById(R.id.layout_debug);
        rlyUpdate = root.findViewById(R.id.rly_update);
        rlyLab = root.findViewById(R.id.rly_lab);
        btnLoginOut = root.findViewById(R.id.btn_login_out);
    }

    /**
     * Gives the same listener to seventeen views: the rows and texts that act as buttons, plus the
     * logout button. Views such as tvPhone, tvVersion, layoutDebug and titleBar get none. Passing
     * null removes the handler from all seventeen. If one of these fields is null, the call throws
     * a NullPointerException at that view, after the views before it have already been set.
     */
    public void setClick(@Nullable android.view.View.OnClickListener click) {
        this.click = click;
        rlyBinder.setOnClickListener(click);
        rlyLoginPwd.setOnClickListener(click);
        rlyPayPwd.setOnClickListener(click);
        rlyAlipayBinder.setOnClickListener(click);
        tvNoticeSetting.setOnClickListener(click);
        tvPrivacySetting.setOnClickListener(click);
        tvBlackManager.setOnClickListener(click);
        rlyPermission.setOnClickListener(click);
        tvCommunityNorms.setOnClickListener(click);
        rlyHelp.setOnClickListener(click);
        rlyContactUs.setOnClickListener(click);
        rlyContent.setOnClickListener(click);
        rlyClearCache.setOnClickListener(click);
        rlyCheck.setOnClickListener(click);
        rlyUpdate.setOnClickListener(click);
        rlyLab.setOnClickListener(click);
        btnLoginOut.setOnClickListener(click);
    }

    @Nullable
    public android.view.View.OnClickListener getClick() {
        // Reports the stored field, not what the views hold; the two match only while listeners
        // are set through setClick and never directly on a field.
        return click;
    }
}
