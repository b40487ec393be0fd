/*
 * Data holder for a shape: a float array of points, a bounding RectF and an integer radius.
 */
package app.view.layout;

import android.graphics.RectF;

public class ShapeInfo {

    private float points[];
    private RectF bounds;
    private int radius;

    public float[] getPoints() {
        // Lazily substitutes an empty array so callers never get null, even after setPoints(null).
        if (points == null) {
            points = new float[0];
        }
        return points;
    }

    public RectF getBounds() {
        // Likewise, a zero-size rect at the origin replaces missing bounds.
        if (bounds == null) {
            bounds = new RectF(0, 0, 0, 0);
        }
        return bounds;
    }

    public int getRadius() {
        return radius;
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
