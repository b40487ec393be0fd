/*
 * Fixed-size dialog with three buttons that each dismiss it. Only the rule button first opens
 * DialogWebViewActivity with the value from UriProvider.getRadishKey().
 */
package com.melnerio.app.shipantics

import android.view.View
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.core.UriProvider
import databinding.RadishRuleDialogBinding

class RadishRuleDialog : BaseDialog<RadishRuleDialogBinding>() {
  /**
   * dip2px converts by screen density, so the dialog keeps the same 290 by 226 dp size on every
   * device.
   */
  override var width: Int = ScreenUtil.dip2px(290f)
  override var height: Int = ScreenUtil.dip2px(226f)

  override fun init() {
    binding.closeButton.setOnClickListener { onCloseClick(it) }
    binding.okButton.setOnClickListener { onOkClick(it) }
    binding.ruleButton.setOnClickListener { onRuleClick(it) }
  }

  private fun onRuleClick(view: View?) {
    DialogWebViewActivity.start(context, UriProvider.getRadishKey())
    dismissAllowingStateLoss()
  }

  private fun onCloseClick(view: View?) {
    dismissAllowingStateLoss()
  }

  private fun onOkClick(view: View?) {
    dismissAllowingStateLoss()
  }

  companion object {
  }
}
