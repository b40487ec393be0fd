/*
 * Shows a full-height activity styled as a dialog that offers a new user up to four charge
 * packages, with a countdown until the offer ends. On start it loads the charge info behind a
 * loading dialog, fills the radio buttons and the reward strip, and starts a countdown that ticks
 * once a minute. Checking a radio button changes which package is shown and which one the charge
 * button acts on. The screen closes on a load error, when the end time passes, on a close click,
 * or when a NewUserChargeEvent arrives through EventBus.
 */
package com.melnerio.app.avroom.newuserchargegift

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.firstcharge.SelectPayTypeDialog
import com.melnerio.app.bank_card.activity.AddBankCardAgreementActivity
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.setting.ModifyPwdActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.bean.FirstChargeGoods
import com.melnerio.core.pay.bean.FirstChargeReward
import com.melnerio.core.pay.bean.NewUserChargeInfo
import com.melnerio.core.pay.bean.PaymentResult
import com.melnerio.core.pay.event.NewUserChargeEvent
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.UserModel
import com.melnerio.core.utils.CurrentTimeUtils
import com.melnerio.core.utils.toast
import com.melnerio.library.utils.NumberUtils
import com.melnerio.library.utils.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import databinding.DialogNewUserChargeGiftBinding
import app.dialog3.CommonDialog
import app.image.RecyclerDelegate
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@TypeId(R.layout.dialog_new_user_charge_gift)
class NewUserChargeGiftDialog : BaseViewBindingActivity<DialogNewUserChargeGiftBinding>() {

    /**
     * Horizontal list of the selected package's rewards, built in init from rewardAdapter and
     * rv_reward.
     */
    private lateinit var rewardView: RecyclerDelegate<FirstChargeReward>
    /**
     * Loaded packages, indexed by radio-button position, so the buttons must stay direct children
     * of rgCharge in list order.
     */
    private var goodsList: List<FirstChargeGoods>? = null
    /**
     * Package that the charge button pays for; it stays null until a package has been loaded.
     */
    private var selectedGoods: FirstChargeGoods? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NewUserChargeGiftDialog::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var rewardAdapter: RewardAdapter
    @SuppressLint("CheckResult")
    override fun init() {
        // The window height leaves out the status bar, so the content fills the screen below it.
        val height = ScreenUtil.screenHeight - ScreenUtil.getStatusBarHeight(context)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        window.setGravity(Gravity.CENTER)

        // Paired with the unregister in onDestroy; without that, the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().register(this)
        // Set before the packages are bound, so the rb.isChecked call in bindGoods already goes
        // through onGoodsChecked.
        binding.rgCharge.setOnCheckedChangeListener { group, checkedId -> onGoodsChecked(group, checkedId) }
        binding.btnCharge.setOnClickListener { v -> onChargeClick(v) }
        rewardAdapter = RewardAdapter()

        rewardView = RecyclerDelegate.Builder<FirstChargeReward>()
                .setAdapter(rewardAdapter)
                .setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
                .setRecyclerView(binding.rvReward)
                .build()

        dialogManager.showLoadingDefault(this)
        // bindToLifecycle drops a late result if the activity is destroyed before the load
        // finishes.
        PayModel.get().newUserChargeInfo.compose(bindToLifecycle())
            .subscribe({ info -> onInfoLoaded(info) }, { error -> onInfoError(error) })

        binding.layoutContent.setOnClickListener { v-> ignoreClick(v) }
        // A click outside the content reaches the root and closes the screen, which is why the
        // content absorbs its own clicks.
        binding.root.setOnClickListener { v -> onCloseClick(v) }
        binding.btnClose.setOnClickListener { v -> onCloseClick(v) }
    }

    // Swallows clicks on the content so they don't reach the closing root view
    private fun ignoreClick(view: View?) {
    }

    private fun onCloseClick(v: View?) {
        finish()
        StatisticManager.Instance().onEvent("nugift_pop_close_click", "新人专享礼物弹窗关闭点击")
    }

    private fun onInfoError(error: Throwable) {
        error.printStackTrace()
        dialogManager.dismissDialog()
        ToastUtils.show(error.message)
        finish()
    }

    /**
     * The loading dialog is dismissed only after the packages and the countdown are set up.
     */
    private fun onInfoLoaded(info: NewUserChargeInfo) {
        val goods: List<FirstChargeGoods> = info.limitFirstChargeTaskList
        bindGoods(goods)
        startCountdown(info.limitEndTime)
        dialogManager.dismissDialog()
    }

    @SuppressLint("SetTextI18n")
    private fun bindGoods(goods: List<FirstChargeGoods>) {
        goodsList = goods
        // The first package is shown even if it is already charged, so something is displayed when
        // no button ends up checked.
        val goodsItem = goods.getOrNull(0)
        showGoods(goodsItem)
        // Only four buttons exist, so any packages past the fourth are not offered.
        val rgs = listOf(binding.rbFirst, binding.rbSecond, binding.rbThird, binding.rbFourth)
        // Checks the first goods not charged yet; buttons without goods are hidden
        var isCheck = false
        // For packages [charged, open, open], rbSecond is checked, rbFirst and rbThird stay
        // visible, and rbFourth is hidden.
        rgs.forEachIndexed { index, rb ->
            val gd = goods.getOrNull(index)
            gd?.let {
                if (!it.isFinishCharge && !isCheck) {
                    isCheck = true
                    rb.isChecked = true
                }
                rb.visibility = View.VISIBLE
                rb.text = "${it.chargeMoney}元"
            } ?: let {
                rb.visibility = View.GONE
            }
        }
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun startCountdown(limitEndTime: Long) {
        // Remaining whole minutes, rounded up
        val timeout: Long = (limitEndTime - CurrentTimeUtils.getCurrentTime()) / 1000 / 60 + 1
        // Integer division truncates toward zero, so 30,000 ms past the end still gives timeout 1,
        // while 60,000 ms past gives 0 and leads straight to the closing tick.
        if (timeout <= 0) {
            onCountdownTick(limitEndTime, null)
            return
        }
        // The first tick fires at once, then one per minute for timeout + 1 ticks. For 150,000 ms
        // left, timeout is 3, with ticks at 0, 1, 2 and 3 minutes before completion.
        Observable.intervalRange(0, timeout + 1, 0, 1, TimeUnit.MINUTES)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { onCountdownEnd() }
                .subscribe({ t -> onCountdownTick(limitEndTime, t) }, { throwable ->  logError(throwable)})
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * The time left is measured again on every tick, so the label follows the clock and not the
     * tick count t.
     */
    private fun onCountdownTick(limitEndTime: Long, t: Long?) {
        val diff = limitEndTime - CurrentTimeUtils.getCurrentTime()
        if (diff <= 0) {
            // Clearing isShowLimitCharge on the cached user marks the offer as expired before the
            // screen closes.
            val cacheLoginUserInfo = UserModel.get().cacheLoginUserInfo
            cacheLoginUserInfo?.let {
                it.isShowLimitCharge = false
            }
            finish()
        } else {
            binding.tvCountdown.text = "限时${TimeUtil.getElapseTimeForNewUserCharge(diff)}"
        }
    }

    /**
     * Runs after the last tick of the interval range, closing the screen even if the clock has not
     * passed the end time yet.
     */
    private fun onCountdownEnd() {
        finish()
    }

    /**
     * A null package is ignored, so the previous selection and its rewards stay shown.
     */
    private fun showGoods(goods: FirstChargeGoods?) {
        goods?.let {
            selectedGoods = it
            binding.tvProdTitle.text = it.chargeProdTitle
            // An already charged package stays visible, but it cannot be bought again.
            binding.btnCharge.isEnabled = !it.isFinishCharge
            rewardAdapter.setNewData(it.firstChargeRewardList)
        }
    }

    private fun onChargeClick(v: View?) {
        selectedGoods?.let {
            val prodId = it.chargeProdId
            val money = "\u00A5${it.chargeMoney}"
            // The amount is passed as display text with a currency sign in front, for example "¥6"
            // for chargeMoney 6.
            SelectPayTypeDialog.newInstance(prodId, money)
                    .show(this)
            StatisticManager.Instance().onEvent("nugift_pop_click", "新人专享礼物弹窗充值点击", mapOf("charge_money" to "${it.chargeMoney}元"))
        } ?: let {
            "请选择充值产品!".toast()
        }
    }

    private fun onGoodsChecked(group: RadioGroup, checkedId: Int) {
        // If the check is cleared, checkedId is -1 and no view is found, so index is -1 and
        // showGoods receives null.
        val view = group.findViewById<View>(checkedId)
        val index = group.indexOfChild(view)
        val goods = goodsList?.getOrNull(index)
        showGoods(goods)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result dismisses whatever dialog is open, even if the result is not OK.
        dialogManager.dismissDialog()
        if (resultCode == Activity.RESULT_OK) {
            if (200 == requestCode) {
                ModifyPwdActivity.start(this, 3)
            }
            if (requestCode == 1000 && data != null && data.extras != null) {
                val paymentResult = data.getParcelableExtra<PaymentResult>("key_pay_result")
                if (paymentResult != null) {
                    // The code arrives as a string and is parsed before it is matched against the
                    // known codes.
                    when (NumberUtils.toInteger(paymentResult.code)) {
                        10108 -> {
                            dialogManager.showConfirm(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), object : CommonDialog.CancelAdapter() {
                                override fun onOk() {
                                    CommonWebViewActivity.start(this@NewUserChargeGiftDialog, UriProvider.getTutuRealNamePage())
                                }
                            })
                        }
                        30006 -> {
                            dialogManager.showConfirmSpannable(getString(R.string.tips_need_bind_bank_card_first), object : CommonDialog.CancelAdapter() {
                                override fun onOk() {
                                    AddBankCardAgreementActivity.start(this@NewUserChargeGiftDialog)
                                }
                            })
                        }
                        else -> {
                            paymentResult.msg.toast()
                            // The wallet is refreshed after any other result code, and both its
                            // result and its errors are ignored.
                            PayModel.get().getWalletInfo(AuthModel.get().currentUid).subscribe({}, {})
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewUserChargeEvent(newUserChargeEvent: NewUserChargeEvent?) {
        finish()
    }

}
