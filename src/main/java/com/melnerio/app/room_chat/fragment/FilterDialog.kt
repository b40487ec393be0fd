/*
 * Bottom-pinned, full-width dialog that turns two radio-group choices into integer codes and
 * passes them to a callback before it dismisses. Callers build it with create(), attach the
 * callback through the chained setOnFilterListener, then show it. Closing through the icon never
 * calls the callback.
 */
package com.melnerio.app.room_chat.fragment

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.melnerio.app.R
import com.melnerio.app.base.BaseDialog
import app.databinding.NewbieFilterBinding

class FilterDialog : BaseDialog<NewbieFilterBinding>() {

  /**
   * Stays null until setOnFilterListener is called; confirming still dismisses but reports
   * nothing.
   */
  private var onFilterListener: ((sex: Int, hello: Int) -> Unit)? = null

  override var gravity: Int = Gravity.BOTTOM
  override var width: Int = WindowManager.LayoutParams.MATCH_PARENT
  override fun init() {
    binding.closeIcon.setOnClickListener { onCancelClick(it) }
    binding.confirmText.setOnClickListener { onConfirmClick(it) }
  }

  private fun onConfirmClick(view: View?) {
    // The first argument comes from groupSex and the second from groupAge, and an unchecked group
    // yields 0, so female plus rb_hello_no sends (2, 2).
    onFilterListener?.invoke(
        when (binding.groupSex.checkedRadioButtonId) {
          R.id.rb_gender_male -> 1
          R.id.rb_gender_female -> 2
          else -> 0
        },
        when (binding.groupAge.checkedRadioButtonId) {
          R.id.rb_hello_already -> 1
          R.id.rb_hello_no -> 2
          else -> 0
        })
    dismissAllowingStateLoss()
  }

  private fun onCancelClick(view: View?) {
    dismissAllowingStateLoss()
  }

  fun setOnFilterListener(onFilterListener: (sex: Int, hello: Int) -> Unit): FilterDialog {
    this.onFilterListener = onFilterListener
    return this
  }

  companion object {
    @JvmStatic
    fun create(): FilterDialog {
      return FilterDialog()
    }
  }
}
