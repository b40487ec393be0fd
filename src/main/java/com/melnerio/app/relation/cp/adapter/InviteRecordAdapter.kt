/*
 * Renders the user's CP invitation records as rows with the inviter's avatar, nickname and a state
 * label. Taps on that label are forwarded to one registered OnInviteClickListener, which is set
 * from outside through setListener and replaced on each call.
 */
package com.melnerio.app.relation.cp.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melnerio.app.R
import com.melnerio.core.relation.cp.UserCpListEntity
import app.image.ImageSizer

class InviteRecordAdapter(private val context: Context) : BaseQuickAdapter<UserCpListEntity, BaseViewHolder>(R.layout.item_cp_invite_record) {

    private var listener: OnInviteClickListener? = null

    override fun convert(helper: BaseViewHolder, item: UserCpListEntity?) {
        helper.run {
            // A null avatar skips loading, so a reused row keeps its previous image.
            item?.inviteUserAvatar?.let {
                ImageSizer.loadDefault(
                    getView(R.id.iv_avatar),
                    it
                )
            }
            getView<TextView>(R.id.tv_name).text = item?.inviteUserNick
        }
        val tvState = helper.getView<TextView>(R.id.tv_visit)
        item?.run {
            // State codes 1 to 6 map to string resources; any other code leaves the label's
            // previous text in place.
            when (state) {
                1 -> tvState.text = context.resources.getString(R.string.invite_cp_state_visit)
                2 -> tvState.text = context.resources.getString(R.string.invite_cp_state_agreed)
                3 -> tvState.text = context.resources.getString(R.string.invite_cp_state_refused)
                4 -> tvState.text = context.resources.getString(R.string.invite_cp_state_unbinding)
                5 -> tvState.text = context.resources.getString(R.string.invite_cp_state_unbound)
                6 -> tvState.text = context.resources.getString(R.string.invite_cp_state_invalid)
            }
            // Only state 1 enables the label; a disabled view does not fire its click listener, so
            // other states never reach the listener.
            tvState.isEnabled = item.state == 1
        }
        tvState.setOnClickListener { notifyEntityClick(item, it) }
    }

    /**
     * Drops the tap when the row's item or the listener is null.
     */
    private fun notifyEntityClick(item: UserCpListEntity?, v: View) {
        item?.apply {
            listener?.onInviteClick(this)
        }
    }

    fun setListener(listener: OnInviteClickListener?) {
        this.listener = listener
    }

    interface OnInviteClickListener {
        fun onInviteClick(entity: UserCpListEntity)
    }

}
