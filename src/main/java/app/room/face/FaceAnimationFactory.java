/*
 * Builds AnimationDrawable frame sequences off the main thread and delivers them on it as RxJava
 * Singles. A face animation looks up its FaceInfo by id, then appends optional intro frames, one
 * result frame shown as a single image, a grid or an overlapping row, and an optional transparent
 * tail. A glow animation appends thirty radial-gradient dots sized step by step between two sizes,
 * fading out in the second half.
 */
package app.room.face;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.melnerio.core.room.face.DynamicFaceModel;
import com.melnerio.core.room.face.FaceInfo;
import com.melnerio.core.room.face.FaceReceiveInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.melnerio.library.common.util.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class FaceAnimationFactory {

    /**
     * Frame building blocks on bitmap loads inside the drawables. Subscription goes through
     * subscribeOn(...) and delivery through observeOn(...).
     */
    public static Single<AnimationDrawable> createFaceAnimation(final FaceReceiveInfo receiveInfo, final Context context, final int width, final int height, final boolean playIntro, final boolean playResult, final boolean playTail) {
        return Single.<AnimationDrawable>create(emitter -> buildFaceFrames(receiveInfo, playIntro, context, width, height, playResult, playTail, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on the ThreadPoolManager executor; move goes to buildGlowFrames' second parameter and
     * inSize to its fourth.
     */
    public static Single<AnimationDrawable> createGlowAnimation(final Context context, final int outSize, final int inSize, final int color, final int move) {
        return Single.<AnimationDrawable>create(emitter -> buildGlowFrames(outSize, move, color, inSize, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.getInstance().getExecutor())).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each return path makes one onSuccess or onError call; exceptions thrown while building
     * frames reach onError through Single.create.
     */
    private static void buildFaceFrames(FaceReceiveInfo receiveInfo, boolean playIntro, Context context, int width, int height, boolean playResult, boolean playTail, SingleEmitter emitter) throws Exception {
        AnimationDrawable drawable = new AnimationDrawable();

        // 动画
        final FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(receiveInfo.getFaceId());
        if (faceInfo == null) {
            emitter.onError(new Throwable("no face"));
            return;
        }

        final int startIndex = faceInfo.getAnimationIndexStart();
        final int endIndex = faceInfo.getAnimationIndexEnd();
        // Per-frame milliseconds: the duration split over end − start gaps, with max(1, …)
        // guarding start == end. For example 1000 over indexes 0..9 gives 111, and the ten
        // inclusive frames last 1110.
        int count = (int) (faceInfo.getAnimationDuration() / (float) Math.max(1, endIndex - startIndex));
        int repeat = faceInfo.getRepeatCount();
        if (playIntro) {
            // The start..end run is appended repeat times; a count of zero or less adds no intro
            // frames.
            while (repeat > 0) {
                repeat--;
                for (int index = startIndex; index <= endIndex; index++) {
                    SingleImageDrawable imageDrawable = new SingleImageDrawable(context, faceInfo.getFacePath(index), width, height);
                    drawable.addFrame(imageDrawable, count);
                }
            }
        }

        // 结果
        if (faceInfo.getResultCount() <= 0) {
            // Without result images the animation ends on one 10 ms transparent frame, and
            // playResult and playTail are ignored.
            drawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
            emitter.onSuccess(drawable);
            return;
        }

        final List<Integer> result = receiveInfo.getResultIndexes();
        int time = faceInfo.getResultDuration();
        if (playResult) {
            int type = faceInfo.getDisplayType();
            List<String> paths = new ArrayList<>();
            for (int index = 0; index < result.size(); index++) {
                paths.add(faceInfo.getFacePath(result.get(index)));
            }
            // Type 0, or a single path of any type, shows only the first path; type 1 is a grid
            // and type 2 an overlapping row, each one frame lasting the result duration.
            if (type == 0 || paths.size() == 1) {
                SingleImageDrawable imageDrawable = new SingleImageDrawable(context, paths.get(0), width, height);
                drawable.addFrame(imageDrawable, time);
            } else if (type == 1) {
                ImageGridDrawable imageDrawable = new ImageGridDrawable(context, paths, width, height);
                imageDrawable.setBounds(0, 0, width, height);
                drawable.addFrame(imageDrawable, time);
            } else if (type == 2) {
                OverlapImageDrawable imageDrawable = new OverlapImageDrawable(context, paths, width, height);
                imageDrawable.setBounds(0, 0, width, height);
                drawable.addFrame(imageDrawable, time);
            } else {
                // Any other type fails the Single, dropping the intro frames already built.
                emitter.onError(new Throwable("未知类型,不显示动画"));
                return;
            }
        }

        if (playTail) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            colorDrawable.setBounds(0, 0, width, height);
            drawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
        }
        emitter.onSuccess(drawable);
    }

    private static void buildGlowFrames(int outSize, int innerSize, int color, int diuration, SingleEmitter emitter) throws Exception {
        AnimationDrawable drawable = new AnimationDrawable();
        // One-shot, so playback stops on the final transparent frame.
        drawable.setOneShot(true);
        int frameCount = 30;
        // Diameter growth per frame: outSize 300 and innerSize 150 give 5, so frames measure 150,
        // 155 … 295.
        float radio = (outSize - innerSize) / (float) (frameCount);
        int alpha = 255;
        // Opaque white is capped at alpha 200; every other color starts at 255.
        if(Color.argb(255, 255, 255, 255) == color){
            alpha = 200;
        }

        for (int index = 0; index < frameCount; index++) {
            RadialDotDrawable backgroundDrawable = new RadialDotDrawable(outSize, diuration, color, (int) (innerSize + index * radio));
            // Frames 0 to 15 keep full alpha, then it falls linearly: index 29 with 255 gives 255
            // × (1 − 14/15) = 17.
            backgroundDrawable.setAlpha(index <= frameCount / 2 ? alpha : (int) (alpha * (1 - (index - frameCount / 2f) / (float) (frameCount / 2))));
            drawable.addFrame(backgroundDrawable, 50);
        }
        drawable.addFrame(new ColorDrawable(Color.TRANSPARENT), 5);
        emitter.onSuccess(drawable);
    }
}
