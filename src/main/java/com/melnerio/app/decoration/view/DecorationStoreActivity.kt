/*
 * Hosts the decoration store: a title bar action leading to the user's own decorations, a banner,
 * the diamond balance with a charge button, and five tabbed pages in a ViewPager. init reads the
 * starting tab from the "position" extra before initViews builds the tabs. It also registers with
 * EventBus, so onWalletInfoUpdate refreshes the balance on the main thread whenever an
 * UpdateWalletInfoEvent arrives, until onDestroy unregisters.
 */
package com.melnerio.app.decoration.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import annotation.TypeId
import com.netease.nim.uikit.StatusBarUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.base.TitleBar
import com.melnerio.app.decoration.viewmodel.DecorationViewModel
import com.melnerio.app.home.helper.BannerHelper
import com.melnerio.app.ui.pay.ChargeActivity
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.home.bean.TabInfo
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.event.UpdateWalletInfoEvent
import com.melnerio.library.utils.NumberFormatUtils
import databinding.ActivityDecorationStoreBinding
import indicator.MagicIndicatorBinder
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.tab.DecorationTabAdapter

@TypeId(R.layout.activity_decoration_store)
class DecorationStoreActivity : BaseViewBindingActivity<ActivityDecorationStoreBinding>(),
    DecorationTabAdapter.TabClickListener {

    private val viewModel: DecorationViewModel by viewModels()
    private var currentPosition: Int = 0

    private fun onChargeClick(v: View) {
        ChargeActivity.start(this)
    }

    private fun initViews() {
        // Called directly with null to show the current balance before any event arrives; the
        // handler ignores its argument and reads PayModel instead.
        onWalletInfoUpdate(null)
        val vp = binding.viewpager
        val indicator = binding.viewIndicator
        // Tab order matters: TabPagerAdapter passes each page position as the dress type, so
        // position 3 gets the user card layout.
        val tabs = mutableListOf(
            TabInfo(0, "头饰"),
            TabInfo(1, "座驾"),
            TabInfo(2, "铭牌"),
            TabInfo(3, "资料卡"),
            TabInfo(4, "聊天气泡")
        )

        val navigator = CommonNavigator(this)
        navigator.setAdjustMode(true)
        val commonAdapter = DecorationTabAdapter(this, tabs)
        commonAdapter.setTabClickListener(this)
        navigator.adapter = commonAdapter
        indicator.navigator = navigator
        // Links indicator and pager so swiping moves the indicator; tab clicks come back through
        // selectPage.
        MagicIndicatorBinder.bindViewPager(indicator, vp)
        vp.adapter = TabPagerAdapter(tabs, supportFragmentManager)
        vp.currentItem = currentPosition
    }

    override fun selectPage(position: Int) {
        binding.viewpager.currentItem = position
    }

    override fun init() {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this)
        initWhiteTitleBar("装扮商城")
        mTitleBar?.addAction(
            object : TitleBar.TextAction("我的装扮", Color.parseColor("#999999")) {
                override fun performAction(view: View) {
                    MyDecorationActivity.start(this@DecorationStoreActivity, 0)
                }
            }
        )
        // Must be read before initViews, which applies it as the pager's starting page.
        currentPosition = intent.getIntExtra("position", 0)
        initViews()
        viewModel.bannerInfo.observe(this) {
            BannerHelper.setBanner(binding.rollView, it)
        }
        binding.tvCharge.setOnClickListener(::onChargeClick)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent?) {
        // Shows 0.0 formatted as diamonds when no wallet info is loaded yet.
        binding.tvDiamond.text = NumberFormatUtils.formatAsDiamond(PayModel.get().currentWalletInfo?.diamondNum ?: 0.0)
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun needSteepStateBar() = true

    companion object {
        @JvmStatic
        fun start(context: Context, position: Int) {
            val intent = Intent(context, DecorationStoreActivity::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
