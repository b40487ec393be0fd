package voicematch;

/**
 * The retry button of the voice bottle screen's status page.
 */
public interface RoomExitDialogListener {
    void onRetry();
}
