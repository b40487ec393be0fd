/*
 * An activity shown as a dialog that offers up to three first-charge packages, shows the chosen
 * one's title and rewards, and passes the choice to SelectPayTypeDialog for payment. init sizes
 * the window, registers on EventBus and wires the option buttons and the reward list. It then
 * loads the packages from PayModel behind a loading dialog; a failed load toasts the error and
 * closes the screen. Option clicks and the first load all go through selectGoods, which sets the
 * selectedGoods field that the pay and help buttons read. Payment results are read in
 * onActivityResult, and a FirstChargeEvent or a tap outside the content closes the screen.
 */
package com.melnerio.app.avroom.firstcharge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import annotation.TypeId
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.bank_card.activity.AddBankCardAgreementActivity
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.setting.ModifyPwdActivity
import com.melnerio.app.ui.webview.CommonWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.bean.FirstChargeGoods
import com.melnerio.core.pay.bean.FirstChargeReward
import com.melnerio.core.pay.bean.PaymentResult
import com.melnerio.core.pay.event.FirstChargeEvent
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.utils.toast
import com.melnerio.library.utils.NumberUtils
import com.melnerio.library.utils.ToastUtils
import app.image.RecyclerDelegate
import databinding.DialogFirstChargeBinding
import app.dialog3.CommonDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  首充弹窗
 */
@TypeId(R.layout.dialog_first_charge)
class FirstChargeDialog : BaseViewBindingActivity<DialogFirstChargeBinding>() {

    /**
     * The package whose id and price the pay button sends. It stays null until a non-null package
     * is selected, so until then the pay button toasts and the help button shows a loading
     * message.
     */
    private var selectedGoods: FirstChargeGoods? = null
    /**
     * The loaded packages, in list order. Option buttons index into it at positions 0, 1 and 2,
     * and getOrNull turns a click made before loading, or past the end of the list, into a no-op.
     */
    private var goods: List<FirstChargeGoods>? = null
    /**
     * Created on the first help click that has a selected package, then reused.
     */
    private var helpPopupWindow: PopupWindow? = null
    /**
     * Both lateinit fields are set in initReward. init calls it before subscribing to the load, so
     * selectGoods can safely use rewardAdapter.
     */
    private lateinit var rewardHelper: RecyclerDelegate<FirstChargeReward>
    private lateinit var rewardAdapter: RewardAdapter

    @SuppressLint("CheckResult")
    override fun init() {
        // Full width; height is the full screen minus the status bar, so the translucent root
        // covers everything below it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.screenHeight - ScreenUtil.getStatusBarHeight(context))
        window.setGravity(Gravity.CENTER)
        // Paired with unregister in onDestroy; without this registration onFirstRechargeEvent is
        // never called.
        EventBus.getDefault().register(this)
        initView()
        initReward()
        // Dismissed again on both the success path and the error path of the load below.
        dialogManager.showLoadingDefault(this)
        // bindToLifecycle ends the subscription with this activity's lifecycle, so a late response
        // does not run against a finished screen.
        PayModel.get().firstChargeList
            .compose(bindToLifecycle())
            .subscribe({ list -> onGoodsLoaded(list) },
                { e -> onLoadError(e) })
        binding.contentLayout.setOnClickListener { e -> ignoreClick(e) }
        binding.root.setOnClickListener { e -> onRootClick(e) }
    }

    private fun initView() {
        binding.firstGoodsOption.setOnClickListener { onFirstGoodsClick(it) }
        binding.secondGoodsOption.setOnClickListener { onSecondGoodsClick(it) }
        binding.thirdGoodsOption.setOnClickListener { onThirdGoodsClick(it) }
        binding.helpButton.setOnClickListener(View.OnClickListener { onHelpClick(it) })
        binding.payButton.setOnClickListener(View.OnClickListener { onPayClick(it) })
    }

    /**
     * Each of the three option handlers checks its own button, unchecks the other two by hand, and
     * selects the package at the matching index.
     */
    private fun onFirstGoodsClick(view: View) {
        binding.firstGoodsOption.isChecked = true
        binding.secondGoodsOption.isChecked = false
        binding.thirdGoodsOption.isChecked = false
        selectGoods(goods?.getOrNull(0))
    }

    private fun onSecondGoodsClick(view: View) {
        binding.firstGoodsOption.isChecked = false
        binding.secondGoodsOption.isChecked = true
        binding.thirdGoodsOption.isChecked = false
        selectGoods(goods?.getOrNull(1))
    }

    private fun onThirdGoodsClick(view: View) {
        binding.firstGoodsOption.isChecked = false
        binding.secondGoodsOption.isChecked = false
        binding.thirdGoodsOption.isChecked = true
        selectGoods(goods?.getOrNull(2))
    }

    private fun onHelpClick(view: View) {
        showHelpPopup()
    }

    private fun onPayClick(view: View) {
        selectedGoods?.let {
            // The price label is built from chargeMoney; for example, 30 becomes "¥30".
            val dialog = SelectPayTypeDialog.newInstance(it.chargeProdId,
                "¥${it.chargeMoney}")
            dialog.show(this)
        } ?: "请选择充值产品!".toast()
    }

    private fun onGoodsLoaded(list: List<FirstChargeGoods>) {
        showGoodsList(list)
        dialogManager.dismissDialog()
    }

    /**
     * With no packages there is nothing to show, so the screen closes after toasting the error
     * message.
     */
    private fun onLoadError(e: Throwable) {
        e.printStackTrace()
        dialogManager.dismissDialog()
        ToastUtils.show(e.message)
        finish()
    }

    private fun onRootClick(e: View) {
        finish()
    }

    // Consumes clicks on the content so they don't reach the root, which closes the dialog
    private fun ignoreClick(e: View) {
    }

    @SuppressLint("SetTextI18n")
    private fun showGoodsList(list: List<FirstChargeGoods>) {
        goods = list
        binding.firstGoodsOption.isChecked = true
        selectGoods(list.getOrNull(0))
        when (list.size) {
            1 -> {
                binding.secondGoodsOption.visibility = View.GONE
                binding.thirdGoodsOption.visibility = View.GONE
                binding.firstGoodsOption.text = "${list[0].chargeMoney}元"
            }
            2 -> {
                binding.thirdGoodsOption.visibility = View.GONE
                binding.firstGoodsOption.text = "${list[0].chargeMoney}元"
                binding.secondGoodsOption.text = "${list[1].chargeMoney}元"
            }
            3 -> {
                binding.firstGoodsOption.text = "${list[0].chargeMoney}元"
                binding.secondGoodsOption.text = "${list[1].chargeMoney}元"
                binding.thirdGoodsOption.text = "${list[2].chargeMoney}元"
            }
            else -> return
        }
    }

    private fun showHelpPopup() {
        // The popup shows the selected package's description, so it cannot open before a package
        // is selected.
        if (selectedGoods == null) {
            ToastUtils.show("数据加载中,请稍后...")
            return
        }
        // The popup is built once and reused; its text is refreshed here on every show.
        if (helpPopupWindow == null) {
            val helpView = LayoutInflater.from(context)
                .inflate(R.layout.layout_first_charge_help_view, null)
            helpPopupWindow = PopupWindow(helpView, ScreenUtil.dip2px(150f), ViewGroup.LayoutParams.WRAP_CONTENT)
            helpPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            helpPopupWindow!!.isOutsideTouchable = true
            helpPopupWindow!!.isFocusable = true
        }
        val tvContent = helpPopupWindow!!.contentView.findViewById<TextView>(R.id.tv_content)
        // Literal backslash-n and backslash-r pairs in the description are turned into real
        // newline and carriage-return characters.
        val text = selectedGoods?.chargeProdDesc?.replace("\\n", "\n")?.replace("\\r", "\r")
        tvContent?.text = text
        // If showing the popup throws, the exception is only logged.
        try {
            helpPopupWindow!!.showAsDropDown(binding.helpAnchor, 0, 0, Gravity.BOTTOM)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the package, colours the first occurrence of giveMoney inside the title, and swaps in
     * the package's rewards; a null package changes nothing. For example, the title "Pay 100 get
     * 20" with giveMoney "20" gives index 12, and the span covers 12 to 14.
     */
    private fun selectGoods(selected: FirstChargeGoods?) {
        if (selected == null) {
            return
        }
        selectedGoods = selected
        val title = selected.chargeProdTitle
        val startIndex = title.indexOf(selected.giveMoney)
        // When giveMoney is not in the title, the plain title is shown with no span.
        if (startIndex == -1) {
            binding.titleText.text = selected.chargeProdTitle
        } else {
            val sp = SpannableStringBuilder(selected.chargeProdTitle)
            val foundForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#FFA027"))
            sp.setSpan(foundForegroundColorSpan, startIndex, startIndex + (selected.giveMoney?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.titleText.text = sp
        }
        rewardAdapter.setNewData(selected.firstChargeRewardList)
    }

    private fun initReward() {
        rewardHelper = RecyclerDelegate.Builder<FirstChargeReward>()
            .setAdapter(RewardAdapter((ScreenUtil.screenWidth * 0.66f / 3.0f).toInt())
                .also { rewardAdapter = it })
            .setLayoutManager(FlexboxLayoutManager(context).apply {
                this.setAlignItems(4)
                this.setJustifyContent(5)
            })
            .setRecyclerView(binding.rewardList)
            .build()
    }

    /**
     * Any returned result dismisses the loading dialog first, and a result that is not RESULT_OK
     * stops there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dialogManager.dismissDialog()
        if (resultCode != RESULT_OK) return
        if (requestCode == 1000 && data != null && data.extras != null) {
            val payResult = data.getParcelableExtra<PaymentResult>("key_pay_result")
            payResult?.let {
                // The payment code is parsed to an int. Code 10108 offers a route to a web page,
                // 30006 offers the bank-card screen, and any other code toasts the message and
                // refetches wallet info.
                when (NumberUtils.parseInt(it.code)) {
                    10108 -> {
                        dialogManager.showConfirm(getString(R.string.tips_need_to_certification),
                            getString(R.string.go_to_certification), object : CommonDialog.CancelAdapter() {
                                override fun onOk() {
                                    CommonWebViewActivity.start(this@FirstChargeDialog, UriProvider.getTutuRealNamePage())
                                }
                            })
                    }
                    30006 -> {
                        dialogManager.showConfirmSpannable(getString(R.string.tips_need_bind_bank_card_first), object : CommonDialog.CancelAdapter() {
                            override fun onOk() {
                                AddBankCardAgreementActivity.start(this@FirstChargeDialog)
                            }
                        })
                    }
                    else -> {
                        it.msg.toast()
                        // Both callbacks are empty, so the result and any error of this call are
                        // discarded here.
                        PayModel.get().getWalletInfo(AuthModel.get().currentUid).subscribe({}, {})
                    }
                }
            }
        }
        // Checked on its own, after and apart from the payment branch, and reached only with
        // RESULT_OK.
        if (requestCode == 200) {
            ModifyPwdActivity.start(this, 3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstRechargeEvent(event: FirstChargeEvent) {
        finish()
    }

    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FirstChargeDialog::class.java)
            context.startActivity(intent)
            StatisticManager.Instance().onEvent("room_pop_click", "房间pop点击",
                mapOf("name" to "新人充值")
            )
        }
    }
}
