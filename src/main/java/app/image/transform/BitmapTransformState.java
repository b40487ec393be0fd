/*
 * Holds a bitmap together with its size, offset and transform matrix so these values travel as one
 * object.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapTransformState {

    //变换矩阵
    private Matrix matrix;
    //图片资源
    private Bitmap bitmap;
    //bitmap 宽高
    private int width, height;
    //图片偏移量
    private float offsetX, offsetY;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Created on first request, after which the same instance is returned, so edits made to it
     * persist in this state.
     */
    public Matrix getMatrix() {
        if (matrix == null) {
            matrix = new Matrix();
        }
        return matrix;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Offsets are stored as given; nothing here applies them to the matrix.
     */
    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
