package ext;

import android.view.View;

/**
 * A shown flag as a view visibility: true is VISIBLE, false GONE.
 */
public final class BoolToVisibility {

    private BoolToVisibility() {
    }

    public static int toVisibility(boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }
}
