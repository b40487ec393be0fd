/*
 * Builds and runs a step-by-step overlay guide on top of an Activity's content view, and stores
 * per-key flags for whether a guide is still pending. showWithListener attaches a fresh
 * TuTuGuideView to the content container, then in a posted task pulls the steps from a
 * StepProvider, queues them on the view and shows the first one. The build*Steps methods turn
 * target views into LayoutBuilder steps: buildShapeInfo converts a target's screen position into a
 * highlight rectangle relative to the overlay, and tip images and buttons are placed from that
 * rectangle's edges. Because buildShapeInfo reads guideView's location, those builders need show
 * to have created guideView first, as happens when a provider calls them from getSteps.
 */
package com.melnerio.app.ui.widget.higuide;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnerio.app.R;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.view.layout.LayoutBuilder;
import app.view.layout.ShapeInfo;
import app.view.layout.ViewState;

import com.quaratra.utils.DensityUtils;

public class GuideManager {


    /**
     * Supplies the steps lazily; getSteps runs inside the posted task after the overlay has been
     * added, so builders called from it can use guideView.
     */
    public interface StepProvider {
        List<LayoutBuilder> getSteps();
    }

    private Context context;

    /**
     * Content view of the Activity; stays null when the context fails the validity check or the
     * content view is not a ViewGroup, and then show and advanceGuide do nothing.
     */
    private ViewGroup container;

    /**
     * Overlay of the guide now running; replaced on each show call and read by buildShapeInfo for
     * its screen offset.
     */
    private TuTuGuideView guideView;

    public GuideManager(Context context) {
        this.context = context;

        // A context that fails this check leaves container null; a passing one is cast to Activity
        // below, so it must be an Activity.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        View decorView = ((Activity) context).findViewById(android.R.id.content);
        if (decorView instanceof ViewGroup) {
            container = (ViewGroup) decorView;
        }
    }

    /**
     * Turns a target view into a highlight rectangle in the overlay's coordinates by subtracting
     * the overlay's screen position from the target's, then widening it with the ViewState
     * getters: top moves up by getRight(), left moves out by getLeft(), bottom adds the height
     * plus getRight() and getBottom(), right adds the width plus getLeft() and getTop(). Example:
     * target at screen (300, 900), overlay at (0, 100), all getters 0, size 80x80 gives bounds
     * (300, 800, 380, 880). Returns null when the state or its view is null.
     */
    private ShapeInfo buildShapeInfo(ViewState viewState) {
        if (viewState != null && viewState.getView() != null) {
            View targetView = viewState.getView();
            int[] locationOwn = new int[2];
            guideView.getLocationOnScreen(locationOwn);
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            ShapeInfo shapeInfo = new ShapeInfo();
            int top = location[1] - locationOwn[1] - viewState.getRight();
            int left = location[0] - locationOwn[0] - viewState.getLeft();
            int bottom = top + targetView.getHeight() + viewState.getRight() + viewState.getBottom();
            int right = left + viewState.getLeft() + viewState.getTop() + targetView.getWidth();
            shapeInfo.setBounds(new RectF(left, top, right, bottom));
            // TuTuGuideView's onDraw draws a rounded rectangle from these radii only when the
            // radius value is 1; value 2 makes it fall back to a plain rectangle.
            if (viewState.getValues() != null) {
                // 圆角
                shapeInfo.setPoints(viewState.getValues());
                shapeInfo.setRadius(1);
            } else {
                // 矩形
                shapeInfo.setRadius(2);
            }
            return shapeInfo;
        }
        return null;
    }

    /**
     * True while the guide is still to be shown: the stored flag starts true and markGuideShown
     * sets it false.
     */
    public static boolean isGuideShown(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Missing keys default to true, so a guide never marked reports true; a null result falls
        // through to false, as does an empty key.
        Boolean isShown = (Boolean) SharedPreferenceUtils.get(key, true);
        if (isShown != null) {
            return isShown.booleanValue();
        }
        return false;
    }

    public static void markGuideShown(String key) {
        // Empty keys are ignored, so no flag is written under them.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferenceUtils.put(key, false);
    }

    public static ViewGroup.LayoutParams createMatchParentParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    /**
     * Skip and next buttons share one 76x34 dp size; callers set gravity and margins on the
     * returned object, so each call builds a new one.
     */
    public static FrameLayout.LayoutParams createSkipButtonParams(Context ctx) {
        return new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(ctx, 76), DensityUtils.dpToPx(ctx, 34)
        );
    }

    public static FrameLayout.LayoutParams createNextButtonParams(Context ctx) {
        return new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(ctx, 76), DensityUtils.dpToPx(ctx, 34)
        );
    }

    /**
     * Queues every step from the provider and then shows the first. On an empty list nothing is
     * shown and the overlay stays attached with no steps, so its first tap detaches it and reports
     * finished. Any exception from the provider or the builders is printed and swallowed, and the
     * overlay stays in place.
     */
    private void addStepsFromProvider(StepProvider provider) {
        if (provider == null) return;
        try {
            List<LayoutBuilder> steps = provider.getSteps();
            if (CollectionUtils.isEmpty(steps)) return;

            for (LayoutBuilder layout : steps) {
                guideView.addStep(layout);
            }
            advanceGuide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the next queued step; does nothing before show has attached an overlay.
     */
    public void advanceGuide() {
        if (container != null && guideView != null) {
            guideView.showNextStep();
        }
    }

    public void show(StepProvider provider) {
        showWithListener(provider, null);
    }

    public void showWithListener(StepProvider provider, TuTuGuideView.ShowFinishListener showFinishListener) {
        try {

            if (container == null) {
                return;
            }

            // A new overlay is made on every call, so steps queued on an earlier overlay are not
            // carried over.
            guideView = new TuTuGuideView(context);

            container.addView(guideView, createMatchParentParams());

            // Step building is deferred to the container's queue so the provider runs after the
            // overlay has been added; buildShapeInfo reads the overlay's screen position from
            // inside it.
            container.post(() -> {
                addStepsFromProvider(provider);
            });

            // When called on the UI thread the posted task has not run yet, so the listener is set
            // before any step can finish.
            if (showFinishListener != null)
                guideView.setShowFinishListener(showFinishListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建按钮、引导点选引导
     */
    public List<LayoutBuilder> buildWorldAddSteps(View userMissionBtn) {

        List<LayoutBuilder> builders = new ArrayList<>();

        // Returns an empty list for a null button, and a step with no highlight items if
        // buildShapeInfo yields null.
        if (userMissionBtn == null) {
            return builders;
        }

        LayoutBuilder headBuilder = new LayoutBuilder();
        builders.add(headBuilder);

        ViewState targetViewState = new ViewState(userMissionBtn);
        // Every corner radius is half the width plus 5 dp, so a square button gets a circle-like
        // hole a little larger than itself; width 100 px at density 2 gives 50 + 10 = 60 px.
        int radius = userMissionBtn.getWidth() / 2 + DensityUtils.dpToPx(context, 5);
        targetViewState.setValues(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        targetViewState.setOrigin(DensityUtils.dpToPx(context, 5));
        targetViewState.setEnd(DensityUtils.dpToPx(context, 5));

        ShapeInfo info = buildShapeInfo(targetViewState);
        if (info == null) {
            return builders;
        }
        List<ShapeInfo> items = new ArrayList<>();
        items.add(info);
        headBuilder.setItems(items);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.icon_guide_to_add_world_tips);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 277), DensityUtils.dpToPx(context, 115));
        params.gravity = Gravity.END;
        params.rightMargin = DensityUtils.dpToPx(context, 60);
        // Puts the tip's bottom edge 25 dp above the hole: with hole top 800 px at density 2,
        // topMargin = 800 - 50 - 230 = 520 px.
        params.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 25) - DensityUtils.dpToPx(context, 115);

        imageView.setLayoutParams(params);

        headBuilder.addView(imageView);


        FrameLayout.LayoutParams skip = createSkipButtonParams(context);
        skip.gravity = Gravity.END;
        skip.rightMargin = DensityUtils.dpToPx(context, 60);
        // The 34 dp header button ends 45 dp above the hole, inside the tip image's band from 140
        // to 25 dp above it.
        skip.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 45) - DensityUtils.dpToPx(context, 34);

        // TuTuGuideView adds an image at these params without a click listener, so tapping it
        // reaches the overlay and advances the guide.
        headBuilder.setHeaderParams(skip);

        return builders;

    }

    /**
     * 世界聊天按钮点选引导
     */
    public List<LayoutBuilder> buildWorldChatSteps(View targetButton) {

        List<LayoutBuilder> builders = new ArrayList<>();
        if (targetButton == null) {
            return builders;
        }

        LayoutBuilder headBuilder = new LayoutBuilder();
        builders.add(headBuilder);

        ViewState targetViewState = new ViewState(targetButton);
        int radius = targetButton.getWidth() / 2 + DensityUtils.dpToPx(context, 5);
        targetViewState.setValues(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // Same layout as buildWorldAddSteps except a 30 dp origin instead of 5 dp and a 278x114 dp
        // tip image.
        targetViewState.setOrigin(DensityUtils.dpToPx(context, 30));
        targetViewState.setEnd(DensityUtils.dpToPx(context, 5));

        ShapeInfo info = buildShapeInfo(targetViewState);
        if (info == null) {
            return builders;
        }
        List<ShapeInfo> items = new ArrayList<>();
        items.add(info);
        headBuilder.setItems(items);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.icon_guide_to_chat_in_world_tips);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 278), DensityUtils.dpToPx(context, 114));
        params.gravity = Gravity.END;
        params.rightMargin = DensityUtils.dpToPx(context, 60);
        params.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 25) - DensityUtils.dpToPx(context, 114);

        imageView.setLayoutParams(params);

        headBuilder.addView(imageView);


        FrameLayout.LayoutParams skip = createSkipButtonParams(context);
        skip.gravity = Gravity.END;
        skip.rightMargin = DensityUtils.dpToPx(context, 60);
        skip.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 45) - DensityUtils.dpToPx(context, 34);

        headBuilder.setHeaderParams(skip);

        return builders;
    }

    /**
     * 点赞按钮、引导语音按钮点选引导
     */
    public List<LayoutBuilder> buildLikeAndVoiceSteps(View likeButton, View soundButton) {

        // Builds the like-button step, plus a second step for soundButton when it is not null;
        // only a null likeButton yields an empty list.
        List<LayoutBuilder> builders = new ArrayList<>();
        if (likeButton == null) {
            return builders;
        }

        LayoutBuilder headBuilder = new LayoutBuilder();
        builders.add(headBuilder);

        ViewState targetViewState = new ViewState(likeButton);
        // Radius and padding use 1 dp instead of 5 dp, so the hole hugs the like button more
        // tightly.
        int radius = likeButton.getWidth() / 2 + DensityUtils.dpToPx(context, 1);
        targetViewState.setValues(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        targetViewState.setOrigin(DensityUtils.dpToPx(context, 1));
        targetViewState.setEnd(DensityUtils.dpToPx(context, 1));

        ShapeInfo info = buildShapeInfo(targetViewState);
        if (info == null) {
            return builders;
        }
        List<ShapeInfo> items = new ArrayList<>();
        items.add(info);
        headBuilder.setItems(items);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(R.drawable.icon_guide_to_like_voice_tips);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 216), DensityUtils.dpToPx(context, 96));
        params.gravity = Gravity.END;
        params.rightMargin = DensityUtils.dpToPx(context, 60);
        params.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 21) - DensityUtils.dpToPx(context, 96);

        imageView.setLayoutParams(params);

        headBuilder.addView(imageView);


        FrameLayout.LayoutParams next = createNextButtonParams(context);
        next.gravity = Gravity.END;
        next.rightMargin = DensityUtils.dpToPx(context, 60);
        // The next button sits above the tip: the tip spans 117 to 21 dp above the hole, this 34
        // dp button 172 to 138 dp above it.
        next.topMargin = (int) info.getBounds().top - DensityUtils.dpToPx(context, 138) - DensityUtils.dpToPx(context, 34);

        // Footer params make TuTuGuideView add the next image; visible adds its bottom-centred
        // text skip button, the only control that calls onSkipped.
        headBuilder.setFooterParams(next);
        headBuilder.setVisible(true);

        if (soundButton == null) {
            return builders;
        }

        LayoutBuilder footerBuilder = new LayoutBuilder();
        builders.add(footerBuilder);

        ViewState voiceViewState = new ViewState(soundButton);

        int pixels = DensityUtils.dpToPx(context, 25);

        // Path.addRoundRect reads these eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the two left corners are rounded, by 25 dp.
        voiceViewState.setValues(new float[]{pixels, pixels, 0, 0, 0, 0, pixels, pixels});

        float v = 1.8F;

        // Integer division runs before the float multiply: width 90 px gives 30 * 1.8 = 54, so
        // -54. buildShapeInfo subtracts getLeft() from the left edge and adds it back on the
        // right, so the left edge moves right by 54 px while the right edge stays at the button's
        // right plus getTop().
        voiceViewState.setLeft(-(int) (soundButton.getWidth() / 3 * v));

        ShapeInfo voiceInfo = buildShapeInfo(voiceViewState);

        if (voiceInfo == null) {
            return builders;
        }
        List<ShapeInfo> voiceItems = new ArrayList<>();
        voiceItems.add(voiceInfo);
        footerBuilder.setItems(voiceItems);

        ImageView voiceImageView = new ImageView(context);
        voiceImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        voiceImageView.setImageResource(R.drawable.icon_guide_to_record_voice_tips);
        FrameLayout.LayoutParams voiceParams = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 190), DensityUtils.dpToPx(context, 97));
        voiceParams.gravity = Gravity.END;
        voiceParams.rightMargin = DensityUtils.dpToPx(context, 36);
        // The tip hangs 21 dp below the hole and 36 dp from the right, reaching 118 dp below it.
        voiceParams.topMargin = (int) voiceInfo.getBounds().bottom + DensityUtils.dpToPx(context, 21);

        voiceImageView.setLayoutParams(voiceParams);

        footerBuilder.addView(voiceImageView);

        FrameLayout.LayoutParams voiceSkip = createSkipButtonParams(context);
        voiceSkip.gravity = Gravity.END;
        voiceSkip.rightMargin = DensityUtils.dpToPx(context, 36);
        // The skip header sits 139 dp below the hole, 21 dp under the bottom of the 97 dp tip.
        voiceSkip.topMargin = (int) voiceInfo.getBounds().bottom + DensityUtils.dpToPx(context, 139);

        footerBuilder.setHeaderParams(voiceSkip);

        return builders;

    }

    public List<LayoutBuilder> buildDiceSteps() {
        // One step with a full-screen inflated layout; no highlight items, skip or next params are
        // set, so the overlay shows only that layout over the dim background.
        List<LayoutBuilder> builders = new ArrayList<>();

        LayoutBuilder headBuilder = new LayoutBuilder();
        builders.add(headBuilder);

        View diceView = View.inflate(context, R.layout.layout_dice_guide, null);
        diceView.setLayoutParams(createMatchParentParams());
        headBuilder.addView(diceView);

        return builders;
    }

}
