package com.melnerio.library.luban;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Compresses images in the way the caller sets up: each image at least leastCompressSize KB is
 * scaled to at most maxSize pixels on its longer side and re-encoded as JPEG until it is under
 * mostCompressSize KB; smaller images are kept as they are. Uses image.ImageCompressor for the work.
 */
public class ImageCompressor {
    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int leastCompressSize = 100;
    private String outPath;
    private boolean focusAlpha;
    private int maxSize = 2340;
    private int mostCompressSize = 640;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor from(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor loadPath(String path) {
        paths.add(path);
        return this;
    }

    public ImageCompressor loadPaths(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public ImageCompressor leastCompressSize(int kb) {
        this.leastCompressSize = kb;
        return this;
    }

    /** The folder for the compressed files; null puts them in the app's cache folder. */
    public ImageCompressor outPath(String outPath) {
        this.outPath = outPath;
        return this;
    }

    /** Whether transparency matters; images with it (PNG, WebP) are then kept as they are. */
    public ImageCompressor focusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public ImageCompressor maxSize(int px) {
        this.maxSize = px;
        return this;
    }

    public ImageCompressor mostCompressSize(int kb) {
        this.mostCompressSize = kb;
        return this;
    }

    /** The resulting files, in the order the paths were given; an image that fails throws. */
    public List<File> compress() {
        File dir = outPath != null ? new File(outPath) : new File(context.getCacheDir(), "luban");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        List<File> result = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            String lower = path.toLowerCase();
            boolean keepAlpha = focusAlpha && (lower.endsWith(".png") || lower.endsWith(".webp"));
            if (source.length() < leastCompressSize * 1024L || keepAlpha) {
                result.add(source);
                continue;
            }
            String name = "compress_" + System.nanoTime() + ".jpg";
            String out = image.ImageCompressor.compressImage(path, dir, name, maxSize, mostCompressSize * 1024L);
            if (out == null) {
                throw new IllegalStateException("Cannot compress " + path);
            }
            result.add(new File(out));
        }
        return Collections.unmodifiableList(result);
    }
}
