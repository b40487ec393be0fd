package app.ui.extensions

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * 从 Context 中解析出 Lifecycle
 * 支持：
 * - Activity（本身是 LifecycleOwner）
 * - Lifecycle
 * - ContextWrapper（递归取 baseContext）
 */
fun Context?.findLifecycle(): Lifecycle? {
    if (this == null) return null

    // Order matters: a LifecycleOwner that is also a ContextWrapper returns its own lifecycle
    // before being unwrapped.
    return when (val subject: Any = this) {
        // 直接拿到 Lifecycle
        is Lifecycle -> subject

        // Activity 通常是 LifecycleOwner
        is LifecycleOwner -> subject.lifecycle

        // 装饰后的 Context：ContextThemeWrapper 是 ContextWrapper 子类，也会命中这里
        is ContextWrapper ->
            subject.baseContext.findLifecycle()

        // 其他类型
        else -> null
    }
}
