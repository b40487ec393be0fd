/*
 * A side popup in AVRoomActivity that offers report, share, minimize and exit, plus a list of
 * recommended rooms to jump to. The constructor inflates the layout and looks up its views, then
 * setupViews wires the clicks and starts loading recommendations from AvRoomModel for the current
 * room id. That subscription is kept in recommendDisposable and disposed when the popup is
 * dismissed. Exiting goes through exitRoom, which may first ask for confirmation depending on room
 * state from AvRoomDataManager. Each action logs the same StatisticManager event id and tells the
 * actions apart by an action value.
 */
package com.melnerio.app.avroom.dialog

import android.annotation.SuppressLint
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.avroom.activity.AVRoomActivity
import com.melnerio.app.avroom.adapter.ExitRoomAdapter
import com.melnerio.app.avroom.presenter.HomePartyPresenter
import com.melnerio.core.home.bean.HomeRoomInfo
import com.melnerio.core.home.event.ShareRoomEvent
import com.melnerio.core.manager.AvRoomDataManager
import com.melnerio.core.room.model.AvRoomModel
import com.melnerio.core.statistic.StatisticManager
import app.image.RecyclerDelegate
import app.dialog3.CommonDialog
import org.greenrobot.eventbus.EventBus
import app.banner.UserProfileNavigator

class RoomMorePopup(private val activity: AVRoomActivity) : android.widget.PopupWindow() {
    private val exitRoomAdapter = ExitRoomAdapter()
    private val recyclerView: androidx.recyclerview.widget.RecyclerView
    private val emptyView: android.view.View
    private val reportText: android.widget.TextView
    private val miniRoomText: android.widget.TextView
    private val exitRoomText: android.widget.TextView
    private val shareRoomText: android.widget.TextView
    private lateinit var recommendListHelper: RecyclerDelegate<HomeRoomInfo>
    /**
     * Kept so the recommendation request can be disposed on dismiss; it is null only until
     * setupViews assigns it.
     */
    private var recommendDisposable: io.reactivex.disposables.Disposable? = null


    init {
        setContentView(android.view.LayoutInflater.from(activity).inflate(R.layout.dialog_exit_room, null))
        // The popup is 250 dp wide and fills the height.
        width = ScreenUtil.dip2px(250f)
        height = android.view.WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Views are looked up only after setContentView; the !! makes a missing id throw during
        // construction.
        recyclerView = contentView.findViewById(R.id.recycler_view)!!
        emptyView = contentView.findViewById(R.id.ll_empty)!!
        reportText = contentView.findViewById(R.id.tv_report)!!
        miniRoomText = contentView.findViewById(R.id.tv_mini_room)!!
        exitRoomText = contentView.findViewById(R.id.tv_exit_room)!!
        shareRoomText = contentView.findViewById(R.id.tv_share_room)!!
        setupViews()
        // With clipping disabled, the window may extend past the screen bounds.
        isClippingEnabled = false
    }

    private fun disposeRecommendOnDismiss() {
        recommendDisposable?.dispose()
    }

    /**
     * The checks run in this order and only the first match applies, so at most one confirmation
     * is shown. In every confirmed branch activity.exitRoomFromMenu() runs only on OK.
     */
    private fun exitRoom() {
        when {
            AvRoomDataManager.get().isSelfGamePlaying -> {
                activity.dialogManager.showOkCancelFlag("游戏中退出房间默认逃跑,确定进行此操作?", false, OwnerOkListenerB(this))
            }
            AvRoomDataManager.get().isOpenKTV && AvRoomDataManager.get().isOwnerOnMic -> {
                activity.dialogManager.showOkCancelFlag("KTV模式下退出房间会移除您已点的所有歌曲,确定进行此操作?", false, OwnerOkListenerG(this))
            }
            (AvRoomDataManager.get().isQueuingMicro || AvRoomDataManager.get().isOpenPKMode) && AvRoomDataManager.get().myIsInQueue -> {
                activity.dialogManager.showOkCancelFlag("退出房间将会取消你的报名,确定进行此操作?", false, DialogConfirmListener(this))
            }
            AvRoomDataManager.get().haveStartDragon -> {
                // The matching is cancelled first. Only after clearDragonBar() emits is the
                // message sent and the room left, so exiting waits for that result.
                activity.dialogManager.showOkCancelFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, object : CommonDialog.ActionListener {
                    @SuppressLint("CheckResult")
                    override fun onOk() {
                        activity.clearDragonBar().subscribe {
                            HomePartyPresenter().sendDragonMessage()
                            activity.exitRoomFromMenu()
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }
            else -> {
                // With none of the states above, the room is left at once, with no prompt.
                activity.exitRoomFromMenu()
            }
        }
    }

    private fun setupViews() {
        animationStyle = R.style.style_anim_right_in_out
        setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        reportText.setOnClickListener { v -> onReportClick(v) }
        exitRoomText.setOnClickListener { v -> onExitClick(v) }
        shareRoomText.setOnClickListener { v -> onShareClick(v) }
        miniRoomText.setOnClickListener { v -> onMiniRoomClick(v) }

        recommendListHelper = RecyclerDelegate.Builder<HomeRoomInfo>()
                .setLayoutManager(androidx.recyclerview.widget.LinearLayoutManager(activity))
                .setRecyclerView(recyclerView)
                .setAdapter(exitRoomAdapter)
                .build()
        exitRoomAdapter.setOnItemClickListener { adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view, position -> onRecommendItemClick(adapter, view, position) }
        // Requested once, at construction, for the room id current at that moment.
        recommendDisposable = AvRoomModel.get().getRecommendRoomList(AvRoomDataManager.get().roomId.toString()).subscribe({ list -> onRecommendLoaded(list) }, { error -> onRecommendError(error) })

        // Disposing on dismiss stops a late result from updating the views of a closed popup.
        setOnDismissListener { disposeRecommendOnDismiss() }
    }

    private fun onReportClick(view: android.view.View) {
        // With no current room info, nothing happens: no navigation, no dismiss and no event.
        val roomInfo = AvRoomDataManager.get().mCurrentRoomInfo ?: return
        UserProfileNavigator.openUserReport(activity, roomInfo.uid, "room")
        dismiss()
        StatisticManager.Instance().onEvent("room_more_icon_click", "房间更多按钮点击", mapOf("action" to "举报房间"))
    }

    private fun onExitClick(view: android.view.View) {
        // exitRoom may only show a confirmation, yet the popup is dismissed and the event logged
        // either way, whether or not the room is actually left.
        exitRoom()
        dismiss()
        StatisticManager.Instance().onEvent("room_more_icon_click", "房间更多按钮点击", mapOf("action" to "退出房间"))
    }

    private fun onShareClick(view: android.view.View) {
        EventBus.getDefault().post(ShareRoomEvent())
        dismiss()
        StatisticManager.Instance().onEvent("room_more_icon_click", "房间更多按钮点击", mapOf("action" to "分享房间"))
    }

    private fun onMiniRoomClick(view: android.view.View) {
        // During a game, only the confirmation is shown and the method returns without dismissing
        // or logging; the listener decides what follows.
        if (AvRoomDataManager.get().isSelfGamePlaying) {
            activity.dialogManager.showOkCancelFlag("游戏中最小化房间默认逃跑,确定进行此操作?", false, DialogActionListener(this))
            return
        }
        // Otherwise, minimizing is handed to the activity's back handling.
        activity.onBackPressed()
        dismiss()
        StatisticManager.Instance().onEvent("room_more_icon_click", "房间更多按钮点击", mapOf("action" to "收起房间"))
    }

    private fun onRecommendItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
        val item = exitRoomAdapter.getItem(position)
        // A null item means the click is ignored, with no navigation and no event.
        if (item != null) {
            AVRoomActivity.startRoom(activity, item.uid)
            dismiss()
            // The action value is the recommend label followed directly by the room's erbanNo.
            StatisticManager.Instance().onEvent("room_more_icon_click", "房间更多按钮点击", mapOf("action" to ("为你推荐" + item.erbanNo)))
        }
    }

    private fun onRecommendLoaded(list: List<HomeRoomInfo>?) {
        // A null list and an empty list both show the empty view; the list is still passed to the
        // delegate.
        emptyView.setVisibility(if (list.isNullOrEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
        recyclerView.setVisibility(if (list.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE)
        recommendListHelper.loadData(list)
    }

    private fun onRecommendError(error: Throwable) {
        // A failed load is shown the same way as an empty result.
        emptyView.setVisibility(android.view.View.VISIBLE)
        recyclerView.setVisibility(android.view.View.GONE)
    }

    fun getActivity(): AVRoomActivity {
        return activity
    }


    companion object {

        /**
         * Equivalent to the constructor; the popup is not shown by this call.
         */
        fun create(activity: AVRoomActivity): RoomMorePopup {
            return RoomMorePopup(activity)
        }

        /**
         * OK of the mini-room confirmation during a game: the room is left and the popup closed.
         */
        @JvmStatic
        fun bridgeLeaveAndDismiss(popup: RoomMorePopup) {
            // Unlike the other bridges, this one also dismisses the popup after leaving.
            popup.activity.exitRoomFromMenu()
            popup.dismiss()
        }

        /**
         * OK of the exit confirmation while queued for a mic or a PK.
         */
        @JvmStatic
        fun bridgeLeaveSilently(popup: RoomMorePopup) {
            popup.activity.exitRoomFromMenu()
        }

        /**
         * OK of the exit confirmation during a game.
         */
        @JvmStatic
        fun bridgeLeaveRoomConfirmed(popup: RoomMorePopup) {
            popup.activity.exitRoomFromMenu()
        }

        /**
         * OK of the exit confirmation for a KTV owner on the mic.
         */
        @JvmStatic
        fun bridgeLeaveQuietly(popup: RoomMorePopup) {
            popup.activity.exitRoomFromMenu()
        }
    }
}
