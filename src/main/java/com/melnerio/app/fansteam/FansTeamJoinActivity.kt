/*
 * Shows a bottom-sheet window for joining the current room anchor's fans team. init sizes the
 * window, wires the rule and rank links to web dialogs, asks the view model to load join info and
 * observes it. bindTeamInfo fills the header, top three avatars and the privilege cards from that
 * info. The join button sends the join entry's gift for the current room, then closes on success
 * or toasts the error message.
 */
package com.melnerio.app.fansteam

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.databinding.FansTeamJoinBinding
import com.melnerio.app.base.BaseViewBindingActivity
import image.load
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.fansteam.FansTeamJoinInfo
import com.melnerio.core.fansteam.PrivilegeConfigVo
import com.melnerio.core.gift.GiftModel
import com.melnerio.core.gift.bean.GiftMultiReceiverInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.utils.net.handleBeanData
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toast

class FansTeamJoinActivity : BaseViewBindingActivity<FansTeamJoinBinding>() {


    private val viewModel: FansTeamViewModel by viewModels()


    /**
     * The View parameter lets this method serve as an OnClickListener method reference.
     */
    private fun openRuleWebView(v: View) {
        DialogWebViewActivity.start(this, UriProvider.getFansTeamRuleUrl())
    }

    /**
     * The room uid is read when the link is clicked, not when the window opens.
     */
    private fun openRankWebView(v: View) {
        DialogWebViewActivity.start(
            this, UriProvider.getFansTeamRankUrl(
                AvRoomDataManager.get().roomUid
            )
        )
    }

    private fun bindTeamInfo(info: FansTeamJoinInfo?) {
        // A null emission is ignored, leaving whatever was bound before.
        info ?: return
        binding.ivAvatar.load(info.anchorAvatar)
        binding.tvNick.text = "${info.anchorNick.subAndReplaceDot(7)}的粉丝团"
        binding.tvTeamNum.text = "${info.teamNum}人"

        // getOrNull passes null for missing slots instead of throwing; with two avatars, ivRank2
        // gets load(null).
        binding.ivRank0.load(info.avatarList.getOrNull(0))
        binding.ivRank1.load(info.avatarList.getOrNull(1))
        binding.ivRank2.load(info.avatarList.getOrNull(2))

        // 粉丝团牌位
        info.privilegeConfigVos
            .find {
                // find takes the first entry of this type; if none matches, the card keeps its
                // layout defaults.
                it.type == PRIVILEGE_FANS_TEAM_NAMEPLATE
            }?.let {
                binding.tvNameplateName.text = it.name
                binding.tvNameplateDesc.text = it.description
                binding.ivFansNameplate.load(it.icon)
            }

        // 粉丝团礼物
        info.privilegeConfigVos
            .find {
                it.type == PRIVILEGE_FANS_TEAM_GIFT
            }?.let {
                binding.tvGiftName.text = it.name
                binding.tvGiftDesc.text = it.description
                binding.ivFansGift.load(it.icon)
            }

        // 加入粉丝团
        info.privilegeConfigVos
            .find {
                it.type == PRIVILEGE_FANS_JOIN_BOX
            }?.let {
                binding.ivJoinLogo.load(it.icon)
                binding.tvJoinBtn.text = it.name
                // The listener captures this entry, so each rebind replaces it, and the button has
                // no listener until a join entry arrives.
                binding.tvJoinBtn.setOnClickListener { _ ->
                    joinFansTeam(it)
                }
            }
    }


    private fun joinFansTeam(
        privilegeConfig: PrivilegeConfigVo,
    ) {
        // The request is bound to the activity lifecycle and unwrapped by handleBeanData before
        // reaching onJoinSuccess or onJoinError; with no giftVo, no request is sent and a wait
        // toast shows instead.
        privilegeConfig.giftVo?.let { giftVo ->
            GiftModel.get()
                .sendFansTeamGift(
                    giftVo.giftId,
                    AvRoomDataManager.get().roomUid.toString()
                )
                .compose(bindToLifecycle())
                .handleBeanData()
                .subscribe(
                    this::onJoinSuccess,
                    this::onJoinError
                )
        } ?: toast("数据初始化中,请稍后~")
    }

    private fun onJoinSuccess(info: GiftMultiReceiverInfo) {
        toast("加入粉丝团成功!")
        finish()
    }

    private fun onJoinError(e: Throwable) {
        toast(e.message)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun init() {
        // The window spans the full width and sits at the bottom as a sheet.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        binding.ivRule.setOnClickListener(this::openRuleWebView)
        binding.tvRank.setOnClickListener(this::openRankWebView)

        // Observing after the load call still delivers the result, because LiveData hands its
        // latest value to a newly active observer.
        viewModel.loadTeamJoinInfo()
        viewModel.joinInfo.observe(this) {
            bindTeamInfo(it)
        }
    }

    companion object {
        /**
         * These values are matched against PrivilegeConfigVo.type to pick the entry for each card.
         */
        const val PRIVILEGE_FANS_TEAM_NAMEPLATE = 1 // 粉丝团牌位
        const val PRIVILEGE_FANS_TEAM_GIFT = 2 // 粉丝团礼物
        const val PRIVILEGE_FANS_JOIN_BOX = 3 // 加入粉丝团
    }
}
