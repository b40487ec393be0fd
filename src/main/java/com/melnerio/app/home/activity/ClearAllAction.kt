/*
 * Title-bar text action that opens a confirmation dialog for clearing the room-entry history;
 * clearAll runs the clear through RoomHistoryListActivity.
 */
package com.melnerio.app.home.activity

import android.view.View
import com.melnerio.app.base.TitleBar
import app.home.ui.RoomHistoryConfirmListener

/**
 * <pre>
 *      desc   : 清理菜单
 *      name   : ClearAllAction
 */
class ClearAllAction
  (private val activity: RoomHistoryListActivity, textColor: Int) :
  TitleBar.TextAction("全部清除", textColor) {
  public override fun performAction(view: View) {
    activity.dialogManager.showTitledDialog("确定清空进房记录吗？", "清空", "手滑了", RoomHistoryConfirmListener(activity))
  }

  companion object {
    @JvmStatic
    fun clearAll(activity: RoomHistoryListActivity) {
      // A null record id means clear-all, so position -1 is never used for removing a row.
      RoomHistoryListActivity.startDeleteRecord(activity, null, -1)
    }
  }
}
