// Stand-in for SVGAPlayer-Android 2.6 (com.opensource.svgaplayer): loads an .svga movie from a URL or the assets and reads its size, fps and frame count.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });
    private static final SVGAParser SHARED = new SVGAParser(null);
    static Context appContext;

    private Context context;

    public SVGAParser(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            appContext = this.context;
        }
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        appContext = this.context;
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    /**
     * Downloads the movie again on every call and returns nothing, whereas the library's parser
     * keeps downloaded movies in a cache and returns a function that cancels the download.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback, PlayCallback playCallback) {
        EXECUTOR.execute(() -> {
            try {
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(20_000);
                connection.setReadTimeout(20_000);
                if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + " for " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    complete(decode(readAll(in)), callback);
                }
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        final Context ctx = context != null ? context : appContext;
        EXECUTOR.execute(() -> {
            if (ctx == null) {
                fail(callback);
                return;
            }
            try (InputStream in = ctx.getAssets().open(name)) {
                complete(decode(readAll(in)), callback);
            } catch (IOException | RuntimeException e) {
                fail(callback);
            }
        });
    }

    private void complete(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(entity));
        }
    }

    private void fail(final ParseCompletion callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onError);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** SVGA 1.x is a zip holding movie.spec (JSON); SVGA 2.x is a zlib-packed protobuf MovieEntity. */
    static SVGAVideoEntity decode(byte[] bytes) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().equals("movie.spec")) {
                        return fromSpec(new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8)));
                    }
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
            throw new IOException("no movie.spec");
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(bytes))) {
            // Reads only the size and timing fields from the protobuf, whereas the library decodes
            // the whole MovieEntity, including its sprites, images and audio.
            return fromMovieEntity(readAll(in));
        }
    }

    private static SVGAVideoEntity fromSpec(JSONObject spec) throws IOException {
        JSONObject movie = spec.optJSONObject("movie");
        JSONObject viewBox = movie == null ? null : movie.optJSONObject("viewBox");
        if (viewBox == null) {
            throw new IOException("no movie in movie.spec");
        }
        return entity(viewBox.optDouble("width", 0), viewBox.optDouble("height", 0), movie.optInt("fps", 20), movie.optInt("frames", 0));
    }

    /** Reads MovieEntity.params (field 2): viewBoxWidth 1, viewBoxHeight 2 (floats), fps 3, frames 4. */
    private static SVGAVideoEntity fromMovieEntity(byte[] movie) throws IOException {
        ProtoReader reader = new ProtoReader(movie, 0, movie.length);
        while (reader.hasMore()) {
            int tag = (int) reader.varint();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = (int) reader.varint();
                ProtoReader params = new ProtoReader(movie, reader.pos, reader.pos + length);
                double width = 0;
                double height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasMore()) {
                    int field = (int) params.varint();
                    switch (field) {
                        case (1 << 3) | 5: width = Float.intBitsToFloat(params.fixed32()); break;
                        case (2 << 3) | 5: height = Float.intBitsToFloat(params.fixed32()); break;
                        case (3 << 3): fps = (int) params.varint(); break;
                        case (4 << 3): frames = (int) params.varint(); break;
                        default: params.skip(field & 7);
                    }
                }
                return entity(width, height, fps, frames);
            }
            reader.skip(tag & 7);
        }
        throw new IOException("no movie params");
    }

    private static SVGAVideoEntity entity(double width, double height, int fps, int frames) throws IOException {
        // This stub turns a movie without fps or frames into an onError callback, whereas the
        // library's parser completes with such a movie rather than rejecting it.
        if (fps <= 0 || frames <= 0) {
            throw new IOException("movie has no frames");
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static final class ProtoReader {
        private final byte[] data;
        private final int end;
        private int pos;

        ProtoReader(byte[] data, int start, int end) throws IOException {
            if (end > data.length || start > end) {
                throw new IOException("truncated movie");
            }
            this.data = data;
            this.pos = start;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        private int next() throws IOException {
            if (pos >= end) {
                throw new IOException("truncated movie");
            }
            return data[pos++] & 0xff;
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                int b = next();
                value |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("bad varint");
        }

        int fixed32() throws IOException {
            return next() | next() << 8 | next() << 16 | next() << 24;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: pos += (int) varint(); break;
                case 5: pos += 4; break;
                default: throw new IOException("bad wire type " + wireType);
            }
            if (pos > end) {
                throw new IOException("truncated movie");
            }
        }
    }

    public static final class Companion {
        public SVGAParser shareParser() {
            return SHARED;
        }
    }

    public interface ParseCompletion {
        /**
         * The empty default lets a caller skip onComplete in this stub, whereas in the library
         * both methods of ParseCompletion must be implemented.
         */
        default void onComplete(SVGAVideoEntity videoItem) {
        }

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }
}
