package dialog;

/**
 * A picker of a screen's tabs; its host learns the chosen tab's position through
 * {@link OnTabSelectListener}.
 */
public class TabSelectDialog {

    public interface OnTabSelectListener {
        void onTabSelect(int position);
    }
}
