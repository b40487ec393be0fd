package app.ui.extensions

import android.os.Build
import android.view.View
import com.quaratra.utils.ShapeViewOutlineProvider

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
        if (outlineProvider == null || outlineProvider !is ShapeViewOutlineProvider.Round) {
            // 还没有圆角 provider：直接设置一个
            outlineProvider = ShapeViewOutlineProvider.Round(radius)
        } else {
            // 已经是圆角 provider，只更新半径
            (outlineProvider as ShapeViewOutlineProvider.Round).setRadius(radius)
        }

        // 2. 开启裁剪，让子 View 也跟着被圆角裁剪
        clipToOutline = true
    }
}
