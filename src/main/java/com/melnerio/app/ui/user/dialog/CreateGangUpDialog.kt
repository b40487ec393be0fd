/*
 * Bottom-sheet dialog for picking one game from a supplied list, choosing a count from 1 to 999,
 * and sending an invite priced at count times that game's price. The selected row index in
 * selectedPosition is shared by the list click handler, the minus and plus buttons and the invite
 * button, and each of them recomputes tvTotal from the count field and the selected item's price.
 * Inviting compares that total with the wallet snapshot taken in init, then either calls the view
 * model or asks the user to recharge. The view model's LiveData drive a loading dialog and, on
 * success, open a chat and close this dialog.
 */
package com.melnerio.app.ui.user.dialog

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import app.databinding.CreateGangUpDialogBinding
import app.dialog3.CommonDialog
import com.melnerio.library.utils.ToastUtils
import com.melnerio.app.base.BaseActivity
import com.melnerio.app.base.BaseDialog
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity
import com.melnerio.app.ui.pay.ChargeActivity
import com.melnerio.app.ui.user.adapter.UserGameUpInviteAdapter
import com.melnerio.app.ui.user.viewmodel.UserInfoViewModel
import com.melnerio.core.pay.PayModel
import com.melnerio.core.user.bean.UserGameGangUpInfo
import com.melnerio.library.utils.NumberFormatUtils

class CreateGangUpDialog(
    private val userGameGangUpInfoList: List<UserGameGangUpInfo>,
    private val gameId: Int,
    private val defaultCount: Int
) : BaseDialog<CreateGangUpDialogBinding>() {
    private val viewModel by viewModels<UserInfoViewModel>()
    private var adapter: UserGameUpInviteAdapter? = null
    /**
     * Index of the selected adapter row, or -1 while nothing is selected; the invite button
     * refuses to send in that state.
     */
    private var selectedPosition = -1

    override var width = ViewGroup.LayoutParams.MATCH_PARENT

    override var gravity = Gravity.BOTTOM

    @SuppressLint("CheckResult")
    override fun init() {
        // The wallet is read once here; the balance label and the later invite check both use this
        // snapshot rather than a refreshed value.
        val walletInfo = PayModel.get().currentWalletInfo
        walletInfo?.run {
            binding.tvBalance.text = NumberFormatUtils.format(walletInfo.diamondNum)
        }

        (binding.rvGames.itemAnimator as DefaultItemAnimator).supportsChangeAnimations =
            false
        adapter = UserGameUpInviteAdapter()
        binding.rvGames.adapter = adapter
        // Moves the selection by clearing the flag on the old row, setting it on the tapped row
        // and refreshing both rows, then recomputes the total from the current count, e.g. count 2
        // on a game priced 15 gives 30.
        adapter?.setOnItemClickListener { _, _, position ->
            (this.adapter?.getItem(selectedPosition) as? UserGameGangUpInfo)?.isSelect = false
            this.adapter?.notifyItemChanged(selectedPosition)
            (this.adapter?.getItem(position) as? UserGameGangUpInfo)?.isSelect = true
            this.adapter?.notifyItemChanged(position)
            selectedPosition = position

            val count = binding.etCount.text.toString().toInt()
            binding.tvTotal.text =
                (count * ((this.adapter?.getItem(position) as? UserGameGangUpInfo)?.price ?: 0)).toString()
        }
        // Preselect the requested game and fill in its count and total price
        if (gameId != 0) {
            val gangUpInfo = userGameGangUpInfoList.filter {
                it.gameId == gameId
            }
            if (gangUpInfo.isNotEmpty()) {
                // The first matching entry is flagged before setNewData, so the list renders it
                // already selected; with defaultCount 3 and a price of 10 the total starts at 30.
                selectedPosition = userGameGangUpInfoList.indexOf(gangUpInfo[0])
                binding.etCount.setText("$defaultCount")
                binding.tvTotal.text = (defaultCount * gangUpInfo[0].price).toString()
                userGameGangUpInfoList[selectedPosition].isSelect = true
            }
        }
        adapter?.setNewData(userGameGangUpInfoList)

        binding.etCount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Clearing the field puts back "1", the lowest count the minus button allows.
                if (s.toString().trim() == "") {
                    binding.etCount.setText("1")
                }
            }

        })

        binding.ivMinus.setOnClickListener {
            val count = binding.etCount.text.toString().toInt()
            // The count stays within 1..999: at either bound the button does nothing, otherwise
            // the count and the total move by one step.
            if (count == 1) {
                return@setOnClickListener
            }
            binding.etCount.setText("${count - 1}")
            binding.tvTotal.text =
                ((count - 1) * ((adapter?.getItem(selectedPosition) as? UserGameGangUpInfo)?.price ?: 0)).toString()
        }
        binding.ivPlus.setOnClickListener {
            val count = binding.etCount.text.toString().toInt()
            if (count == 999) {
                return@setOnClickListener
            }
            binding.etCount.setText("${count + 1}")
            binding.tvTotal.text =
                ((count + 1) * ((adapter?.getItem(selectedPosition) as? UserGameGangUpInfo)?.price ?: 0)).toString()
        }
        binding.tvInvite.setOnClickListener {
            if (selectedPosition == -1) {
                ToastUtils.show("请选择要邀请的游戏哦~")
                return@setOnClickListener
            }
            val count = binding.etCount.text.toString().toInt()
            // The total must be strictly below the balance: a total of 60 against 100 diamonds
            // sends the request, but 60 against 60 shows the recharge prompt. A missing wallet
            // also leads to the prompt, which appears only when the host is a BaseActivity.
            if (walletInfo != null && binding.tvTotal.text.toString().toDouble() < walletInfo.diamondNum) {
                viewModel.requestInvite(
                    adapter?.getItem(selectedPosition)?.gameId.toString(),
                    adapter?.getItem(selectedPosition)?.uid.toString(),
                    count.toString()
                )
            } else if (activity != null && activity is BaseActivity) {
                (activity as BaseActivity).dialogManager.showOkCancelDefault(
                    "余额不足，请充值",
                    object : CommonDialog.CancelAdapter() {
                        override fun onOk() {
                            ChargeActivity.start(context)
                        }
                    })
            }
        }
        binding.tvCharge.setOnClickListener {
            ChargeActivity.start(context)
        }
        if (activity != null && activity is BaseActivity) {
            // 获取 BaseActivity 的弹窗管理器
            val dialogManager = (activity as BaseActivity).dialogManager

            // Loading state is mirrored into the host activity's dialog manager; outside a
            // BaseActivity no loading indicator is shown.
            viewModel.loadingLiveData.observe(this) { isLoading ->

                if (isLoading == true) {
                    dialogManager.showLoadingDefault(activity)
                } else {
                    dialogManager.dismissDialog()
                }
            }
        }
        // Any emitted invite result is treated as success: a toast is shown, a chat opens with the
        // uid of the selected entry, and the dialog closes.
        viewModel.inviteResult.observe(viewLifecycleOwner) {
            ToastUtils.show("邀请成功")
            NimP2PMessageActivity.start(context, adapter?.data?.get(selectedPosition)?.uid.toString())
            dismissAllowingStateLoss()
        }

    }
}
