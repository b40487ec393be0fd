package com.melnerio.app.ui.setting.bean

import androidx.annotation.DrawableRes
import com.melnerio.app.R

/**
 * A system permission group as the permission list shows it: its name, what the app uses it for,
 * its icon, and the Android permissions that belong to it.
 */
enum class PermissionEntity(
    val alias: String,
    val description: String,
    @DrawableRes val icon: Int,
    private vararg val permissions: String
) {
    CAMERA("相机", "用于拍照上传头像、照片", R.drawable.ic_permission_camera,
        "android.permission.CAMERA"),
    MICROPHONE("麦克风", "用于房间语音、发送语音消息和录制声音", R.drawable.ic_permission_microphone,
        "android.permission.RECORD_AUDIO"),
    STORAGE("存储", "用于选择、保存图片和文件", R.drawable.ic_permission_storage,
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_MEDIA_IMAGES"),
    LOCATION("位置", "用于展示所在城市", R.drawable.ic_permission_location,
        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
    PHONE("电话", "用于识别设备、保障账号安全", R.drawable.ic_permission_phone,
        "android.permission.READ_PHONE_STATE"),
    NOTIFICATION("通知", "用于接收消息提醒", R.drawable.ic_permission_notification,
        "android.permission.POST_NOTIFICATIONS");

    companion object {
        /** The group a permission belongs to; null for one the list does not show. */
        fun fromPermission(permission: String): PermissionEntity? =
            values().firstOrNull { permission in it.permissions }
    }
}
