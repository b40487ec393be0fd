/*
 * A fixed 300 by 180 dp confirmation dialog that shows a message and routes its two buttons to an
 * OkCancelListener. Refuse calls onCancel and agree calls onOk, and both then dismiss whether or
 * not a listener is set.
 */
package com.melnerio.app.relation.cp.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import annotation.TypeId
import app.dialog2.BaseBindingDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.ui.widget.dialog.OkCancelDialog
import app.databinding.InviteReplyConfirmBinding

@TypeId(R.layout.dialog_cp_invite_reply_confirm)
class ReplyConfirmDialog(context: Context) :
    BaseBindingDialog<InviteReplyConfirmBinding>(context), View.OnClickListener {
    private var listener: OkCancelDialog.OkCancelListener? = null
    /**
     * Takes effect only if called before init, which copies the message into contentText once.
     */
    fun setMessage(text: SpannableStringBuilder) {
        this.message = text
    }

    private var message: CharSequence? = null
    override fun init() {
        width = ScreenUtil.dip2px(300f)
        height = ScreenUtil.dip2px(180f)
        binding.setClickHandler(this)
        binding.contentText.text = message
    }

    fun setListener(listener: OkCancelDialog.OkCancelListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_refuse -> {
                if (listener != null) listener!!.onCancel()
                dismissSafely()
            }
            R.id.tv_agree -> {
                if (listener != null) listener!!.onOk()
                dismissSafely()
            }
        }
    }
}
