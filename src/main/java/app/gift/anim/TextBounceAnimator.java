/*
 * Builds a 400 ms bounce for a TextView that scales and fades it at the same time; the caller must
 * start the returned animator.
 */
package app.gift.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

/**
 * @description 使用 ObjectAnimator 和 PropertyValuesHolder 实现复杂动画
 */
public class TextBounceAnimator {

    public static ObjectAnimator createBounceAnimator(TextView textView) {
        // 使用 PropertyValuesHolder 处理多个属性
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 0.8f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 0.8f, 1.0f);
        // With three evenly spaced values, every property hits its middle value halfway through,
        // so the text is smallest and invisible mid-bounce and ends at full size and opacity.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f, 1.0f);

        return ObjectAnimator.ofPropertyValuesHolder(textView, scaleX, scaleY, alpha)
                .setDuration(400);
    }
}
