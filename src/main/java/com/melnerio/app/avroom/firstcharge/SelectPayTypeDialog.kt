/*
 * A bottom sheet where the user picks Alipay, WeChat or, optionally, diamond payment for a charge
 * product. newInstance puts the product id, description, diamond flag and money into arguments,
 * and the lazy fields read them back. init subscribes to wallet info for the dialog's lifecycle.
 * When it arrives, onWalletInfoLoaded sets payType, the default radio and which radio sits behind
 * the "more" link. onPayClick does nothing until payType is set, then starts PaymentActivity or
 * calls the diamond callback, and dismisses.
 */
package com.melnerio.app.avroom.firstcharge

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import annotation.TypeId
import app.databinding.SelectPayTypeDialogBinding
import app.util.SpanTextBuilder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.PaymentActivity
import com.melnerio.core.pay.bean.WalletInfo
import com.melnerio.library.utils.NumberFormatUtils
import com.melnerio.library.utils.ToastUtils

/**
 * <p> 选择支付的dialog </p>
 */
@TypeId(R.layout.dialog_select_pay_type)
class SelectPayTypeDialog : BaseDialog<SelectPayTypeDialogBinding>() {
    companion object {
        /**
         * With the defaults, showDiamondCharge is false and money is 0, so the diamond radio stays
         * hidden and can never be preselected.
         */
        fun newInstance(chargeProdId: String, descText: String, showDiamondCharge: Boolean = false, money: Int = 0) = SelectPayTypeDialog().apply {
            val args = Bundle()
            args.putString("chargeProdId", chargeProdId)
            args.putString("descText", descText)
            args.putBoolean("showDiamondCharge", showDiamondCharge)
            args.putInt("money", money)
            arguments = args
        }
    }

    private val chargeProdId by lazy {requireArguments().getString("chargeProdId", "")}
    private val descText by lazy {requireArguments().getString("descText", "")}
    private val money by lazy {requireArguments().getInt("money", 0)}
    private val showDiamondCharge by lazy {requireArguments().getBoolean("showDiamondCharge", false)}
    /**
     * Stays empty until wallet info loads; onPayClick only uses it as a readiness check, and the
     * checked radio chooses the channel.
     */
    private var payType = ""
    /**
     * When this is null, confirming with diamond checked only dismisses the dialog.
     */
    private var diamondChargeCallback: (() -> Unit)? = null

    fun setOnDiamondChargeClick(onDiamondChargeClick: () -> Unit) {
        diamondChargeCallback = onDiamondChargeClick
    }

    @SuppressLint("CheckResult")
    override fun init() {
        PayModel.get().walletInfo.compose(bindToLifecycle()).subscribe({this.onWalletInfoLoaded(it)}, { t->
            this.onWalletInfoError(t)
        })
        binding.confirmText.setOnClickListener { onPayClick() }
        binding.moreText.setOnClickListener { onRestoreClick() }
        binding.closeIcon.setOnClickListener { onCloseClick() }
        // With diamond payment on, the listener writes the description, and it fires when
        // onWalletInfoLoaded checks a default radio; otherwise the text is set once here.
        if (showDiamondCharge) {
            binding.payGroup.setOnCheckedChangeListener { group, checkedId ->  onPayTypeChecked(group, checkedId) }
        } else {
            binding.descText.text = descText
        }
    }

    private fun onPayTypeChecked(group: RadioGroup, checkedId: Int) {
        if (binding.diamondRadio.isChecked) {
            // Diamond price is ten times money; for example, money 6 shows "60钻石".
            val diamond = money * 10
            binding.descText.text = "${diamond}钻石"
        } else {
            binding.descText.text = descText
        }
    }

    /**
     * Holds the radio that was taken out of payGroup for defaultPay 1 or 2, so that onRestoreClick
     * can add it back; it stays null in every other case.
     */
    private var removedView: View? = null

    private fun onWalletInfoLoaded(walletInfo: WalletInfo) {
        // 开启钻石支付时，钻石余额足够支付才默认选中钻石支付
        binding.payGroup.visibility = View.VISIBLE
        val diamondEnable = if (showDiamondCharge) {
            binding.diamondRadio.visibility = View.VISIBLE
            binding.diamondRadio.text = SpanTextBuilder().append("钻石支付")
                .appendWithSpan("（${NumberFormatUtils.format(walletInfo.diamondNum)}钻石）", TextAppearanceSpan(null, Typeface.NORMAL, ScreenUtil.sp2px(10f), ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)), intArrayOf(Color.parseColor("#8A8CAB"))), null))
                .build()
            // money 0 always gives false; money 6 with 50 diamonds needs 60 > 50, so it is also
            // false.
            val res = money != 0 && (money * 10) <= walletInfo.diamondNum
            binding.diamondRadio.isChecked = res
            res
        } else {
            binding.diamondRadio.visibility = View.GONE
            false
        }
        // 1 hides Alipay and defaults to WeChat; 2 hides WeChat and defaults to Alipay; 4 defaults
        // to WeChat and keeps both; any other value defaults to Alipay. The matching radio is
        // checked only when diamond was not preselected.
        when (walletInfo.defaultPay) {
            1 -> {
                payType = "alipay_v2"
                removedView = binding.alipayRadio
                binding.payGroup.removeView(binding.alipayRadio)
                binding.wechatRadio.isChecked = !diamondEnable
                binding.moreText.visibility = View.VISIBLE
            }
            2 -> {
                payType = "wx"
                removedView = binding.wechatRadio
                binding.payGroup.removeView(binding.wechatRadio)
                binding.alipayRadio.isChecked = !diamondEnable
                binding.moreText.visibility = View.VISIBLE
            }
            4 -> {
                payType = "wx"
                binding.wechatRadio.isChecked = !diamondEnable
                // Removing and re-adding the radio moves Alipay to the last position in the group.
                binding.payGroup.removeView(binding.alipayRadio)
                binding.payGroup.addView(binding.alipayRadio)
            }
            else -> {
                payType = "alipay_v2"
                binding.alipayRadio.isChecked = !diamondEnable
            }
        }
    }

    private fun onWalletInfoError(throwable: Throwable) {
        ToastUtils.show(throwable.message)
        throwable.printStackTrace()
    }



    private fun onPayClick() {
        when {
            payType.isEmpty() -> {
                ToastUtils.show("数据初始化中,请稍后~")
                return
            }
            // The checks run in order: Alipay first, then diamond, and anything else goes to
            // WeChat.
            binding.alipayRadio.isChecked -> {
               PaymentActivity.start(requireActivity(), "alipay_v2", chargeProdId)
            }
            binding.diamondRadio.isChecked -> {
                diamondChargeCallback?.invoke()
            }
            else -> {
                PaymentActivity.start(requireActivity(), "wx", chargeProdId)
            }
        }
        // Runs after every branch except the empty-payType case, which returns early.
        dismissAllowingStateLoss()
    }

    private fun onRestoreClick() {
        // Does nothing until a radio has been removed for defaultPay 1 or 2; it then re-adds that
        // radio and hides the link.
        removedView?.let {
            binding.payGroup.addView(it)
            binding.moreText.visibility = View.GONE
        }
    }

    private fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        // 设置宽度和对齐方式
        width = ViewGroup.LayoutParams.MATCH_PARENT
        gravity = Gravity.BOTTOM
        super.onStart()
    }
}
