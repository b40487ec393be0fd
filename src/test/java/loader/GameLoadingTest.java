package loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import base.app.game.fsm.loading.stage.model.LoadStage;
import config.GameConfig;
import download.DownloadFactory;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import sdk.SdkHolder;
import tech.sud.mgp.core.GameInfo;

/** A mini-game's engine core and package are downloaded; an installed core is not downloaded again; a package the server hasn't fails its stage. */
@RunWith(RobolectricTestRunner.class)
public class GameLoadingTest {

    static class Steps implements GameLoader.Callback, LoaderEvents.StageCallback {
        final List<String> ends = new ArrayList<>();

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onProgress(LoadStage stage, long progress, long max) {
        }

        @Override
        public void onSuccess(LoadStage stage) {
            ends.add(stage + " ok");
        }

        @Override
        public void onError(LoadStage stage, int code, String message) {
            ends.add(stage + " failed: " + message);
        }
    }

    @Test
    public void theCoreAndThePackageAreDownloadedAndTheInstalledCoreIsKept() throws Exception {
        MockWebServer server = new MockWebServer();
        GameInfo game = serveGame(server, 7);
        Context context = RuntimeEnvironment.getApplication();
        DownloadFactory factory = new DownloadFactory(context);
        Steps steps = new Steps();

        new CoreLoader(context, factory, steps).load(game, new Bundle());
        waitFor(steps, 1);
        new PackageLoader(context, factory, steps).load(game, new Bundle());
        waitFor(steps, 2);
        new CoreLoader(context, factory, steps).load(game, new Bundle());
        waitFor(steps, 3);
        server.shutdown();

        assertEquals(List.of("LoadCore ok", "LoadPackage ok", "LoadCore ok"), steps.ends);
        assertEquals("native", new String(Files.readAllBytes(new File(game.etCorePath, "libegret.so").toPath()), StandardCharsets.UTF_8));
        assertEquals("game package", new String(Files.readAllBytes(new File(game.etGamePath).toPath()), StandardCharsets.UTF_8));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aPackageTheServerHasNotFailsItsStage() throws Exception {
        MockWebServer server = new MockWebServer();
        GameInfo game = serveGame(server, 7);
        game.url = game.eUrl = server.url("/gone.rpk").toString();
        Context context = RuntimeEnvironment.getApplication();
        Steps steps = new Steps();

        new PackageLoader(context, new DownloadFactory(context), steps).load(game, new Bundle());
        waitFor(steps, 1);
        server.shutdown();

        assertTrue(steps.ends.toString(), steps.ends.get(0).startsWith("LoadPackage failed: "));
    }

    @Test
    public void aDeviceWhoseCoreUrlIsEmptyGetsTheArm64Core() throws Exception {
        MockWebServer server = new MockWebServer();
        GameInfo game = serveGame(server, 7);
        GameConfig.CpuUrls urls = SdkHolder.config.sdkConfig.cpuUrls;
        urls.armeabiV7aUrl = urls.x86Url = urls.x86_64Url = "";
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
        Context context = RuntimeEnvironment.getApplication();
        Steps steps = new Steps();

        new CoreLoader(context, new DownloadFactory(context), steps).load(game, new Bundle());
        waitFor(steps, 1);
        server.shutdown();

        assertEquals(List.of("LoadCore ok"), steps.ends);
    }

    /**
     * Serves a game's engine core (a zip of its jar and library) and its package from server, and
     * sets the SDK's settings to them: the game as the SDK's server would hand it.
     */
    public static GameInfo serveGame(MockWebServer server, long mgId) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("egret-dex.jar"));
            out.write("dex".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("libegret.so"));
            out.write("native".getBytes(StandardCharsets.UTF_8));
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/core.zip")
                        ? new MockResponse().setBody(new Buffer().write(zip.toByteArray()))
                        : request.getPath().equals("/game.rpk") ? new MockResponse().setBody("game package")
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        GameConfig.CpuUrls urls = new GameConfig.CpuUrls();
        urls.arm64V8aUrl = urls.armeabiV7aUrl = urls.x86Url = urls.x86_64Url = server.url("/core.zip").toString();
        urls.version = "1.0";
        urls.key = "key";
        SdkHolder.config = new GameConfig();
        SdkHolder.config.sdkConfig = new GameConfig.SdkConfig();
        SdkHolder.config.sdkConfig.cpuUrls = urls;
        GameInfo game = new GameInfo();
        game.mgId = mgId;
        game.url = game.eUrl = server.url("/game.rpk").toString();
        return game;
    }

    private static void waitFor(Steps steps, int count) throws InterruptedException {
        for (int i = 0; i < 500 && steps.ends.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
