/*
 * Reports which of the app's requested platform permissions are currently granted, and opens a
 * system or vendor screen where the user can change them. getAppPermissions filters the
 * permissions declared in the manifest, checks each one at runtime and maps it to a
 * PermissionEntity. openPermissionSettings chooses a screen by device brand. The vendor paths fall
 * back to the generic app-details screen when their intent cannot be started.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.microquation.linkedme.android.v4.ContextCompatLKMe
import com.melnerio.app.ui.setting.bean.PermissionEntity

class PermissionHelper {

    fun getAppPermissions(context: Context): List<PermissionEntity> {
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions
        // Only names starting with "android.permission" are kept; if nothing is requested the
        // chain stays null and an empty list is returned.
        val permissions = requestedPermissions?.filter { it.startsWith("android.permission") }
        // Before Android M, permissions were granted at install time, so every requested one
        // counts as granted there.
        val grantedPermissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissions
        } else {
            permissions?.filter { ContextCompatLKMe.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        }
        val permissionList = ArrayList<PermissionEntity>()
        grantedPermissions?.forEach { permission ->
            val permissionEntity = PermissionEntity.fromPermission(permission)
            // Permissions for which fromPermission returns null are skipped, and contains() uses
            // equals, so several permissions that map to an equal entity appear only once.
            if (permissionEntity != null && !permissionList.contains(permissionEntity)) {
                permissionList.add(permissionEntity)
            }
        }
        return permissionList
    }


    fun openPermissionSettings(context: Context) {
        // Build.BRAND is lowercased, so brand matching ignores case; a null or unmatched brand
        // reaches the else branch.
        val brand = Build.BRAND?.lowercase()
        when (brand){
            "xiaomi" -> {
                openMiuiPermissionSettings(context)
            }
            "redmi" -> {
                openMiuiPermissionSettings(context)
            }
            "meizu" -> {
                openMeizuPermissionSettings(context)
            }
            "honor" -> {
                openAppDetailSettings(context)
            }
            "huawei" -> {
                openAppDetailSettings(context)
            }
            else -> {
                openAppDetailSettings(context)
            }
        }

    }

    private fun openAppDetailSettings(context: Context) {
        val localIntent = Intent()
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From GINGERBREAD up, the standard app-details action with a package: URI is used; the
        // else-if covers only older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.data = Uri.fromParts("package", context.packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.action = Intent.ACTION_VIEW
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
        }
        context.startActivity(localIntent)
    }

    /**
     * 魅族手机打开权限设置界面
     */
    private fun openMeizuPermissionSettings(context: Context) {
        // If this vendor intent cannot be started, the stack trace is printed and the generic
        // app-details screen opens instead.
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", "com.example.voice")
            context.startActivity(intent)
        } catch (ex: Exception) {
            ex.printStackTrace()
            openAppDetailSettings(context)
        }
    }

    /**
     * MIUI 系统中打开权限设置界面
     */
    private fun openMiuiPermissionSettings(context: Context) {
        // Two vendor activities are tried in turn, then the generic app-details screen.
        // startActivity throws when an activity cannot be resolved, and that exception triggers
        // each fallback.
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                intent.putExtra("extra_pkgname", context.packageName)
                context.startActivity(intent)
            } catch (ex: Exception) {
                openAppDetailSettings(context)
            }
        }
    }

    companion object {
        /**
         * The class holds no state, so one shared instance can serve all callers.
         */
        val instance = PermissionHelper()
    }
}
