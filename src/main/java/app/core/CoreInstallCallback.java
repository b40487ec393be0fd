/*
 * Declares the install-progress hooks: start, an integer error status, byte progress, a success
 * path or a thrown failure, each tagged with its url.
 */
package app.core;

import androidx.annotation.NonNull;

public interface CoreInstallCallback {
    void onStart(@NonNull String url);
    void onError(@NonNull String url, int status);
    void onProgress(@NonNull String url, long downloadBytes, long totalLength);
    void onSuccess(@NonNull String url, String path);
    void onFailure(@NonNull String url, Throwable th);
}
