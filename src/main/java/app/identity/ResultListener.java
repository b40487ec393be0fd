/*
 * Receives success or failure for a record id, and byte progress.
 */
package app.identity;

public interface ResultListener {

    void onSuccess(String recordId);

    void onFailure(String recordId);

    void onProgress(long bytesWritten, long totalSize);
}
