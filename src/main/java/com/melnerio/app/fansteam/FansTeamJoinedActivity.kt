/*
 * Shows a bottom panel for a fan team the user has joined: the anchor's avatar and title, member
 * count, the user's intimacy level with a progress bar, the top three ranked avatars and a task
 * list. init wires the views, asks FansTeamViewModel to load the data and renders each joinedInfo
 * update through bindTeamInfo. A popup built on first use from the more button opens the rules
 * page or an exit confirmation. The dialog callback returns through the companion to confirmExit,
 * and a true exited value closes the activity.
 */
package com.melnerio.app.fansteam

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FansTeamJoinedBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.ui.webview.DialogWebViewActivity
import com.melnerio.core.UriProvider
import com.melnerio.core.fansteam.FansTeamJoinedInfo
import com.melnerio.core.fansteam.FansTeamTaskInfo
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.utils.subAndReplaceDot
import com.melnerio.core.utils.toast
import app.ui.state.TipViews
import app.image.RecyclerDelegate
import common.loadImage

class FansTeamJoinedActivity : BaseViewBindingActivity<FansTeamJoinedBinding>() {
    private val viewModel by viewModels<FansTeamViewModel>()
    private lateinit var rvDelegate: RecyclerDelegate<FansTeamTaskInfo>
    private lateinit var popupWindow: PopupWindow

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Full-width panel anchored to the bottom of the screen
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Combined with the MATCH_PARENT × WRAP_CONTENT layout above, the panel sits at the bottom edge.
        window.setGravity(Gravity.BOTTOM)
        // The delegate owns the task list and its empty view; bindTeamInfo feeds it the tasks on
        // each update.
        rvDelegate = RecyclerDelegate.Builder<FansTeamTaskInfo>()
            .layoutManager(LinearLayoutManager(this))
            .recyclerView(binding.recyclerView)
            .adapter(FansTeamTaskAdapter())
            .emptyView(TipViews.createEmptyView(this, "暂无加入的粉丝团"))
            .build()
        binding.layoutRank.setOnClickListener { v -> openRank(v) }
        binding.btnMore.setOnClickListener { v -> showMoreMenu(v) }
        // Requesting the load before observing does not lose the first result, because a newly
        // attached LiveData observer still gets the latest stored value.
        viewModel.loadTeamTaskInfo()
        viewModel.joinedInfo.observe(this, { info -> bindTeamInfo(info) })
        viewModel.exited.observe(this, { success -> onExitResult(success) })
    }

    private fun openRank(view: View) {
        DialogWebViewActivity.start(this, UriProvider.getFansTeamRankUrl(AvRoomDataManager.get().roomUid))
    }

    /**
     * The clicked view is ignored; the popup is always anchored to btnMore.
     */
    private fun showMoreMenu(view: View) {
        showMorePopup(binding.btnMore)
    }

    private fun bindTeamInfo(info: FansTeamJoinedInfo?) {
        // A null update is skipped, leaving the previous values on screen.
        if (info == null) return
        binding.ivAvatar.loadImage(info.anchorAvatar)
        val title = info.anchorNick.subAndReplaceDot(7) + "的粉丝团"
        binding.tvTitle.text = title
        binding.tvTeamNum.text = "${info.teamNum}人"
        binding.ivMeAvatar.loadImage(info.memberAvatar)
        binding.tvLevel.text = "亲密值Lv.${info.levelSeq}"
        binding.tvProgress.text = "${info.levelExper}/${info.nextLevelExper}"
        // Max is set before progress because ProgressBar clamps progress to the current max; e.g.
        // levelExper 40 with nextLevelExper 100 shows "40/100" and a bar 40% full.
        binding.progressBar.max = info.nextLevelExper
        binding.progressBar.progress = info.levelExper
        // getOrNull keeps a list shorter than three from throwing, passing null for the missing
        // slots.
        binding.ivRank0.loadImage(info.avatarList.getOrNull(0))
        binding.ivRank1.loadImage(info.avatarList.getOrNull(1))
        binding.ivRank2.loadImage(info.avatarList.getOrNull(2))
        rvDelegate.setData(info.taskVos)
    }

    private fun onExitResult(success: Boolean?) {
        // Only an explicit true closes the panel; false or null leaves it open with no message.
        if (success == true) {
            toast("退出粉丝团成功!")
            finish()
        }
    }

    private fun showMorePopup(view: View?) {
        if (view == null) return
        val contentView: View
        // The popup is created once and reused afterwards
        if (!::popupWindow.isInitialized) {
            contentView = LayoutInflater.from(this).inflate(R.layout.popup_fans_team_more, null)
            popupWindow = PopupWindow(contentView, ScreenUtil.dip2px(124f), ScreenUtil.dip2px(98f))
            // A transparent background and focus let the popup take the back key and outside
            // touches instead of the activity.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isFocusable = true
        } else {
            contentView = popupWindow.contentView
        }
        // Listeners are set on every show, not only at creation; both lines assume the inflated
        // layout contains these ids.
        contentView.findViewById<View>(R.id.tv_rule)!!.setOnClickListener { v -> onRuleClick(v) }
        contentView.findViewById<View>(R.id.tv_exit)!!.setOnClickListener { v -> onExitClick(v) }
        // Gravity.END lines up the popup's end edge with the anchor's end edge, directly below it.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.END)
    }

    private fun onRuleClick(view: View) {
        DialogWebViewActivity.start(this, UriProvider.getFansTeamRuleUrl())
        popupWindow.dismiss()
    }

    private fun onExitClick(view: View) {
        // Only shows the confirmation; the popup stays open until the OK path reaches confirmExit.
        dialogManager.showOkCancelFlag(
            "退出后粉丝团后24小时内不能再次加入,确定退出吗?",
            true,
            FansTeamDialogCallback(this)
        )
    }

    /**
     * popupWindow is already initialized here, because the exit entry lives inside it.
     */
    private fun confirmExit() {
        popupWindow.dismiss()
        viewModel.exitFansTeam()
    }

    companion object {
        /** The exit dialog's OK (FansTeamDialogCallback). */
        @JvmStatic
        fun exitFansTeam(activity: FansTeamJoinedActivity) = activity.confirmExit()
    }
}
