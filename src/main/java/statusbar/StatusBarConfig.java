package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles an activity's status bar: its colour, dark or light icons, and whether the content is
 * laid out under it. Each setter applies at once.
 */
public class StatusBarConfig {

    private final Window window;

    public StatusBarConfig(Activity activity) {
        this.window = activity.getWindow();
    }

    public void setStatusBarColor(int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark icons and text, for a light status bar.
     */
    public void setDarkFont(boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The content reaches under the status bar.
     */
    public void setFullScreen(boolean fullScreen) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(fullScreen ? flags | layout : flags & ~layout);
    }
}
