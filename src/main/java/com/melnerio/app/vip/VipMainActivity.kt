/*
 * Renders a VIP membership center whose content comes entirely from VipMainViewModel LiveData.
 * init asks the view model for page data and attaches observers: tier titles become tabs, the
 * user's own level fills the status panel, the selected tier fills the privilege grid, and a price
 * fills the purchase button. Tab taps go back to the view model through onItemSelected, and
 * selectedIndex moves the indicator. A VipOpenEvent received over EventBus reloads the page, and
 * payment results returned by other activities are turned into prompts in onActivityResult.
 * EventBus registration in init is paired with unregistration in onDestroy.
 */
package com.melnerio.app.vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.firstcharge.SelectPayTypeDialog
import com.melnerio.app.bank_card.activity.AddBankCardAgreementActivity
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.base.TitleBar
import com.melnerio.app.ui.setting.ModifyPwdActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.melnerio.core.UriProvider
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.bean.ChargeBean
import com.melnerio.core.pay.bean.PaymentResult
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.toIntOrDef
import com.melnerio.core.utils.toast
import com.melnerio.core.vip.VipAuthInfo
import com.melnerio.core.vip.VipInfo
import com.melnerio.core.vip.VipOpenEvent
import com.melnerio.library.utils.NumberUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import app.databinding.ActivityVipMainBinding
import app.dialog3.CommonDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.net.MalformedURLException
import java.net.URL
import kotlin.math.min
import org.greenrobot.eventbus.ThreadMode
import app.image.RecyclerDelegate
import app.ui.state.TipViews

/**
 * Implements VipTitleAdapter.OnItemSelectListener so the tab navigator built in initTabs can
 * report taps straight to this activity.
 */
class VipMainActivity : BaseViewBindingActivity<ActivityVipMainBinding>(),
    VipTitleAdapter.OnItemSelectListener {
    private val viewModel: VipMainViewModel by viewModels()
    /**
     * One adapter instance is shared by the grid set up in init and by bindVipStatus, which pushes
     * the selected tier into it before each refresh.
     */
    private val authAdapter = VipAuthAdapter()

    /**
     * Assigned once in init. Being lateinit, any read before init runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusLayoutManager: RecyclerDelegate<VipAuthInfo>

    /**
     * Wired to tvVipRule in init.
     */
    private fun showRuleDialog(v: View) {
        VipTipDialog.newInstance().show(this)
    }


    /**
     * Wired to tvVipRank in init.
     */
    private fun openVipRank(v: View) {
        VipRankActivity.start(this)
    }

    /**
     * Observer for currentVip. A non-null value means the user holds a level, so the personal
     * panel replaces the purchase button. Null means no level: the personal panel is hidden and
     * the view model is asked for the purchase product, which later arrives through charge into
     * bindChargePrice.
     */
    private fun bindVipInfo(info: VipInfo?) {
        if (info != null) {
            binding.llMyVipInfo.visibility = View.VISIBLE
            binding.flOpenVip.visibility = View.GONE

            binding.tvNotOpen.text = "当前权力值:${info.currScore}"
            binding.tvCurrValue.text = "当前${info.currScore}"
            binding.tvVipName.text = info.vipName
            binding.tvKeepValue.text = "保级${info.levelKeepScore}"

            // At the top level there is no next tier, so the next-level description and upgrade
            // label are hidden and a hint is shown in their place.
            if (info.isMaxLevel) {
                binding.llNextLevelDesc.visibility = View.GONE
                binding.tvMaxLevelHint.visibility = View.VISIBLE
                binding.tvUpValue.visibility = View.GONE
            } else {
                binding.llNextLevelDesc.visibility = View.VISIBLE
                binding.tvMaxLevelHint.visibility = View.GONE
                binding.tvUpValue.visibility = View.VISIBLE

                binding.tvNextVipName.text = info.nextVipName
                binding.tvUpValue.text = "升级${info.levelUpScore}"
                // Remaining points to the next tier, for example levelUpScore 1000 and currScore
                // 700 give 300.
                binding.tvNeedValue.text = (info.levelUpScore - info.currScore).toString()
            }
            binding.tvRemainTime.text = TimeUtil.getElapseTimeForVip(info.remainSeconds)

            binding.pbVipValue.max = info.levelUpScore
            // Progress is clamped to the bar's max, so a score of 1200 against a threshold of 1000
            // shows a full bar rather than overflowing.
            binding.pbVipValue.progress = min(info.currScore, info.levelUpScore)

            binding.tvCurrValue.layoutParams = (binding.tvCurrValue.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Slides the current-value label along the bar by the same ratio as the progress,
                // clamped at 1. For example, 700/1000 gives a bias of 0.7.
                horizontalBias = min(info.currScore.toFloat() / info.levelUpScore.toFloat(), 1f)
            }

            binding.viewKeepMark.layoutParams = (binding.viewKeepMark.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Places the keep-level marker at the keep score's share of the upgrade threshold,
                // for example 300/1000 gives 0.3. Unlike the label above, this ratio is not
                // clamped.
                horizontalBias = info.levelKeepScore.toFloat() / info.levelUpScore.toFloat()
            }
            //有这两个权限其中一个才显示设置，要不然没得设置
            val isHasDarkChat = info.ownAuthTypes?.contains(13) == true
            val hasFreedomEnterRoom = info.ownAuthTypes?.contains(16) == true
            // Once init has added the help action, the count is 1. Adding the settings action
            // raises it to 2, so later currentVip emissions do not add a second settings button.
            // Index 0 puts settings ahead of help.
            if ((isHasDarkChat || hasFreedomEnterRoom) && mTitleBar.actionCount == 1) {
                mTitleBar.addAction(object : TitleBar.ImageAction(R.drawable.ic_vip_setting) {
                    override fun performAction(view: View) {
                        VipSettingActivity.start(
                            this@VipMainActivity,
                            isHasDarkChat,
                            hasFreedomEnterRoom
                        )
                    }

                }, 0)
            }

        } else {

            binding.llMyVipInfo.visibility = View.GONE
            binding.slAuth.visibility = View.VISIBLE

            binding.tvNotOpen.text = "尚未开通贵族"

            viewModel.getOpenVipProd()
        }

    }

    /**
     * Observer for selectedVip, the tier whose tab is active. A comingSoon value of 2 shows a
     * teaser with the tier logo instead of the privilege grid.
     */
    private fun bindVipStatus(info: VipInfo?) {
        if (info != null) {
            if (info.comingSoon == 2) {
                //即将推出的状态
                binding.llNotOpen.visibility = View.VISIBLE
                binding.slAuth.visibility = View.GONE

                loadSvgaIcon(binding.ivNotOpenIcon, info.vipLogo)

            } else {
                binding.slAuth.visibility = View.VISIBLE
                binding.llNotOpen.visibility = View.GONE

                val currentInfo = viewModel.currentVip.value
                // The selected tab counts as the user's own tier when its vipLevel matches
                // currentVip. A missing currentVip means no tab is current.
                val isCurrent = currentInfo != null && info.vipLevel == currentInfo.vipLevel
                //是否为I的标识
                binding.ivMyLevel.visibility = if (isCurrent) View.VISIBLE else View.INVISIBLE
                //有权力值的那个框框
                binding.tvNotOpen.visibility =
                    if (isCurrent || currentInfo == null) View.VISIBLE else View.INVISIBLE

                loadSvgaIcon(binding.ivVipIcon, info.vipLogo)

                // Owned privileges of this tier over all privileges, for example 5 owned out of 20
                // listed gives "5/20". Either list being null counts as 0.
                binding.tvAuthCount.text =
                    "${info.ownAuthTypes?.size ?: 0}/${viewModel.vipAuthInfos.value?.size ?: 0}"

                // The adapter gets the tier first so each grid cell can be drawn against it. A
                // full refresh then follows, because the item list itself does not change.
                authAdapter.setVipInfo(info)
                authAdapter.notifyDataSetChanged()
            }

        } else {
            "获取贵族数据失败,请重试".toast()
            binding.llNotOpen.visibility = View.GONE
            binding.slAuth.visibility = View.GONE
        }
    }

    /**
     * Observer for charge. A null value leaves the purchase area as it was. oriPrice is a string
     * parsed with a fallback of 0, so a missing or non-numeric original price never counts as a
     * discount.
     */
    private fun bindChargePrice(chargeBean: ChargeBean?) {
        if (chargeBean != null) {
            binding.flOpenVip.visibility = View.VISIBLE

            val oriPrice = chargeBean.oriPrice.toIntOrDef(0)
            // A discount needs a non-zero original price that differs from the charged amount. For
            // example, oriPrice "30" with money 18 shows the struck-through two-price layout,
            // while "18" with 18 shows the single-line button.
            val hasDiscount = oriPrice != 0 && oriPrice != chargeBean.money
            binding.tvOpenVip.isGone = hasDiscount
            binding.clOpenVipFirst.isGone = !hasDiscount
            if (hasDiscount) {
                binding.tvOriPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.tvOriPrice.text = "原价${chargeBean.oriPrice}/月"
                binding.tvPrice.text = chargeBean.money.toString()
            } else {
                binding.tvOpenVip.text = "${chargeBean.money}立刻成为音萌贵族"
            }

            // The click handler captures this particular ChargeBean. Each new emission replaces
            // the listener, so the dialog always uses the latest price.
            binding.flOpenVip.setOnClickListener { showPayDialog(chargeBean, it) }
        }
    }

    /**
     * Records a click statistic, then opens the pay-type dialog with the product id, a
     * "¥"-prefixed label and the amount.
     */
    private fun showPayDialog(chargeBean: ChargeBean, v: View) {
        StatisticManager.Instance().onEvent("vip_open_click", "开通贵族点击事件")
        //显示支付弹窗
        val payTypeDialog = SelectPayTypeDialog.newInstance(
            chargeBean.chargeProdId,
            "¥" + chargeBean.money, true, chargeBean.money
        )
        // Choosing the diamond option hands the purchase to the view model instead of an external
        // payment flow.
        payTypeDialog.setOnDiamondChargeClick { viewModel.openVipWithDiamond() }
        payTypeDialog.show(context)


    }

    /**
     * Null is ignored. dispatchPageSelected moves the indicator highlight directly, since no pager
     * drives it.
     */
    private fun updateTabIndex(integer: Int?) {
        if (integer != null) {
            binding.magicIndicator.dispatchPageSelected(integer)
        }
    }

    private fun showAuthDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // getItem may return null for a position outside the list, in which case no dialog opens.
        authAdapter.getItem(position)?.apply {
            VipAuthDialog.newInstance(descPic, authName, authIntro).show(this@VipMainActivity)
        }

    }


    /**
     * Null or false dismisses the dialog, so a missing value never leaves the loading dialog stuck
     * on screen.
     */
    private fun toggleLoading(show: Boolean?) {
        if (show == true) {
            dialogManager.showLoadingDefault(this@VipMainActivity)
        } else {
            dialogManager.dismissDialog()
        }
    }

    private fun setAuthData(data: List<VipAuthInfo>?) {
        // Replaces the grid's whole list. An empty or null list leads to the empty view configured
        // in init.
        authAdapter.setNewData(data)
    }

    private fun bindTabs(data: List<VipInfo>?) {
        if (data != null) {
            initTabs(data)
        }
    }

    /**
     * Rebuilds the whole navigator on every vipInfos emission, with one title per tier in list
     * order. Tab indexes therefore match list positions, which is what onItemSelected sends to
     * selectVip.
     */
    private fun initTabs(data: List<VipInfo>) {
        val mDataList: MutableList<String?> = ArrayList()
        for (e in data) {
            mDataList.add(e.vipName)
        }

        val commonNavigator = CommonNavigator(context)
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.isFollowTouch = false

        val commonNavigatorAdapter = VipTitleAdapter(context, mDataList)
        commonNavigatorAdapter.listener = this
        commonNavigator.adapter = commonNavigatorAdapter
        binding.magicIndicator.navigator = commonNavigator

        // Dividers are drawn only between titles, not before the first or after the last.
        commonNavigator.titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    }

    //region click

    private fun onBackClick(v: View) {
        // Shares the title bar's back behaviour so the custom white title bar acts like the
        // default one.
        onLeftClickListener()
    }
    //endregion

    private fun loadSvgaIcon(iconView: SVGAImageView, resUrl: String?) {
        // The URL constructor throws MalformedURLException for a null or malformed address, and
        // that exception is swallowed, so the view simply keeps whatever it showed before.
        try {
            SVGAParser.shareParser().decodeFromURL(
                URL(resUrl),
                SvgaIconCallback(iconView)
            )
        } catch (ignore: MalformedURLException) {

        }

    }

    /**
     * A nested class rather than an inner one, so it holds only the target view and not the
     * activity.
     */
    class SvgaIconCallback(private val ivSvgaIcon: SVGAImageView) :
        SVGAParser.ParseCompletion {
        /**
         * The parsed animation is wrapped in a drawable, set on the view and started right away.
         */
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val drawable = SVGADrawable(videoItem)
            ivSvgaIcon.setImageDrawable(drawable)
            ivSvgaIcon.startAnimation()
        }

        /**
         * On a parse failure the view is left untouched.
         */
        override fun onError() {}
    }

    @SuppressLint("SetTextI18n")
    override fun onItemSelected(index: Int, pagerTitleView: TextView) {
        // Only the index is used. The title view is ignored.
        viewModel.selectVip(index)
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Registration happens before any data is requested, so a VipOpenEvent posted during
        // loading is still received.
        EventBus.getDefault().register(this)
        initWhiteTitleBar("贵族中心")
        // The help action must be added before the currentVip observer runs, because bindVipInfo
        // relies on the action count being 1 to add settings just once.
        mTitleBar.addAction(object : TitleBar.ImageAction(R.drawable.ic_vip_help) {
            override fun performAction(view: View) {
                CommonWebViewActivity.start(this@VipMainActivity, UriProvider.getVipHelpUrl())
            }
        })

        binding.tvVipRule.setOnClickListener { showRuleDialog(it) }
        binding.tvVipRank.setOnClickListener { openVipRank(it) }



        statusLayoutManager =
            RecyclerDelegate.Builder<VipAuthInfo>().setLayoutManager(GridLayoutManager(this, 3))
                .setRecyclerView(binding.recyclerView)
                .setEmptyView(TipViews.createEmptyView(context, "没有搜索结果"))
                .setAdapter(authAdapter).build()

        // The grid is kept out of nested scrolling with its parent.
        binding.recyclerView.isNestedScrollingEnabled = false

        authAdapter.setOnItemClickListener { adapter, view, position ->
            showAuthDetail(
                adapter,
                view,
                position
            )
        }

        // Requested before the observers below are attached. LiveData delivers the latest value
        // once an observer becomes active, so no result is lost.
        viewModel.getVipPageInfo()

        //region viewmodel
        viewModel.loadingLiveData.observe(this) { aBoolean: Boolean? ->
            toggleLoading(
                aBoolean
            )
        }
        viewModel.vipAuthInfos.observe(this) { data: List<VipAuthInfo>? ->
            setAuthData(
                data
            )
        }
        viewModel.vipInfos.observe(this) { data: List<VipInfo>? ->
            bindTabs(
                data
            )
        }
        viewModel.currentVip.observe(this) { data: VipInfo? ->
            bindVipInfo(
                data
            )
        }
        viewModel.selectedVip.observe(this) { data: VipInfo? ->
            bindVipStatus(
                data
            )
        }
        viewModel.charge.observe(this) { data: ChargeBean? ->
            bindChargePrice(
                data
            )
        }
        viewModel.selectedIndex.observe(this) { data: Int? ->
            updateTabIndex(
                data
            )
        }

        //endregion

    }

    /**
     * Overridden to restyle the title bar with white text, a white back arrow and a transparent
     * background. The null check covers a layout without a title_bar view.
     */
    override fun initWhiteTitleBar(title: String?) {
        mTitleBar = findViewById(R.id.title_bar)
        if (mTitleBar != null) {
            mTitleBar.setTitle(title)
            mTitleBar.setImmersive(false)
            mTitleBar.setTitleColor(resources.getColor(R.color.white))
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white)
            mTitleBar.setCommonBackgroundColor(resources.getColor(R.color.transparent))
            mTitleBar.setLeftClickListener { v: View -> onBackClick(v) }
        }
    }

    //region live callback
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any loading dialog is dismissed first, whatever the request or result was.
        super.onActivityResult(requestCode, resultCode, data)
        dialogManager.dismissDialog()

        if (resultCode != RESULT_OK) {
            return
        }

        // Request 1000 carries a PaymentResult. Its code string is parsed, and a non-numeric code
        // becomes null and falls through to a plain toast of the message.
        if (requestCode == 1000) {
            if (data != null && data.extras != null) {

                val result: PaymentResult? = data.getParcelableExtra("key_pay_result")

                if (result != null) {
                    val code: Int? = NumberUtils.parseIntOrNull(result.code)

                    // This code prompts the user to go to the real-name web page.
                    if (code != null && code == 10108) {
                        dialogManager.showConfirm(
                            getString(R.string.tips_need_to_certification),
                            getString(R.string.go_to_certification),
                            object : CommonDialog.CancelAdapter() {
                                override fun onOk() {
                                    CommonWebViewActivity.start(
                                        this@VipMainActivity,
                                        UriProvider.getTutuRealNamePage()
                                    )
                                }

                            })
                    } else if (code != null && code == 30006) {
                        dialogManager.showConfirmSpannable(
                            getString(R.string.tips_need_bind_bank_card_first),
                            object : CommonDialog.CancelAdapter() {
                                override fun onOk() {
                                    AddBankCardAgreementActivity.start(this@VipMainActivity)
                                }
                            })
                    } else {
                        toast(result.msg)
                    }
                }
            }
        }
        // Checked separately from request 1000, and runs only after an OK result.
        if (requestCode == 200) {
            ModifyPwdActivity.start(this, 3)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the toast and UI-driven reload are run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipOpenEvent(vipOpenEvent: VipOpenEvent) {
        "恭喜开通贵族成功!".toast()
        viewModel.getVipPageInfo()
        // A fire-and-forget wallet refresh. Both callbacks are empty, so its result and any error
        // are ignored.
        PayModel.get().getWalletInfo(AuthModel.get().currentUid).subscribe({}, {})
    }

    override fun setStatusBar() {
        super.setStatusBar()
        StatusBarUtil.transparencyBar(this)
    }

    /**
     * Returning true asks the base class for a steep status bar, and setStatusBar above then makes
     * it transparent.
     */
    override fun needSteepStateBar(): Boolean {
        return true
    }
    //endregion

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, VipMainActivity::class.java)
            context.startActivity(intent)
        }

    }
}
