/*
 * Shows a gift form for one receiver: the receiver from the "user" extra, the caller's giftable
 * balance, and an input for the diamond amount. Confirming opens a password dialog, and that
 * dialog calls back into this activity through OnPasswordChangedListener. Finishing the password
 * triggers PayModel.giveGold. On success the form finishes and GiveGoldSuccessActivity opens. The
 * amount field's TextWatcher enables or disables the confirm button.
 */
package com.melnerio.app.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.databinding.ActivityGiveGoldToUserBinding
import app.image.ImageLoader2
import dialog.GiveGoldPasswordDialog
import com.jungly.gridpasswordview.GridPasswordView
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.core.DemoCache
import com.melnerio.core.pay.PayModel
import com.melnerio.core.user.bean.UserInfo

/**
 * des:收款人页面
 */
class GiveGoldToUserActivity : BaseViewBindingActivity<ActivityGiveGoldToUserBinding>(),
    GridPasswordView.OnPasswordChangedListener, TextWatcher {
    private var user: UserInfo? = null
    private var payDialog: GiveGoldPasswordDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // user must be set before init runs, because init reads it to fill the header and build
        // the confirm handler. When user is null, that whole block is skipped.
        user = intent.getSerializableExtra("user") as UserInfo?
        init()
    }

    @SuppressLint("SetTextI18n")
    override fun init() {
        initTitleBar("转赠到星果帐号")
        user?.let { user ->
            binding.idText.setText("Id:" + user.erbanNo)
            binding.nicknameText.setText(user.nick)
            ImageLoader2.loadImage(context, user.avatar, binding.avatarImage)

            val initInfo = DemoCache.readInitInfo()
            // A nonzero redEnvelopeConfig.rate switches both the hint and the description text to
            // mention a handling fee.
            binding.goldInput.hint = if (initInfo.redEnvelopeConfig.rate == 0.0)
                "请输入转赠钻石数量"
            else
                "请输入转赠钻石数量，需为10倍数"
            binding.descText.text = if (initInfo.redEnvelopeConfig.rate == 0.0) "钻石" else "钻石，另将收取一定比例手续费"

            binding.confirmText.setOnClickListener {
                // Non-numeric text or text outside the Int range becomes 0 through toIntOrNull, so
                // the check below rejects it just like an empty or zero amount.
                val coin = binding.goldInput.text.toString().toIntOrNull() ?: 0
                if (coin <= 0) {
                    toast("请输入正确钻石数量")
                    return@setOnClickListener
                }
                // The fee is a percentage of the amount: coin 100 with rate 5.0 gives 5.0, shown
                // as "手续费:(5%): 5.0钻石". Rate 0.0 gives 0.0 and an empty fee label. The percent
                // label uses rate.toInt(), so 2.5 appears as 2%.
                val fee = (coin * initInfo.redEnvelopeConfig.rate) / 100

                // Each confirm tap creates a new dialog and replaces the previous reference in
                // payDialog, which onInputFinish reads.
                payDialog = GiveGoldPasswordDialog.newInstance(
                    supportFragmentManager,
                    coin.toString(),
                    user.nick,
                    if (fee == 0.0) "" else "手续费:(${initInfo.redEnvelopeConfig.rate.toInt()}%): ${fee}钻石"
                )
                // The dialog reports password input back through onTextChanged and onInputFinish
                // on this activity.
                payDialog?.setOnPasswordChangedListener(this)
            }
        }

        // 钱包
        PayModel.get().currentWalletInfo?.let { wallet ->
            binding.coinText.text = wallet.canGiveGoldNum.toString()
        } ?: run {
            // With no cached wallet, the balance shows 0.
            binding.coinText.text = "0"
        }

        binding.goldInput.addTextChangedListener(this)
    }

    /**
     * Per-digit password changes are ignored; only the finished input is acted on.
     */
    @SuppressLint("CheckResult")
    override fun onTextChanged(psw: String) {}

    @SuppressLint("CheckResult")
    override fun onInputFinish(psw: String) {
        // The password is read from the dialog's view rather than from the psw argument. Anything
        // other than exactly six characters is ignored.
        val inputPassword = payDialog?.passwordView?.password.orEmpty()
        if (inputPassword.length != 6) return

        val receiver = user ?: return

        dialogManager.showLoadingDefault(context)

        // The amount sent is the current raw text of goldInput, not the coin value that was
        // validated on the confirm tap.
        PayModel.get().giveGold(receiver.uid, binding.goldInput.text.toString(), inputPassword)
            .compose(bindToLifecycle())
            .doOnError { throwable ->
                toast(throwable.message)
                // On failure, the password grid is cleared so it can be retyped, and the loading
                // dialog is hidden. The empty error consumer keeps the error from being rethrown.
                payDialog?.passwordView?.reset()
                dialogManager.dismissDialog()
            }
            .subscribe({
                payDialog?.dismissAllowingStateLoss()
                dialogManager.dismissDialog()
                // This form finishes before the success page starts, so pressing back from that
                // page does not return here.
                finish()
                GiveGoldSuccessActivity.start(
                    context,
                    binding.goldInput.text.toString(),
                    receiver.nick
                )
            }, {})
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Whitespace counts as blank, so "  " keeps confirm disabled. The larger text size applies
        // once any non-blank character is typed.
        if (s.isNullOrBlank()) {
            binding.goldInput.textSize = 15f
            binding.confirmText.isEnabled = false
        } else {
            binding.goldInput.textSize = 35f
            binding.confirmText.isEnabled = true
        }
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    companion object {
        fun start(context: Context, user: UserInfo) {
            val intent = Intent(context, GiveGoldToUserActivity::class.java)
            intent.putExtra("user", user)
            context.startActivity(intent)
        }
    }
}
