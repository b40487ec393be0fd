/*
 * Shows the personal-info-and-permissions menu. The binding gets this activity as its click
 * listener, and onClick routes each known view id either to GrantedPermissionsActivity or to
 * CommonWebViewActivity with a URL from UriProvider.
 */
package com.melnerio.app.ui.setting

import android.content.Context
import android.content.Intent
import android.view.View
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.core.UriProvider
import databinding.ActivityPermissionGuideBinding

class PermissionGuideActivity: BaseViewBindingActivity<ActivityPermissionGuideBinding>(), View.OnClickListener {

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, PermissionGuideActivity::class.java)
            context.startActivity(starter)
        }

    }

    override fun init() {
        initTitleBar("个人信息与权限")
        // Passing this to the binding is what connects the layout's clickable rows to onClick
        // below; without it, taps do nothing.
        binding.setClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view, or an id not listed here, matches no branch and is ignored.
        when (view?.id) {
            // Only the system-permission entry opens a native screen; the other nine entries open
            // a web page for their URL.
            R.id.tv_system_permission -> GrantedPermissionsActivity.start(this)
            R.id.tv_privacy_guide -> CommonWebViewActivity.start(this, UriProvider.getPrivacyUrl())
            R.id.tv_sdk_permission -> CommonWebViewActivity.start(this, UriProvider.getSDKPermissionUrl())
            R.id.tv_device_permission -> CommonWebViewActivity.start(this, UriProvider.getDeivcePermissionUrl())
            R.id.tv_personal_permission -> CommonWebViewActivity.start(this, UriProvider.getPersonalInfoUrl())
            R.id.tv_charge_agreement -> CommonWebViewActivity.start(this, UriProvider.getChargeAgreementUrl())
            R.id.tv_registration_agreement -> CommonWebViewActivity.start(this, UriProvider.getRegistrationAgreementUrl())
            R.id.tv_live_service_agreement -> CommonWebViewActivity.start(this, UriProvider.getLiveServiceAgreementUrl())
            R.id.tv_community_specification -> CommonWebViewActivity.start(this, UriProvider.getCommunitySpecificationUrl())
            R.id.tv_cancellation_agreement -> CommonWebViewActivity.start(this, UriProvider.getCancellationAgreementUrl())
        }
    }
}
