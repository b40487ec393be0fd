/*
 * Shows a confirmation with the receiver's nickname and the gifted diamond amount, both passed as
 * string extras by start, and closes when the confirm button is tapped.
 */
package com.melnerio.app.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import app.databinding.GiveGoldSuccessBinding
import com.melnerio.app.base.BaseViewBindingActivity

/**
 * des:转赠成功页面
 */
class GiveGoldSuccessActivity : BaseViewBindingActivity<GiveGoldSuccessBinding>() {
    @SuppressLint("SetTextI18n")
    override fun init() {
        initTitleBar("转赠到星果帐号")
        binding.nicknameText.setText("转赠给:" + intent.getStringExtra("nickname"))
        // The amount is parsed to an Int before display, so "050" shows as "50钻石". A non-numeric
        // string makes parseInt throw.
        val amount = intent.getStringExtra("gold")?.let { Integer.parseInt(it)
        }
        binding.goldText.setText(amount.toString() + "钻石")
        binding.sureText.setOnClickListener { finish() }
    }

    companion object {
        fun start(context: Context, gold: String, nickname: String) {
            val intent = Intent(context, GiveGoldSuccessActivity::class.java)
            intent.putExtra("gold", gold)
            intent.putExtra("nickname", nickname)
            context.startActivity(intent)
        }
    }
}
