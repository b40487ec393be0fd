/*
 * Lists the user's room-entry history, with pull-to-refresh, a long-press popup and a clear-all
 * title action. init builds a RecyclerDelegate over the RecyclerView and refresh layout, then
 * loads the full list from UserModel.inRoomRecord. A long press opens a PopupWindow, created
 * lazily and reused, that offers follow-room and delete. Delete and clear-all both go through
 * startDeleteRecord, which deletes on the server, then refreshes the current user, then removes
 * one row or reloads the list. Rx chains are bound to the activity lifecycle.
 */
package com.melnerio.app.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import annotation.TypeId
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.uikit.StatusBarUtil
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.melnerio.app.R
import com.melnerio.app.base.BaseViewBindingActivity
import com.melnerio.app.home.adapter.RoomHistoryListAdapter
import com.melnerio.core.bean.RoomHistoryInfo
import com.melnerio.core.home.model.CollectionRoomModel
import com.melnerio.core.user.UserModel
import com.melnerio.library.utils.ToastUtils
import databinding.ActivityRoomHistoryListBinding
import org.greenrobot.eventbus.EventBus
import app.image.RecyclerDelegate
import app.ui.state.TipViews

/**
 * 房间进出记录
 */
@TypeId(R.layout.activity_room_history_list)
class RoomHistoryListActivity : BaseViewBindingActivity<ActivityRoomHistoryListBinding>() {

  private lateinit var rvDelegate: RecyclerDelegate<RoomHistoryInfo>
  /**
   * Stays null until the first long press, then the same window and its inflated menu are reused
   * for every later row.
   */
  private var popupWindow: PopupWindow? = null

  @SuppressLint("CheckResult")
  override fun init() {
    EventBus.getDefault().register(this)
    initTitleBar("足迹")
    val titleBar = mTitleBar
    if (titleBar != null) {
      val addColor = Color.parseColor("#999999")
      // Added only when the base class provides a title bar; its grey text opens the clear-all
      // confirmation.
      titleBar.addAction(ClearAllAction(this, addColor))
    }
    rvDelegate = RecyclerDelegate.Builder<RoomHistoryInfo>()
      .refreshLayout(binding.refreshLayout)
      .layoutManager(LinearLayoutManager(this))
      .recyclerView(binding.recyclerView)
      .adapter(RoomHistoryListAdapter())
      .emptyView(TipViews.createEmptyView(this, "暂无记录"))
      .build()
    // Pull-to-refresh reruns the full unpaged load.
    binding.refreshLayout.setOnRefreshListener { reloadData(this) }
    rvDelegate.adapter.setOnItemLongClickListener { adapter, view, position ->
      onItemLongClick(
        this,
        adapter,
        view,
        position
      )
    }
    loadData()
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun setStatusBar() {
    super.setStatusBar()
    StatusBarUtil.transparencyBar(this)
    StatusBarUtil.StatusBarLightMode(this)
  }

  override fun needSteepStateBar(): Boolean {
    return true
  }

  companion object {
    private fun reloadData(activity: RoomHistoryListActivity) {
      activity.loadData()
    }

    @SuppressLint("CheckResult")
    fun startDeleteRecord(
      activity: RoomHistoryListActivity,
      recordId: String?,
      position: Int
    ) {
      // The server delete runs first; flatMap waits for it before refreshing the cached current
      // user, and the success callback runs only when both succeed. A failure in either step ends
      // in the network error toast.
      UserModel.get().deleteInRoomRecord(recordId)
        .compose(activity.bindToLifecycle())
        .flatMap {
          val user = UserModel.get().updateCurrentUserInfo()
          user
        }
        .subscribe({
          // A null or empty id is the clear-all case, so the delegate is reloaded with null
          // instead of a single row being removed.
          if (recordId.isNullOrEmpty()) {
            //传入空说明是清空
            activity.rvDelegate.reload(null)
          } else {
            // Uses the row position captured when the popup was opened.
            activity.rvDelegate.adapter.remove(position)
            ToastUtils.show("删除成功!")
          }
        }, {
          ToastUtils.show("操作失败,请检查您的网络再试!")
        })
    }

    @SuppressLint("CheckResult")
    private fun showPopupMenu(
      activity: RoomHistoryListActivity,
      view: View?,
      item: RoomHistoryInfo?,
      position: Int
    ) {
      // The long-press lookup can yield a null item; no menu is shown then.
      if (view == null || item == null) {
        return
      }
      // Highlights the pressed row while the popup is up; the dismiss listener set below clears
      // it.
      view.isActivated = true
      val popup = activity.popupWindow
      val menu: View
      // First use: inflates the menu into a 110 by 86 dp window. The transparent background and
      // focusable flag let back presses and outside touches dismiss it.
      if (popup == null) {
        menu = LayoutInflater.from(activity)
          .inflate(R.layout.popup_room_history, null)
        val popupWindow = PopupWindow(menu, ScreenUtil.dip2px(110f), ScreenUtil.dip2px(86f))
        activity.popupWindow = popupWindow
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isFocusable = true
      } else {
        menu = popup.contentView
      }
      // Both click listeners are set again on every show, so the reused menu always acts on the
      // current item and position.
      menu.findViewById<View>(R.id.tv_collection_room)!!.setOnClickListener { view ->
        onCollectClicked(
          item,
          activity,
          view
        )
      }
      menu.findViewById<View>(R.id.tv_delete)!!.setOnClickListener { view ->
        onDeleteClicked(
          activity,
          item,
          position,
          view
        )
      }
      // 获得位置信息
      val location = IntArray(2)
      view.getLocationInWindow(location)
      val activityPopup = activity.popupWindow!!
      //显示窗口
      activityPopup.showAsDropDown(view, (view.width - ScreenUtil.dip2px(110f)) / 2, -30)
      // Replaced on each show, so it clears the highlight of the row that opened this popup.
      activity.popupWindow!!.setOnDismissListener { view?.isActivated = false }
    }

    private fun onCollectClicked(item: RoomHistoryInfo, activity: RoomHistoryListActivity, view: View) {
      // Errors are shown by doOnError; the empty error callback in subscribe keeps the failure
      // from going unhandled.
      CollectionRoomModel.get()
        .followRoom("1", item.roomUid)
        .compose(activity.bindToLifecycle())
        .doOnError { throwable: Throwable ->
          ToastUtils.show(throwable.message)
        }
        .subscribe({ s: String? ->
          ToastUtils.show("收藏成功!")
        }, {})
      // Dismisses right away without waiting for the follow result.
      activity.popupWindow!!.dismiss()
    }

    private fun onDeleteClicked(
      activity: RoomHistoryListActivity,
      item: RoomHistoryInfo,
      position: Int,
      view: View
    ) {
      // The room uid serves as the record id, and position is kept for removing the row after
      // success.
      startDeleteRecord(activity, item.roomUid.toString(), position)
      activity.popupWindow!!.dismiss()
    }

    fun start(context: Context) {
      context.startActivity(Intent(context, RoomHistoryListActivity::class.java))
    }
  }

  @SuppressLint("CheckResult")
  private fun loadData() {
    // Fetches the whole history in one request with no paging; on failure the delegate is put into
    // its load-error state.
    UserModel.get().inRoomRecord
      .compose(bindToLifecycle())
      .subscribe({ roomHistoryInfoList: List<RoomHistoryInfo> ->
        rvDelegate.setData(
          roomHistoryInfoList,
          true
        )
      }, { throwable: Throwable? -> rvDelegate.setLoadError(true) })
  }

  private fun onItemLongClick(
    activity: RoomHistoryListActivity,
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
  ): Boolean {
    // The nullable cast sends a missing item on to showPopupMenu's null guard.
    showPopupMenu(
      activity,
      view,
      activity.rvDelegate.adapter.getItem(position) as RoomHistoryInfo?,
      position
    )
    // Returning true consumes the long press so it does not also count as a click.
    return true
  }

}
