// Stand-in for Tencent VAP 2.x (com.tencent.qgame.animplayer): reads a VAP video's vapc config and times its frames and loops, telling its IAnimListener; it decodes no video.
package com.tencent.qgame.animplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Play reads the whole source on a worker thread and searches it for the vapc box, then on the
 * main thread runs a ValueAnimator over the frame indexes that calls onVideoRender once per
 * animation step; unlike VAP, which decodes each frame and draws it into the view, nothing is ever
 * drawn here.
 */
public class AnimView extends FrameLayout {
    private static final int FAILED_READ = 1;
    private static final int FAILED_CONFIG = 2;

    private IAnimListener animListener;
    private int playLoop = 1;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private ValueAnimator animator;
    private int playId;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setLoop(int playLoop) {
        this.playLoop = playLoop;
    }

    /**
     * The scale type is only stored: with nothing drawn it changes nothing, whereas VAP uses it to
     * fit the video into the view.
     */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isRunning() {
        return animator != null;
    }

    public void startPlay(File file) {
        play(() -> new FileInputStream(file));
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        play(() -> assetManager.open(assetsPath));
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void play(final Source source) {
        stopPlay();
        final int id = ++playId;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            AnimConfig config = null;
            int errorType = FAILED_CONFIG;
            String error = "vapc box not found";
            try (InputStream in = source.open()) {
                config = readConfig(in);
            } catch (IOException | JSONException e) {
                errorType = FAILED_READ;
                error = e.toString();
            }
            final AnimConfig found = config;
            final int failedType = errorType;
            final String failure = error;
            main.post(() -> {
                if (id == playId) {
                    start(found, failedType, failure);
                }
            });
        }, "AnimView").start();
    }

    private void start(final AnimConfig config, int errorType, String error) {
        if (config == null) {
            if (animListener != null) {
                animListener.onFailed(errorType, error);
            }
            return;
        }
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            return;
        }
        animator = ValueAnimator.ofInt(0, config.getTotalFrames() - 1);
        animator.setDuration(config.getTotalFrames() * 1000L / config.getFps());
        animator.setRepeatCount(Math.max(playLoop, 1) - 1);
        animator.addUpdateListener(animation -> {
            if (animListener != null) {
                animListener.onVideoRender((Integer) animation.getAnimatedValue(), config);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (animListener != null) {
                    animListener.onVideoComplete();
                    animListener.onVideoDestroy();
                }
            }
        });
        if (animListener != null) {
            animListener.onVideoStart();
        }
        animator.start();
    }

    public void stopPlay() {
        playId++;
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.removeAllListeners();
            running.removeAllUpdateListeners();
            running.cancel();
            if (animListener != null) {
                animListener.onVideoDestroy();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /** The vapc box holds JSON: {"info": {"f": frames, "fps": rate, "w": width, "h": height, ...}}. */
    static AnimConfig readConfig(InputStream in) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        byte[] bytes = out.toByteArray();
        for (int i = 4; i + 4 <= bytes.length; i++) {
            if (bytes[i] == 'v' && bytes[i + 1] == 'a' && bytes[i + 2] == 'p' && bytes[i + 3] == 'c') {
                int size = (bytes[i - 4] & 0xff) << 24 | (bytes[i - 3] & 0xff) << 16 | (bytes[i - 2] & 0xff) << 8 | (bytes[i - 1] & 0xff);
                if (size < 8 || i - 4 + size > bytes.length) {
                    continue;
                }
                JSONObject info = new JSONObject(new String(bytes, i + 4, size - 8, StandardCharsets.UTF_8)).getJSONObject("info");
                int frames = info.getInt("f");
                int fps = info.optInt("fps", 20);
                if (frames <= 0 || fps <= 0) {
                    return null;
                }
                return new AnimConfig(frames, fps, info.optInt("w"), info.optInt("h"));
            }
        }
        return null;
    }
}
