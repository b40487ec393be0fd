/*
 * Runs FileDownloader against a MockWebServer that serves two bodies in order. The expected MD5 is
 * computed from the first body, so the first download should be saved. The second download reuses
 * that MD5 for a different body and should fail. The end callbacks are recorded in order in one
 * list, and the saved file's content is checked at the end.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The runtime's file downloads: a file whose MD5 matches lands at its path, one that differs fails. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aDownloadLandsAtItsPathOnlyWhenItsMd5Matches() throws Exception {
        MockWebServer server = new MockWebServer();
        // MockWebServer serves responses in the order they were queued, whatever path is asked
        // for. So the first request gets the matching body and the second gets the tampered one.
        server.enqueue(new MockResponse().setBody("core detail"));
        server.enqueue(new MockResponse().setBody("tampered"));
        server.start();
        FileDownloader downloader = new FileDownloader(folder.newFolder("cache").getPath());
        String md5 = Md5Util.md5String("core detail");
        File good = new File(folder.getRoot(), "detail.json");
        List<String> ends = new ArrayList<>();
        CoreInstallCallback callback = new CoreInstallCallback() {
            @Override
            public void onStart(@NonNull String url) {
            }

            @Override
            public void onError(@NonNull String url, int status) {
            }

            @Override
            public void onProgress(@NonNull String url, long downloadBytes, long totalLength) {
            }

            @Override
            public void onSuccess(@NonNull String url, String path) {
                ends.add("saved " + path);
            }

            @Override
            public void onFailure(@NonNull String url, Throwable th) {
                ends.add("failed " + th.getMessage());
            }
        };

        downloader.download("rt_core_download", server.url("/detail.json").toString(), md5, good.getPath(), callback);
        // Each download has to end before the next one starts, so the two results land in the list
        // in a fixed order.
        waitFor(ends, 1);
        downloader.download("rt_core_download", server.url("/other.json").toString(), md5, new File(folder.getRoot(), "other.json").getPath(), callback);
        waitFor(ends, 2);
        server.shutdown();

        assertEquals(List.of("saved " + good.getPath(), "failed md5 mismatch"), ends);
        assertEquals("core detail", new String(Files.readAllBytes(good.toPath()), StandardCharsets.UTF_8));
    }

    private static void waitFor(List<String> ends, int count) throws InterruptedException {
        for (int i = 0; i < 500 && ends.size() < count; i++) {
            // Runs the tasks queued on the main looper, so any callbacks posted there are
            // delivered. The loop tries up to 500 times at 10 ms each, about 5 seconds; after that
            // the asserts report what arrived.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
