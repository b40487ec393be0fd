package app.core;

import java.io.File;

/**
 * Carries the install callback, expected MD5 and target path for a download. FileDownloader passes
 * the same file as both download target and cacheFile.
 */
public class DownloadHandler extends FileResponseHandler {
    public final CoreInstallCallback callback;
    public final String name;
    public final File cacheFile;
    public final String expectedMd5;
    public final String targetPath;

    public DownloadHandler(File file, CoreInstallCallback callback, String name, File cacheFile, String expectedMd5, String targetPath) {
        super(file);
        this.callback = callback;
        this.name = name;
        this.cacheFile = cacheFile;
        this.expectedMd5 = expectedMd5;
        this.targetPath = targetPath;
    }
}
