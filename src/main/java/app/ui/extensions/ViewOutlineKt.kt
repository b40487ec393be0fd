package app.ui.extensions

import android.os.Build
import android.view.View
import com.quaratra.utils.RoundRectOutline

/**
 * 给 View（或其子类）设置一个圆角 Outline，并开启裁剪
 *
 * @param radius 圆角半径
 */
fun <T> T.setRoundedOutline(radius: Int) where T : View {

    // Outline clipping exists only from Lollipop; below it this does nothing and corners stay
    // square.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        // 1. 先处理 outlineProvider
        if (outlineProvider == null || outlineProvider !is RoundRectOutline) {
            // 还没有圆角 provider：直接设置一个
            outlineProvider = RoundRectOutline(radius.toFloat())
        } else {
            // 已经是圆角 provider，只更新半径
            (outlineProvider as RoundRectOutline).setRadius(radius.toFloat())
        }

        // 2. 开启裁剪，让子 View 也跟着被圆角裁剪
        clipToOutline = true
    }
}
