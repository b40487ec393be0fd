/*
 * Subclass of FileDownloadCallback for the core zip. finish runs on the download thread: it
 * unpacks the zip flat into coreDir, deletes the zip and returns coreDir as the path. The other
 * callbacks run on the main thread and forward to the CoreDownloadWrapper. Success and failure
 * first clear the downloader's call so that a new download can be told apart from this one.
 */
package download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the engine core zip and unpacks it into coreDir: every file by its own name, leaving
 * out the libraries built for CPU types other than cpuType.
 */
public class CoreDownloadCallback extends FileDownloadCallback {
    /**
     * The folder names treated as CPU types. Entries under other folders are never filtered.
     */
    private static final List<String> CPU_TYPES = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    private final CoreDownloader downloader;
    private final CoreDownloadWrapper listener;
    private final String cpuType;
    private final String coreDir;

    public CoreDownloadCallback(CoreDownloader downloader, CoreDownloadWrapper listener, String downloadDir, String fileName, String cpuType, String coreDir) {
        super(downloadDir, fileName);
        this.downloader = downloader;
        this.listener = listener;
        this.cpuType = cpuType;
        this.coreDir = coreDir;
    }

    @Override
    String finish(File zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File path = new File(entry.getName());
                File parent = path.getParentFile();
                // Directories are skipped, as are files whose folder is a listed CPU type other
                // than cpuType. With cpuType "arm64-v8a", "lib/x86/a.so" is skipped, while
                // "lib/arm64-v8a/a.so" and "assets/b.jar" are kept.
                if (entry.isDirectory() || (parent != null && CPU_TYPES.contains(parent.getName()) && !parent.getName().equals(cpuType))) {
                    continue;
                }
                // Only the file name is used, so the folder structure is dropped. Two kept entries
                // with the same name end as one file, and the later entry wins.
                try (OutputStream out = new FileOutputStream(new File(coreDir, path.getName()))) {
                    copy(in, out);
                }
            }
        }
        // The zip is deleted only after every entry is written; an IOException above leaves it in
        // place.
        zip.delete();
        return coreDir;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    @Override
    void onInfo(long total) {
        listener.onDownloadInfo(total);
    }

    @Override
    void onProgress(long progress, long max) {
        listener.onDownloadProgress(progress, max);
    }

    @Override
    void onSuccess(String path, long progress, long max) {
        // Cleared before the listener runs, so the downloader shows no call in flight once the
        // result is reported.
        downloader.call = null;
        listener.onDownloadSuccess(path, progress, max);
    }

    @Override
    void onFailure(Throwable t) {
        downloader.call = null;
        listener.onDownloadFailure(t);
    }
}
