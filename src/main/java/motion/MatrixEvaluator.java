package motion;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

/**
 * A custom evaluator that can be used with ObjectAnimators for animating matrices. Each of the nine
 * matrix values is interpolated linearly between the start and end matrix.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
  /**
   * Scratch buffers are reused on every call, so no arrays are allocated per animation frame.
   */
  private final float[] startValues = new float[9];

  private final float[] endValues = new float[9];
  private final Matrix result = new Matrix();

  /**
   * Returns the transformation matrix that represents the given progress of the animation between
   * a start and end matrix. The same <code>Matrix</code> instance is reused between calls.
   *
   * @param fraction Normalized progress between start and end states where 0 <= fraction <= 1.
   * @param startValue Starting matrix.
   * @param endValue Ending matrix.
   * @return The <code>Matrix</code> instance holding the interpolated matrix state.
   */
  @NonNull
  @Override
  public Matrix evaluate(float fraction, @NonNull Matrix startValue, @NonNull Matrix endValue) {
    startValue.getValues(startValues);
    endValue.getValues(endValues);
    for (int i = 0, length = 9; i < length; i++) {
      // Results overwrite endValues in place, and each index is read before it is written. For
      // example, start 0, end 10 and fraction 0.25 give 2.5.
      endValues[i] = startValues[i] + fraction * (endValues[i] - startValues[i]);
    }
    // Every call returns the same shared matrix, so copy it if it must outlive the next evaluate.
    result.setValues(endValues);
    return result;
  }
}
