/*
 * Shows a fixed tip dialog whose only action is a close icon that dismisses it; newInstance
 * attaches an empty argument bundle.
 */
package com.melnerio.app.vip

import android.os.Bundle
import databinding.VipTipBinding
import com.melnerio.app.base.BaseDialog

class VipTipDialog : BaseDialog<VipTipBinding>() {

    override fun init() {
        binding.closeIcon.setOnClickListener { v ->
            dismissAllowingStateLoss()
        }
    }

    companion object {

        fun newInstance(): VipTipDialog {
            val bundle = Bundle()
            val fragment = VipTipDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
