/*
 * Declares one factory method that builds an AnimatorSet for a view inside a GiftFrameLayout; each
 * implementation picks the animation.
 */
package app.gift.anim;

import android.animation.AnimatorSet;
import android.view.View;

import com.melnerio.app.ui.gift.widget.GiftFrameLayout;

// 抽象工厂：定义创建动画的接口
public interface GiftAnimatorFactory {
    AnimatorSet createAnimator(GiftFrameLayout giftFrameLayout,
                               View view);
    
}
