/*
 * Finds the title bar and ten text links of activity_permission_guide on a root supplied through
 * PlainDataBinding's constructor. setClickListener spreads one listener over all ten links and
 * remembers it, so getClickListener can return whatever was set last. inflate goes through
 * DataBindingUtil rather than calling the constructor directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import com.melnerio.app.R;

/**
 * Binding of activity_permission_guide: the views the screen uses, by id.
 */
public class ActivityPermissionGuideBinding extends PlainDataBinding {

    @NonNull
    public final com.melnerio.app.base.TitleBar titleBar;

    @NonNull
    public final android.widget.TextView tvSystemPermission;

    @NonNull
    public final android.widget.TextView tvPrivacyGuide;

    @NonNull
    public final android.widget.TextView tvSdkPermission;

    @NonNull
    public final android.widget.TextView tvDevicePermission;

    @NonNull
    public final android.widget.TextView tvPersonalPermission;

    @NonNull
    public final android.widget.TextView tvChargeAgreement;

    @NonNull
    public final android.widget.TextView tvRegistrationAgreement;

    @NonNull
    public final android.widget.TextView tvLiveServiceAgreement;

    @NonNull
    public final android.widget.TextView tvCommunitySpecification;

    @NonNull
    public final android.widget.TextView tvCancellationAgreement;

    /**
     * Last value passed to setClickListener; null until the first call and after a call with null.
     */
    @Nullable
    private android.view.View.OnClickListener clickListener;

    /**
     * Lookups run after the superclass constructor, on the same root it receives, so each field
     * refers to a view inside that tree.
     */
    public ActivityPermissionGuideBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Clears the root's tag once construction is under way; the views are found by id, not
        // through tags.
        root.setTag(null);
        titleBar = root.findViewById(R.id.title_bar);
        tvSystemPermission = root.findViewById(R.id.tv_system_permission);
        tvPrivacyGuide = root.findViewById(R.id.tv_privacy_guide);
        tvSdkPermission = root.findViewById(R.id.tv_sdk_permission);
        tvDevicePermission = root.findViewById(R.id.tv_device_permission);
        tvPersonalPermission = root.findViewById(R.id.tv_personal_permission);
        tvChargeAgreement = root.findViewById(R.id.tv_charge_agreement);
        tvRegistrationAgreement = root.findViewById(R.id.tv_registration_agreement);
        tvLiveServiceAgreement = root.findViewById(R.id.tv_live_service_agreement);
        tvCommunitySpecification = root.findViewById(R.id.tv_community_specification);
        tvCancellationAgreement = root.findViewById(R.id.tv_cancellation_agreement);
    }

    /**
     * Applies the listener to all ten text links but not to titleBar, so a title bar click never
     * reaches it. Passing null removes the listener from each link, and the stored value becomes
     * null as well.
     */
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        tvSystemPermission.setOnClickListener(clickListener);
        tvPrivacyGuide.setOnClickListener(clickListener);
        tvSdkPermission.setOnClickListener(clickListener);
        tvDevicePermission.setOnClickListener(clickListener);
        tvPersonalPermission.setOnClickListener(clickListener);
        tvChargeAgreement.setOnClickListener(clickListener);
        tvRegistrationAgreement.setOnClickListener(clickListener);
        tvLiveServiceAgreement.setOnClickListener(clickListener);
        tvCommunitySpecification.setOnClickListener(clickListener);
        tvCancellationAgreement.setOnClickListener(clickListener);
    }

    /**
     * Returns only what setClickListener stored; a listener set directly on one of the views is
     * not reflected here.
     */
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @NonNull
    public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no LayoutParams from its XML until a container adds
        // it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_permission_guide, null, false);
    }
}
