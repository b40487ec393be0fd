/*
 * Detects the soft keyboard opening or closing by reading the window's visible display frame on
 * each global layout pass of the activity's decor view. The constructor registers the layout
 * listener, and attach then stores the callback through a weak reference. Each layout pass
 * compares the new visible height with the last recorded one and reports only jumps larger than
 * 200 pixels.
 */
package com.melnerio.app.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class KeyboardHeightHelper {

public interface KeyboardListener {
    void onKeyboardShown(int height);

    void onKeyboardHidden(int height);
}

private View decorView;
/**
 * Visible height at the last reported change. A value of 0 means there is no baseline yet, so the
 * first layout pass only records the height.
 */
private int lastHeight;

private WeakReference<KeyboardListener> listenerRef;

public KeyboardHeightHelper(Activity activity) {
    decorView = activity.getWindow().getDecorView();

    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取到监听器,当监听器为空的时候,不需要进行任何操作
            KeyboardListener keyboardListener = listenerRef.get();
            // When the weakly held listener is gone, the pass does nothing and lastHeight stays as
            // it was.
            if (keyboardListener == null) {
                return;
            }
            Rect rect = new Rect();
            //Android 键盘会盖住部分布局
            //得到视图的可见区域
            decorView.getWindowVisibleDisplayFrame(rect);
            //可见区域高度
            int displayHeight = rect.height();

            if (lastHeight == 0) {
                lastHeight = displayHeight;
                return;
            }
            if (lastHeight == displayHeight) {
                return;
            }

            //可见区域变小超过200
            if (lastHeight-displayHeight > 200) {
                keyboardListener.onKeyboardShown(lastHeight-displayHeight);
                lastHeight = displayHeight;
                return;
            }

            //可见区域变大超过200
            if (displayHeight-lastHeight > 200) {
                keyboardListener.onKeyboardHidden(displayHeight-lastHeight);
                lastHeight = displayHeight;
                return;
            }
        }
    });
}
public static void attach(Activity activity, KeyboardListener keyboardListener) {
    if (activity == null) {
        return;
    }
    new KeyboardHeightHelper(activity).setListener(keyboardListener);
}

private void setListener(KeyboardListener keyboardListener) {
    this.listenerRef = new WeakReference<>(keyboardListener);
}

}
