/*
 * Plays a UriSource through a platform MediaPlayer drawn into a TextureView that fills this
 * layout. play replaces any previous player and prepares it asynchronously, reporting BUFFERING
 * and then READY through setState, which stores the state and tells the listener. playWhenReady is
 * remembered and applied once the player is prepared, or at once if it is already READY. The
 * Surface follows the texture's lifecycle and is attached to whichever player exists, and
 * applyResize rescales the texture whenever the video or view size changes.
 */
package com.quaratra.core.player.exo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaratra.core.player.PlaybackState;

import media.UriSource;
import playback.PlayerListener;

/**
 * A video view over the platform media player. play() loads a source (BUFFERING, then READY);
 * playback starts once playWhenReady is set; the end of the clip is ENDED and stop() is IDLE.
 * With resize mode 4 (zoom) the video fills the view and is cropped, otherwise it fits.
 */
public class ExoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * 4 is the only mode with its own behaviour; any other value fits the video inside the view.
     */
    public static final int RESIZE_MODE_ZOOM = 4;

    private final TextureView textureView;
    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private Surface surface;
    @Nullable
    private PlayerListener listener;
    private PlaybackState playbackState = PlaybackState.IDLE;
    private boolean playWhenReady;
    private int resizeMode;

    public ExoPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        MediaPlayer player = mediaPlayer;
        // Before READY the flag is only stored; the prepared callback reads it and starts playback
        // then.
        if (player == null || playbackState != PlaybackState.READY) {
            return;
        }
        if (playWhenReady && !player.isPlaying()) {
            player.start();
        } else if (!playWhenReady && player.isPlaying()) {
            player.pause();
        }
    }

    public void play(UriSource source) {
        // The old player is released first, so its prepared, completion and error callbacks no
        // longer match mediaPlayer and change nothing.
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        setState(PlaybackState.BUFFERING);
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) {
                return;
            }
            setState(PlaybackState.READY);
            if (playWhenReady) {
                mp.start();
            }
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> applyResize(width, height));
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                setState(PlaybackState.ENDED);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                releasePlayer();
                setState(PlaybackState.IDLE);
            }
            return true;
        });
        try {
            player.setDataSource(getContext(), source.getUri());
            // Without a surface yet, onSurfaceTextureAvailable attaches it once the texture
            // exists.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // If setDataSource or prepareAsync fails, the view is left IDLE with no player.
            releasePlayer();
            setState(PlaybackState.IDLE);
        }
    }

    /**
     * Drops the current clip without telling the listener.
     */
    public void clear() {
        releasePlayer();
        playbackState = PlaybackState.IDLE;
    }

    /**
     * Unlike clear, this reports IDLE to the listener.
     */
    public void stop() {
        releasePlayer();
        setState(PlaybackState.IDLE);
    }

    private void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        // The field is cleared before release, so a callback arriving later sees a different
        // player.
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }

    private void setState(PlaybackState state) {
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(state);
        }
    }

    private void applyResize(int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        // Skips while either size is still unknown, which would otherwise divide by zero.
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = viewWidth / (float) videoWidth;
        float scaleY = viewHeight / (float) videoHeight;
        // Example: view 1080x1920 and video 1920x1080 give scaleX 0.5625 and scaleY about 1.78.
        // Fit takes 0.5625, so the matrix scales x by 1 and y by about 0.32, giving a centred
        // 1080x608 band. Zoom takes 1.78, scaling x by about 3.16 and y by 1, which crops the
        // sides.
        float scale = resizeMode == RESIZE_MODE_ZOOM ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Matrix matrix = new Matrix();
        // The texture is stretched to the view first; this brings it back to the video's shape.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            // The video size may already be known if prepare finished before the texture existed.
            applyResize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            applyResize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
        // Set directly rather than through setState, so detaching does not notify the listener.
        playbackState = PlaybackState.IDLE;
    }
}
