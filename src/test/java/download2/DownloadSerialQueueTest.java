package download2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Downloads queued one after another (the app's update download goes through this queue). */
@RunWith(RobolectricTestRunner.class)
public class DownloadSerialQueueTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void queuedDownloadsRunOneByOneAndLandInTheirFiles() throws Exception {
        // The provider the manifest declares gives OkDownload its context.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().equals("/a.apk") ? "first" : "second";
                // A HEAD request gets the headers only.
                return request.getMethod().equals("HEAD")
                        ? new MockResponse().setHeader("Content-Length", body.length())
                        : new MockResponse().setBody(body);
            }
        });
        server.start();
        List<String> ended = new ArrayList<>();
        DownloadSerialQueue queue = new DownloadSerialQueue(new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                ended.add(task.getFilename() + " " + cause);
            }
        });
        File dir = folder.getRoot();
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        queue.enqueue(new DownloadTask.Builder(server.url("/a.apk").toString(), dir).setFilename("a.apk").build());
        queue.enqueue(new DownloadTask.Builder(server.url("/b.apk").toString(), dir).setFilename("b.apk").build());

        for (int i = 0; i < 500 && ended.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.shutdown();

        assertEquals(List.of("a.apk COMPLETED", "b.apk COMPLETED"), ended);
        assertEquals("first", new String(Files.readAllBytes(new File(dir, "a.apk").toPath()), StandardCharsets.UTF_8));
        assertEquals("second", new String(Files.readAllBytes(new File(dir, "b.apk").toPath()), StandardCharsets.UTF_8));
        assertEquals(0, queue.getCurrentTaskId());
    }
}
