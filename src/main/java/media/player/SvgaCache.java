/*
 * Lazily creates one shared cache holding four SVGA drawables: a primary and a secondary copy
 * decoded from each of two asset files, bottle and bubble. preload decodes only the missing ones,
 * one after another on the io scheduler, and emits an empty string when done. startKeepAlive
 * schedules a full clear 90 seconds later and stopKeepAlive cancels it. The clear also drops the
 * singleton, so the next getInstance builds a fresh, empty cache. Everything is skipped below
 * Android N.
 */
package media.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.schedulers.Schedulers;

public class SvgaCache {

  private static SvgaCache instance;

  private SVGADrawable primaryBottle;
  private SVGADrawable secondaryBottle;
  private SVGADrawable primaryBubble;
  private SVGADrawable secondaryBubble;

  private boolean keepAlive;

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      clearCache();
    }
  };

  private SvgaCache() {
    // no-op
  }

  public static SvgaCache getInstance() {
    // Not synchronized; the instance is also recreated after clearCache nulls it.
    if (instance == null) {
      instance = new SvgaCache();
    }
    return instance;
  }

  public SVGADrawable getPrimaryBottle() {
    return primaryBottle;
  }

  public SVGADrawable getPrimaryBubble() {
    return primaryBubble;
  }

  public SVGADrawable getSecondaryBottle() {
    return secondaryBottle;
  }

  public SVGADrawable getSecondaryBubble() {
    return secondaryBubble;
  }

  public Single<String> preload(Context context) {
    if (!isSupported()) {
      return Single.just("");
    }
    // All four are already decoded, so the same empty result is emitted at once.
    if (primaryBottle != null && primaryBubble != null && secondaryBottle != null && secondaryBubble != null) {
      return Single.just("");
    }
    SVGAParser parser = new SVGAParser(context);
    // Each step ignores the previous result string and reloads only its own drawable if that
    // drawable is still null.
    return Single.just("")
        .flatMap(path -> preloadPrimaryBottle(parser, path))
        .flatMap(path -> preloadPrimaryBubble(parser, path))
        .flatMap(path -> preloadSecondaryBottle(parser, path))
        .flatMap(path -> preloadSecondaryBubble(parser, path));
  }

  private SingleSource<String> preloadPrimaryBottle(SVGAParser parser, String path) throws Exception {
    if (primaryBottle == null) {
      return loadEntity(parser, true, true);
    }
    return Single.just("");
  }

  private SingleSource<String> preloadPrimaryBubble(SVGAParser parser, String path) throws Exception {
    if (primaryBubble == null) {
      return loadEntity(parser, true, false);
    }
    return Single.just("");
  }

  private SingleSource<String> preloadSecondaryBottle(SVGAParser parser, String path) throws Exception {
    if (secondaryBottle == null) {
      return loadEntity(parser, false, true);
    }
    return Single.just("");
  }

  private SingleSource<String> preloadSecondaryBubble(SVGAParser parser, String path) throws Exception {
    if (secondaryBubble == null) {
      return loadEntity(parser, false, false);
    }
    return Single.just("");
  }

  private void clearCache() {
    primaryBottle = null;
    primaryBubble = null;
    secondaryBottle = null;
    secondaryBubble = null;
    // Dropping the singleton means a later getInstance starts empty instead of reusing this
    // object.
    instance = null;
    System.gc();
  }

  public boolean isSupported() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  public void stopKeepAlive() {
    if (!isSupported()) {
      return;
    }
    keepAlive = false;
    handler.removeMessages(0);
  }

  public void startKeepAlive() {
    if (!isSupported()) {
      return;
    }
    keepAlive = true;
    // Each call posts another clear; stopKeepAlive removes every pending one.
    handler.sendEmptyMessageDelayed(0, 90 * 1000);
  }

  private Single<String> loadEntity(SVGAParser parser, boolean primary, boolean bottle) {
    // decodeFromAssets reports through callbacks, so the emitter bridges them into the Single,
    // which subscribes on the io scheduler.
    return Single.<String>create(emitter -> loadEntityFromAsset(bottle, parser, primary, emitter))
        .subscribeOn(Schedulers.io());
  }

  private void loadEntityFromAsset(boolean bottle, SVGAParser parser, boolean primary, SingleEmitter<String> emitter) throws Exception {
    // The same asset is decoded separately for the primary and secondary slots, giving two
    // distinct drawables per file.
    parser.decodeFromAssets(bottle ? "svga/svga_voice_bottle.svga" : "svga/svga_voice_bubble.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(SVGAVideoEntity entity) {
        if (primary) {
          if (bottle) {
            primaryBottle = new SVGADrawable(entity);
          } else {
            primaryBubble = new SVGADrawable(entity);
          }
        } else {
          if (bottle) {
            secondaryBottle = new SVGADrawable(entity);
          } else {
            secondaryBubble = new SVGADrawable(entity);
          }
        }
        emitter.onSuccess("");
      }

      @Override
      public void onError() {
        emitter.onError(new Throwable("svga error"));
      }
    }, null);
  }

}
