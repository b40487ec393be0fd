/*
 * Lets the user compose and send a red package, either server-wide or for the current room, as a
 * gift packet or a hand packet. init() reads the cached InitInfo, picks the starting scope and
 * type, and wires every click listener. The send button checks count and diamond totals against
 * scope-specific bounds, then opens a GiveGoldPasswordDialog. Its six-digit completion callback
 * submits the request through RedPackageModel, and the success or error handler closes or resets
 * the dialogs. The isServerMode and isGiftPacket flags are shared by the UI toggles, the
 * validation and getPacketType(). EventBus registration in init() is paired with unregistration in
 * onDestroy().
 */
package com.melnerio.app.avroom.redpackage

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.databinding.DialogRedPackageSendBinding
import dialog.GiveGoldPasswordDialog
import app.dialog3.CommonDialog
import com.jungly.gridpasswordview.GridPasswordView
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.ui.login.BindPhoneActivity
import com.melnerio.app.ui.pay.ChargeActivity
import com.melnerio.app.ui.setting.ModifyPwdActivity
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.auth.AuthModel
import com.melnerio.core.initial.InitialModel
import com.melnerio.core.initial.bean.InitInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.pay.PayModel
import com.melnerio.core.pay.event.UpdateWalletInfoEvent
import com.melnerio.core.redpackage.RedPackageModel
import com.melnerio.core.statistic.StatisticManager
import com.melnerio.core.user.UserModel
import com.melnerio.core.utils.toIntOrDef
import com.melnerio.library.utils.ClickUtils
import com.melnerio.library.utils.ToastUtils
import crypto.PasswordCoder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import annotation.TypeId

/**
 * The dialog is itself the password dialog's change listener, so onInputFinish fires here, and it
 * is the TextWatcher on the wish field that drives the character counter.
 */
@TypeId(R.layout.dialog_red_package_send)
class RedPackageSendDialog : BaseDialog<DialogRedPackageSendBinding>(), GridPasswordView.OnPasswordChangedListener, TextWatcher {

    /**
     * A new instance is built on each send click that passes validation; onInputFinish reads the
     * password from it, onSendError resets it, and onSendSuccess dismisses it.
     */
    private var passwordDialog: GiveGoldPasswordDialog? = null
    /**
     * Written only by applyServerModeUi/applyRoomModeUi, and read by the validation in onSendClick
     * and by getPacketType.
     */
    private var isServerMode = false // true is server, false is room.
    private var isGiftPacket = false // true is gift packet, false is hand packet.
    /**
     * Kept lazy so the CommonDialog is only built on first use: the loading view in onInputFinish
     * or the dismiss in either result handler.
     */
    private val dialogManagerLazy = lazy { CommonDialog(context) }
    private val dialogManager by dialogManagerLazy

    // Charge money.
    private fun onChargeClick(v: View) {
        // Repeated taps within 800 ms are ignored, so the charge screen is not opened twice.
        if (!ClickUtils.isFastClick(800L)) {
            ChargeActivity.start(context)
        }
    }

    // Close the dialog.
    private fun onCloseClick(v: View) {
        dismissAllowingStateLoss()
    }

    // Show the red package rule.
    private fun onRuleClick(v: View) {
        DialogWebViewActivity.start(context, UriProvider.getRedPacketRule())
    }

    // Send button click.
    private fun onSendClick(info: InitInfo, v: View) {
        // The phone and payment-password checks run only when cached login info exists; with null
        // info the flow goes straight to validation.
        val loginInfo = UserModel.get().cacheLoginUserInfo
        if (loginInfo != null) {
            if (!loginInfo.isBindPhone) {
                BindPhoneActivity.start(context)
                return
            }
            if (!loginInfo.isBindPaymentPwd) {
                ModifyPwdActivity.start(context, 2)
                return
            }
        }
        // All four bounds follow the current scope, so switching tabs changes which limits apply.
        val minRedPackageNum = if (isServerMode) info.redEnvelopeConfig.serverRedEnvelopeMinNum else info.redEnvelopeConfig.roomRedEnvelopeMinNum
        val maxRedPackageNum = if (isServerMode) info.redEnvelopeConfig.serverRedEnvelopeMaxNum else info.redEnvelopeConfig.roomRedEnvelopeMaxNum
        val minDiamondNum = if (isServerMode) info.redEnvelopeConfig.serverRedEnvelopeMinAmount else info.redEnvelopeConfig.roomRedEnvelopeMinAmount // Minimum number of diamonds.
        val maxDiamondNum = if (isServerMode) info.redEnvelopeConfig.serverRedEnvelopeMaxAmount else info.redEnvelopeConfig.roomRedEnvelopeMaxAmount // Max diamond count.
        var rate = info.redEnvelopeConfig.exchangeDiamondsRate // Exchange rate.
        // The rate is used only in the hand-packet per-share check below.
        if (rate == 0.0) rate = 0.68 // Default rate is 0.68.
        val redPackageNum = binding.etRedPackageNum.text.toString().toIntOrDef() // Number of red packages.
        // For example, with room bounds 1-100, a count of 0 or 101 shows the toast and stops.
        if (redPackageNum < minRedPackageNum || redPackageNum > maxRedPackageNum) {
            ToastUtils.show("红包数量不能小于${minRedPackageNum}或大于${maxRedPackageNum}!")
            return
        }
        val diamondNum = binding.etDiamondNum.text.toString().toIntOrDef() // Number of diamonds.
        if (isServerMode) {
            // Server totals must be multiples of 100 and room totals multiples of 10, matching the
            // tip text; 150 passes in room mode but fails in server mode.
            if (diamondNum % 100 != 0) {
                ToastUtils.show("钻石数必须为100的倍数!")
                return
            }
        } else {
            if (diamondNum % 10 != 0) {
                ToastUtils.show("钻石数必须为10的倍数!")
                return
            }
        }
        if (diamondNum < minDiamondNum || diamondNum > maxDiamondNum) {
            ToastUtils.show("钻石数量不能小于${minDiamondNum}或大于${maxDiamondNum}!")
            return
        }
        // Gift packets need at least one diamond per share: 10 diamonds over 20 packets gives 0.5,
        // which is rejected.
        if (isGiftPacket && diamondNum.toFloat() / redPackageNum < 1.0f) { // Single gift package is too small.
            ToastUtils.show("单个红包金额过低")
            return
        }
        // Hand packets scale the per-share amount by the rate: 10 diamonds over 200 packets at
        // 0.68 gives 0.05 × 0.68 = 0.034, which is below 0.1 and rejected.
        if (!isGiftPacket && diamondNum.toFloat() / redPackageNum * rate < 0.1) { // Single hand package is too small.
            ToastUtils.show("单个红包金额过低")
            return
        }
        val fragment = requireFragmentManager()
        // Nothing is sent here; sending waits for the password entry, which reaches this dialog
        // through the listener set on the next line.
        passwordDialog = GiveGoldPasswordDialog.newInstance(fragment, binding.etDiamondNum.text.toString(), "", "")
        passwordDialog?.setOnPasswordChangedListener(this)
    }

    // Click the server red package button.
    private fun onServerModeClick(info: InitInfo, v: View) {
        // Tapping the tab that is already active does nothing, so the UI is not reapplied.
        if (isServerMode) return
        applyServerModeUi(info)
    }

    // Click the room hongbao button.
    private fun onRoomModeClick(info: InitInfo, v: View) {
        if (!isServerMode) return
        applyRoomModeUi(info)
    }

    // Deal with send failed logic.
    private fun onSendError(e: Throwable) {
        // Resetting the password view lets the user retype the password without reopening the
        // dialog.
        dialogManager.dismissDialog()
        ToastUtils.show(e.message)
        passwordDialog?.getPasswordView()?.reset()
    }

    // Server: gift 4, hand 2; room: gift 3, hand 1.
    private fun getPacketType() = if (isServerMode) {
        if (isGiftPacket) 4 else 2
    } else {
        if (isGiftPacket) 3 else 1
    }

    // Deal with send successful logic.
    private fun onSendSuccess(data: String) {
        // The wallet refresh runs with empty result handlers; the balance label only changes
        // through onWalletInfoUpdate.
        PayModel.get().getWalletInfo(AuthModel.get().currentUid).subscribe({}, {})
        dialogManager.dismissDialog()
        ToastUtils.show("发送成功")
        passwordDialog?.dismissAllowingStateLoss()
        dismissAllowingStateLoss()
        StatisticManager.Instance().onEvent("room_sendhongbao_success", "发红包成功")
    }

    private fun applyServerModeUi(info: InitInfo) {
        // The flag is set first so later validation uses server bounds; the tip and hint show the
        // server minimum, range and multiple-of-100 rule.
        isServerMode = true
        binding.serverTab.alpha = 1.0f
        binding.roomTab.alpha = 0.5f
        binding.serverModeView.visibility = View.VISIBLE
        binding.roomModeView.visibility = View.GONE
        binding.tvAmountTip.text = "红包总金额不低于${info.redEnvelopeConfig.serverRedEnvelopeMinAmount}钻石，且必须为100的倍数"
        binding.etRedPackageNum.hint = "${info.redEnvelopeConfig.serverRedEnvelopeMinNum}-${info.redEnvelopeConfig.serverRedEnvelopeMaxNum}"

    }

    private fun applyRoomModeUi(info: InitInfo) {
        // This is the room counterpart of applyServerModeUi: it uses room bounds and the
        // multiple-of-10 rule.
        isServerMode = false
        binding.serverTab.alpha = 0.5f
        binding.roomTab.alpha = 1.0f
        binding.serverModeView.visibility = View.GONE
        binding.roomModeView.visibility = View.VISIBLE
        binding.tvAmountTip.text = "红包总金额不低于${info.redEnvelopeConfig.roomRedEnvelopeMinAmount}钻石，且必须为10的倍数"
        binding.etRedPackageNum.hint = "${info.redEnvelopeConfig.roomRedEnvelopeMinNum}-${info.redEnvelopeConfig.roomRedEnvelopeMaxNum}"
    }

    // 手气红包 和 礼物红包.
    private fun onTypeSwitchClick(v: View) {
        // Each tap flips the type and rewrites both labels, so the text always names the current
        // type and the one offered.
        if (isGiftPacket) {
            isGiftPacket = false
            binding.tvCurrentType.text = "当前为手气红包，"
            binding.tvSwitchType.text = "改为礼物红包"
        } else {
            isGiftPacket = true
            binding.tvCurrentType.text = "当前为礼物红包，"
            binding.tvSwitchType.text = "改为手气红包"
        }
    }

    private fun onEditorEnter(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true only for an Enter key event, marking it handled; IME actions without a key
        // event return false.
        return event?.keyCode == KeyEvent.KEYCODE_ENTER
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Registration happens before the early return below, and onDestroy unregisters in every
        // case.
        EventBus.getDefault().register(this)
        PayModel.get().currentWalletInfo?.let {
            binding.tvDiamondBalance.text = "${it.diamondNum.toInt()}"
        }
        // With no cached config, a reload is requested and the dialog closes; the user must reopen
        // it once the config is available.
        if (InitialModel.get().cacheInitInfo == null) {
            InitialModel.get().init(true)
            ToastUtils.show("获取红包信息失败,请稍后再试!")
            dismissAllowingStateLoss()
            return
        }
        val info = InitialModel.get().cacheInitInfo ?: InitInfo()
        // A position value of 2 starts in server scope; any other value starts in room scope.
        if (info.redEnvelopedPosition == 2) {
            applyServerModeUi(info)
        } else {
            applyRoomModeUi(info)
        }
        binding.tvCharge.paint.flags = Paint.UNDERLINE_TEXT_FLAG // Underline the text.
        binding.tvCharge.paint.isAntiAlias = true // Anti aliasing.
        binding.tvSwitchType.paint.flags = Paint.UNDERLINE_TEXT_FLAG // Underline the text.
        binding.tvSwitchType.paint.isAntiAlias = true // Anti aliasing.
        binding.tvSwitchType.setOnClickListener { onTypeSwitchClick(it) }
        // A type of 2 starts as a gift packet. This must run after the listener is attached on the
        // line above, so callOnClick goes through onTypeSwitchClick and updates the flag and
        // labels together.
        if (info.redEnvelopeType == 2 && !isGiftPacket) {
            binding.tvSwitchType.callOnClick() // Simulate to click on this button.
        }
        binding.tvCharge.setOnClickListener { onChargeClick(it) }
        binding.closeView.setOnClickListener { onCloseClick(it) }
        binding.ruleView.setOnClickListener { onRuleClick(it) }
        // Each handler captures the same info snapshot, so later config changes do not reach an
        // open dialog.
        binding.sendButton.setOnClickListener { onSendClick(info, it) }
        binding.serverTab.setOnClickListener { onServerModeClick(info, it) }
        binding.roomTab.setOnClickListener { onRoomModeClick(info, it) }
        binding.etWish.addTextChangedListener(this)
        binding.etWish.setOnEditorActionListener { v, actionId, event -> onEditorEnter(v, actionId, event) }
    }

    @SuppressLint("CheckResult")
    override fun onInputFinish(psw: String) {
        // The password is read from the password view rather than the psw argument, and nothing is
        // sent until it has six characters.
        val password = passwordDialog?.getPasswordView()?.password ?: ""
        if (password.length == 6) {
            dialogManager.showLoadingDefault(context)
            val wish = binding.etWish.text.toString().run {
                // An empty wish is replaced by a default greeting before sending.
                if (isEmpty()) "恭喜发财，大吉大利！" else this
            }
            // Sends amount, wish, count, the current room's uid as a string, the type code and the
            // DES/Base64-encoded password. doOnError runs onSendError before the empty error
            // consumer.
            RedPackageModel.sendRedPackage(binding.etDiamondNum.text.toString(), wish,
                    binding.etRedPackageNum.text.toString(),
                    (AvRoomDataManager.get().mCurrentRoomInfo?.uid).toString(), getPacketType(),
                    PasswordCoder.DESAndBase64(password))
                    .doOnError { e -> onSendError(e) }
                    .subscribe({ data -> onSendSuccess(data) }, { })
        }
    }

    override fun onTextChanged(psw: String) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun afterTextChanged(s: Editable) {
        // Shows the current length against 20, updated after every edit of the wish field.
        binding.tvWishCount.text = "${s.length}/20"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the register call at the start of init().
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The watcher is removed before the view is torn down, so no callback touches a destroyed
        // binding.
        binding.etWish.removeTextChangedListener(this)
        super.onDestroyView()
    }

    // Dismiss this dialog when the event arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedPackageDialog(event: RedPackagePlaceholder) {
        // Any posted RedPackagePlaceholder event closes this dialog.
        dismissAllowingStateLoss()
    }

    // Set layout size.
    override fun onStart() {
        // Sets full width and content height; both are assigned before super.onStart() runs.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        super.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(event: UpdateWalletInfoEvent) {
        // Re-reads the balance from PayModel and shows 0 when no wallet info is cached.
        binding.tvDiamondBalance.text = "${PayModel.get().currentWalletInfo?.diamondNum?.toInt() ?: 0}"
    }
}
