/*
 * Plays a 600 ms squash-and-stretch on a view, scaling both axes together through 1, 0.9, 1.2 and
 * back to 1. busy is true from the call until the animation ends.
 */
package media.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimator {

  private boolean busy;

  public boolean isBusy() {
    return busy;
  }

  public void playBounce(View scope) {
    busy = true;
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(scope, "scaleX", 1f, 0.9f, 1.2f, 1f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(scope, "scaleY", 1f, 0.9f, 1.2f, 1f);
    AnimatorSet set = new AnimatorSet();
    set.setDuration(600);
    set.play(scaleX).with(scaleY);
    set.start();
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Cleared only on end, so a second playBounce before then still sees busy as true.
        busy = false;
      }
    });
  }

}
