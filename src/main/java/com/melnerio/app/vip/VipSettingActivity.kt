/*
 * Shows two VIP privacy switches, one for entering rooms hidden and one for viewing homepages
 * hidden, and lets the user toggle them. Each switch starts from the cached login user's VIP info.
 * Each toggle goes to the view model, and the view model's LiveData writes the confirmed or
 * reverted state back onto the switch. Two boolean intent extras from the launcher decide which
 * switch groups are visible. The view model's loading flag shows or dismisses a loading dialog.
 */
package com.melnerio.app.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.databinding.ActivityVipSettingBinding
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.base.TitleBar
import com.melnerio.core.user.UserModel

class VipSettingActivity : BaseViewBindingActivity<ActivityVipSettingBinding>() {

    private val viewModel by viewModels<VipSettingViewModel>()

    companion object Launcher {
        // These extra keys must match the ones read lazily below; a caller that omits them gets
        // false, so both switch groups stay hidden.
        fun start(context: Context, isShowEnterHide:Boolean, isShowLookHide:Boolean) {
            val starter = Intent(context, VipSettingActivity::class.java)
            starter.putExtra("isShowEnterHide", isShowEnterHide)
            starter.putExtra("isShowLookHide", isShowLookHide)
            context.startActivity(starter)
        }
    }

    /**
     * Lazy, so the intent is read on first use inside init, after the activity has its launch
     * intent.
     */
    private val isShowEnterHide by lazy {
        intent.getBooleanExtra("isShowEnterHide", false)
    }
    private val isShowLookHide by lazy {
        intent.getBooleanExtra("isShowLookHide", false)
    }


    @SuppressLint("SetTextI18n")
    override fun init() {
        initWhiteTitleBar("贵族设置")

        // Only an exact true shows the dialog; false or null dismisses it.
        viewModel.loadingLiveData.observe(this) {
            if (it == true){
                dialogManager.showLoadingDefault(this)
            }else {
                dialogManager.dismissDialog()
            }
        }

        // The switch has already flipped when a request goes out, so this observer mainly matters
        // on failure, where the view model posts the opposite value and the switch snaps back.
        viewModel.enterHideLiveData.observe(this) {
            binding.switchHideGoRoom.setOn(it == true)
        }

        // A missing cached user or VIP info makes the switch start off.
        val enterHide = UserModel.get().cacheLoginUserInfo?.userVipInfoVO?.enterHide ?: false
        binding.switchHideGoRoom.setOn(enterHide)
        // Every user toggle sends its own request; nothing here debounces repeated taps.
        binding.switchHideGoRoom.setOnSwitchStateChangeListener {
            viewModel.changeInvisibleInRoom(it)
        }
        // A hidden group keeps its listener, but the user cannot reach the switch.
        binding.groupHideGoRoom.visibility = if (isShowEnterHide) View.VISIBLE else View.GONE

        viewModel.lookHideLiveData.observe(this) {
            binding.switchHideLookUser.setOn(it == true)
        }

        val lookHideLookUser = UserModel.get().cacheLoginUserInfo?.userVipInfoVO?.lookHomepageHide ?: false
        binding.switchHideLookUser.setOn(lookHideLookUser)
        binding.switchHideLookUser.setOnSwitchStateChangeListener {
            viewModel.changeInvisibleLookHomepage(it)
        }
        binding.groupHideLookUser.visibility = if (isShowLookHide) View.VISIBLE else View.GONE
    }

    override fun initWhiteTitleBar(title: String) {
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar?.apply {
            this.title = title
            // set immersive
            setImmersive(false)
            setTitleColor(this@VipSettingActivity.resources.getColor(R.color.white))
            setLeftImageResource(R.drawable.arrow_left_white)
            setCommonBackgroundColor(this@VipSettingActivity.resources.getColor(R.color.transparent))
            setLeftClickListener {
                onLeftClickListener()
            }
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()

        // Runs after the base status bar setup, so the transparent bar is what remains in effect.
        StatusBarUtil.transparencyBar(this)
    }

    override fun needSteepStateBar(): Boolean {
        return true
    }
}
