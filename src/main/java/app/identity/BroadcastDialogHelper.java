package app.identity;

/**
 * Reports an upload's progress while an UploadClient sends it.
 */
public interface BroadcastDialogHelper {
}
