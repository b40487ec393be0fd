package app.refresh;

import android.view.View;

/**
 * Given the content view, reports whether it can still scroll in each direction.
 */
public interface ScrollChecker{

    /**
     * Whether it is possible for the child view of this layout to
     * scroll up.
     */
    boolean canChildScrollUp(View layerContentView);

    /**
     * Whether it is possible for the child view of this layout to
     * scroll down.
     */
    boolean canChildScrollDown(View layerContentView);

}
