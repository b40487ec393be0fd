/*
 * Handles a tap on a mic position's dialog button. If the mic is muted, a super admin gets a toast
 * and anyone else asks the presenter to openMic(index). Otherwise it calls operateRoom(3) and then
 * closeMic(index). When the presenter is null, each call is skipped.
 */
package com.melnerio.app.avroom.fragment

import com.melnerio.app.avroom.presenter.BaseRoomPresenter
import com.melnerio.app.ui.widget.DialogButton
import com.melnerio.core.bean.RoomMicInfo
import com.melnerio.core.super_admin.util.SuperAdminUtil
import com.melnerio.library.utils.ToastUtils

/**
 * 点击麦位监听器
 *
 * @param info 麦位数据
 * @param fragment 当前的Fragment
 */
class MicClickListener(private val info: RoomMicInfo, private val fragment: BaseRoomFragment<*, *>, private val index: Int) : DialogButton.ButtonClickListener {
    override fun onClick() {
        if (info.isMicMute) {
            if (SuperAdminUtil.isSuperAdmin()) {
                ToastUtils.show("超管不能操作")
            } else {
                (fragment.mvpPresenter as BaseRoomPresenter<*>?)?.openMic(index)
            }
        } else {
            (fragment.mvpPresenter as BaseRoomPresenter<*>?)?.operateRoom(3)
            (fragment.mvpPresenter as BaseRoomPresenter<*>?)?.closeMic(index)
        }
    }
}
