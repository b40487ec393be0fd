package parentmode;

/**
 * Posted when youth (patriarch) mode is switched on or off; the main screen re-picks its tabs.
 */
public class ParentModeEvent {

    private final boolean parentMode;

    public ParentModeEvent(boolean parentMode) {
        this.parentMode = parentMode;
    }

    public boolean isParentMode() {
        return parentMode;
    }
}
