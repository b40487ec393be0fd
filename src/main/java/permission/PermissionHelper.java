/*
 * Checks runtime permissions and interprets the user's answer. checkPermissions requests only the
 * permissions not yet granted, using request code 12, and returns whether all of them were already
 * granted. The activity's permission-result callback then passes the arrays to
 * handlePermissionResult. That method reports, through PermissionCallback, either success, a case
 * where a rationale should be shown, or a denial.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * 检测权限，无授权弹出授权请求
     */
    public static boolean checkPermissions(Activity activity, String... permissions) {
        // With no permissions passed, the loop does nothing and true is returned without a
        // request.
        boolean hasPermission = true;
        List<String> denyList = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                denyList.add(permission);
            }
        }
        if (!hasPermission) {
            requestPermissions(activity, 12, denyList.toArray(new String[denyList.size()]));
        }
        return hasPermission;
    }

    /**
     * 处理权限询问结果
     */
    public static void handlePermissionResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionCallback callback) {
        int grantResultsLength = grantResults.length;
        List<Integer> denyIndexArr = new ArrayList<>();
        // An empty grantResults leaves the deny list empty, so it is reported through onSuccess.
        if (grantResultsLength > 0) {
            for (int i = 0; i < grantResultsLength; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyIndexArr.add(i);
                }
            }
        }

        if (denyIndexArr.size() == 0) {
            callback.onSuccess();
        } else {
            checkRationaleAt(activity, callback, permissions, denyIndexArr, 0);
        }
    }

    /**
     * Walks the denied permissions in order. The first one for which a rationale should be shown
     * triggers onShouldShow and stops the walk; if none qualifies, onFailed fires. For example,
     * with denied indices [0, 2], rationale false for index 0 and true for index 2, the result is
     * onShouldShow.
     */
    private static void checkRationaleAt(Activity activity, PermissionCallback callback, String[] permissions, List<Integer> denyIndexArr, int index) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[denyIndexArr.get(index)])) {
            callback.onShouldShow();
        } else {
            if (index < denyIndexArr.size() - 1) {
                checkRationaleAt(activity, callback, permissions, denyIndexArr, index + 1);
            } else {
                // 拒绝且不会再询问
                callback.onFailed();
            }
        }
    }


    private static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Each handlePermissionResult call ends in exactly one of these three methods.
     */
    public interface PermissionCallback {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }
}
