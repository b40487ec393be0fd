/*
 * Drives the CP invite flow for a friend screen through a CpViewModel scoped to the given
 * fragment. A call to loadUserCp asks the view model for the invite page data. Each page it emits
 * opens the invite dialog, whose send callback checks the declaration and then asks for
 * confirmation. On OK, onInviteConfirmed sends the invite and, if diamonds run short, offers a
 * link to the charge screen. The init block calls requireContext and observes with the fragment as
 * lifecycle owner, so the delegate has to be built while the fragment is attached.
 */
package com.melnerio.app.ui.im.friend

import android.text.TextUtils
import androidx.fragment.app.viewModels
import com.melnerio.app.R
import com.melnerio.app.base.BaseFragment
import com.melnerio.app.relation.cp.dialog.InviteDialog
import com.melnerio.app.relation.cp.viewmodel.CpViewModel
import com.melnerio.app.ui.pay.ChargeActivity
import com.melnerio.core.relation.cp.CpInvitePageEntity
import com.melnerio.core.utils.toast
import app.dialog3.CommonDialog
import app.ui.span.SpanHelper

class FriendFragmentCpDelegate(
    private val fragment: BaseFragment
) {

    private val viewModel by fragment.viewModels<CpViewModel>()

    /**
     * The dialog is built once, on the first page emission, and is reused after that. Because the
     * dialog is lazy, the listener field declared below it is already set by the time it is read.
     */
    private val inviteDialog by lazy {
        InviteDialog(fragment.requireContext()).apply {
            setListener(this@FriendFragmentCpDelegate.listener)
        }
    }

    private val listener = object : InviteDialog.SendCallback {
        override fun onSend(entity: CpInvitePageEntity, declaration: String) {
            // A null or empty declaration only shows a toast and never reaches the confirm dialog.
            if (TextUtils.isEmpty(declaration)) {
                fragment.context?.resources?.getString(R.string.invite_cp_empty_declaration_tip).toast()
                return
            }
            showConfirmDialog(entity, declaration)
        }
    }

    init {
        // A single loading dialog is shared by every loading emission, so each true shows it and
        // each false dismisses the same instance.
        val loadingDialog = CommonDialog(fragment.requireContext())
        viewModel.loadingLiveData.observe(fragment) {
            if (it) {
                loadingDialog.showLoadingDefault(fragment.context)
            } else {
                loadingDialog.dismissDialog()
            }
        }
        viewModel.invitePage.observe(fragment) {
            showInviteDialog(it)
        }
    }

    private fun showInviteDialog(entity: CpInvitePageEntity) {
        inviteDialog.setPageEntity(entity)
        // A dialog that is already open is closed and opened again, so the entity set just above
        // is the one displayed.
        if (inviteDialog.isShowing) {
            inviteDialog.dismissSafely()
        }
        inviteDialog.showSafely()
    }

    private fun showConfirmDialog(entity: CpInvitePageEntity, declaration: String) {
        // The question names the gift's propsName, and the second line says diamonds come back if
        // the other side refuses or does not agree within 24 hours.
        SpanHelper.showConfirmDialog(
            fragment.requireContext(),
            "确定送出${entity.propsName}礼物与Ta结成CP关系吗？",
            "（若对方拒接或24小时未同意，钻石将会返还）", object : CommonDialog.CancelAdapter() {
                override fun onOk() {
                    onInviteConfirmed(this@FriendFragmentCpDelegate, entity, declaration)
                }
            })
    }

    fun loadUserCp(userId: Long) {
        viewModel.getCpInvitePageData(userId)
    }

    companion object {
        /** The confirm dialog's OK (here and in CpInviteOkListener): sends the invite. */
        @JvmStatic
        fun onInviteConfirmed(delegate: FriendFragmentCpDelegate, entity: CpInvitePageEntity, declaration: String) =
            delegate.viewModel.makeCpInvite(entity.acceptUid, declaration, entity.propsId) {
                // Too few diamonds: a prompt whose confirm button opens ChargeActivity.
                CommonDialog(delegate.fragment.context).showOkCancelDefault(
                    "钻石余额不足，请前去充值！", object : CommonDialog.CancelAdapter() {
                        // requireContext throws if the fragment has detached by the time OK is
                        // tapped.
                        override fun onOk() {
                            ChargeActivity.start(delegate.fragment.requireContext())
                        }
                    })
            }
    }

}
