/*
 * Full-screen dimming overlay that plays a queue of guide steps, cutting highlight holes around
 * target areas and adding each step's tip views and buttons. Steps are queued with addStep and
 * shown one at a time by showNextStep, which swaps in the step's shapes and child views and
 * advances currentStep; a tap anywhere on the overlay calls it again. onDraw paints the dim colour
 * over the whole view with the current step's shapes cut out. After the last step, or on the text
 * skip button, the overlay removes itself from its parent and notifies the ShowFinishListener.
 */
package com.melnerio.app.ui.widget.higuide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;

import java.util.ArrayList;
import java.util.List;

import app.view.layout.LayoutBuilder;
import app.view.layout.ShapeInfo;

import com.quaratra.utils.DensityUtils;

public class TuTuGuideView extends FrameLayout {

    private ShowFinishListener onShowFinish;

    /**
     * Queued steps in show order; currentStep indexes the next one to show.
     */
    private List<LayoutBuilder> steps;

    /**
     * Shapes of the step on screen, read by onDraw; holds the step's own list, not a copy.
     */
    private List<ShapeInfo> items;
    private Path itemPath;
    private Path backgroundPath;
    private Paint backgroundPaint;

    private Context mContext;

    private int currentStep;

    /**
     * onFinished fires once the last step has been passed, onSkipped when the text skip button is
     * tapped; both run after the overlay is removed.
     */
    public interface ShowFinishListener {
        void onFinished();

        void onSkipped();
    }

    public TuTuGuideView(@NonNull Context context) {
        super(context);
        mContext = context;

        itemPath = new Path();
        itemPath.addRect(0, 0, 0, 0, Path.Direction.CW);
        backgroundPath = new Path();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(R.color.black_transparent_65));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        // FrameLayout skips onDraw by default; without this the dim background and holes would
        // never be painted.
        setWillNotDraw(false);
        items = new ArrayList<>();
        steps = new ArrayList<>();
        // A tap on the overlay, or on any child without its own click handling, advances one step.
        setOnClickListener(view -> TuTuGuideView.this.onOverlayClicked(view));
    }

    private void onOverlayClicked(View view) {
        showNextStep();
    }


    private void onSkipClicked(View view) {
        // Removes the overlay at once, so any remaining steps are never shown.
        detachFromParent();
        if (onShowFinish != null)
            onShowFinish.onSkipped();
    }

    public void addStep(LayoutBuilder step) {
        steps.add(step);
    }


    public void showNextStep() {
        // Clears the previous step's tip views and buttons before the next step's are added.
        removeAllViews();

        // Once every step has been shown, the next call detaches the overlay and reports finished
        // instead.
        if (currentStep < steps.size()) {
            LayoutBuilder step = steps.get(currentStep);

            items = step.items;

            for (View view : step.views) {
                addView(view);
            }

            if (step.visible) {

                TextView skip = new TextView(mContext);

                skip.setText(R.string.skip_guide);
                int padding = DensityUtils.dpToPx(mContext, 5);
                skip.setPadding(padding, padding, padding, padding);
                skip.setGravity(Gravity.CENTER);
                skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                skip.setTextColor(mContext.getResources().getColor(R.color.white_transparent_30));

                skip.setOnClickListener(view -> {
                    TuTuGuideView.this.onSkipClicked(view);
                });

                FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.bottomMargin = DensityUtils.dpToPx(mContext, 60);

                addView(skip, lp);

            }

            // The header image gets no click listener, so taps on it fall through to the overlay
            // and advance.
            if (step.headerParams != null) {
                ImageView skip = new ImageView(mContext);
                skip.setImageResource(R.drawable.icon_guide_knowed);
                skip.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(skip, step.headerParams);
            }

            if (step.footerParams != null) {
                ImageView next = new ImageView(mContext);
                next.setImageResource(R.drawable.icon_guide_next);
                next.setScaleType(ImageView.ScaleType.FIT_CENTER);
                addView(next, step.footerParams);
            }

            // Redraws so onDraw cuts the new step's holes.
            invalidate();
            currentStep++;
        } else {
            detachFromParent();
            if (onShowFinish != null)
                onShowFinish.onFinished();
        }
    }

    public void detachFromParent() {
        // A null parent means the overlay is already detached, so repeat calls do nothing.
        ViewGroup groupView = (ViewGroup) getParent();
        if (groupView != null)
            groupView.removeView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Starts from a full-view rectangle and XORs each shape into it, so each shape becomes an
        // undimmed hole; where two shapes overlap, the XOR fills the overlap in again.
        backgroundPath.reset();
        backgroundPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);

        if (items != null) {
            for (ShapeInfo item : items) {
                itemPath.reset();
                // 1: 圆角, 其它: 矩形
                if (item.getRadius() == 1)
                    itemPath.addRoundRect(item.getBounds(), item.getPoints(), Path.Direction.CW);
                else
                    itemPath.addRect(item.getBounds(), Path.Direction.CW);
                backgroundPath.op(itemPath, Path.Op.XOR);
            }
        }
        canvas.drawPath(backgroundPath, backgroundPaint);

    }

    public void setShowFinishListener(ShowFinishListener listener) {
        onShowFinish = listener;
    }

}
