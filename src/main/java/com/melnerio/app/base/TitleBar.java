/*
 * Builds a title bar in code from three children of a FrameLayout: a left TextView used as the
 * back button (its icon set as a compound drawable), a centred title TextView, and a horizontal
 * LinearLayout of actions. All three are pinned to the bottom at the bar height, so an immersive
 * status-bar strip can sit above them, and onMeasure forces the bar's own height to the bar height
 * plus, when immersive, the status bar height. Each action view carries its Action as its tag. The
 * bar is the click listener of every action view and routes taps back to the tag's performAction.
 * removeAction, getViewByAction and setActionTextColor find views by that same tag.
 */
package com.melnerio.app.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The screens' title bar: a left back button with optional text, a centred title and a row of
 * actions on the right (text or image). Immersive mode pads the bar by the status bar height.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Bar height in dp used until setHeight is called; the constructor converts it to pixels, e.g.
     * 48dp at density 3 gives 144 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;
    /**
     * Horizontal padding in dp on each side of the left text and of every action view.
     */
    private static final int ACTION_PADDING_DP = 10;

    private final TextView mLeftText;
    private final TextView mTitleText;
    private final LinearLayout mRightLayout;
    /**
     * When true, onMeasure adds mStatusBarHeight on top of mHeight.
     */
    private boolean mImmersive;
    private int mStatusBarHeight;
    /**
     * Height in pixels of the bar itself and of each child; the status bar part is added only in
     * onMeasure and is never stored here.
     */
    private int mHeight;
    /**
     * Fallback colour for text actions whose getTextColor is 0.
     */
    private int mActionTextColor = Color.parseColor("#333333");

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the children are made, because their LayoutParams take this height.
        mHeight = dip(DEFAULT_HEIGHT_DP);
        // Read once from the system dimen; it is 0 when the platform has none, and immersive mode
        // then adds nothing.
        mStatusBarHeight = statusBarHeight(context.getResources());

        mLeftText = new TextView(context);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftText.setSingleLine();
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(dip(ACTION_PADDING_DP), 0, dip(ACTION_PADDING_DP), 0);
        // Bottom gravity keeps every child in the lower mHeight pixels, leaving the top strip free
        // for the status bar when immersive.
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.START | Gravity.BOTTOM));

        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        // Caps the title at three fifths of the screen width, so on a 1080 px wide screen it
        // ellipsizes past 648 px and leaves room for the left text and the actions.
        mTitleText.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, mHeight, Gravity.END | Gravity.BOTTOM));
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int statusBarHeight(Resources res) {
        // Looks up the platform's own status_bar_height dimen by name; getIdentifier returns 0
        // when it is absent.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and measures exactly the bar height, e.g. 144 + 72
        // = 216 px when immersive with a 72 px status bar.
        int height = mHeight + (mImmersive ? mStatusBarHeight : 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Immersive: the bar reaches under a transparent status bar, so it grows by its height.
     */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        // Only the measured height changes, so a layout pass is enough.
        requestLayout();
    }

    /**
     * Takes pixels, not dp. The children's LayoutParams are changed in place because the
     * constructor sized them to the old height.
     */
    public void setHeight(int height) {
        mHeight = height;
        mLeftText.getLayoutParams().height = height;
        mTitleText.getLayoutParams().height = height;
        mRightLayout.getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * The height of the bar without the status bar part.
     */
    public int getmHeight() {
        return mHeight;
    }

    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftText(CharSequence title) {
        mLeftText.setText(title);
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
    }

    public void setLeftTextSize(float size) {
        // The one-argument setTextSize takes sp, the same unit as the 15sp set in the constructor.
        mLeftText.setTextSize(size);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftDrawPadding(int padding) {
        mLeftText.setCompoundDrawablePadding(padding);
    }

    public void setLeftVisible(boolean visible) {
        mLeftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    public CharSequence getTitle() {
        return mTitleText.getText();
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setTitleSize(float size) {
        mTitleText.setTextSize(size);
    }

    /**
     * Colours the whole bar, status bar part included.
     */
    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Colours the text of the actions added after this call and of those already shown.
     */
    public void setActionTextColor(int color) {
        // Stored first so that actions added later pick it up in inflateAction.
        mActionTextColor = color;
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View child = mRightLayout.getChildAt(i);
            Object tag = child.getTag();
            // Recolours only text actions with no colour of their own (getTextColor 0); image
            // actions and text actions with their own colour keep it.
            if (child instanceof TextView && tag instanceof Action && ((Action) tag).getTextColor() == 0) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    public void addActions(ActionList actionList) {
        // Each action is appended after the previous one, so list order becomes left-to-right
        // order.
        for (Action action : actionList) {
            addAction(action);
        }
    }

    public View addAction(Action action) {
        // Appends at the end of the row, so actions appear left to right in the order they were
        // added.
        return addAction(action, mRightLayout.getChildCount());
    }

    public View addAction(Action action, int index) {
        // MATCH_PARENT height fills the row, which is mHeight tall, so each action's touch area
        // spans the full bar height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = inflateAction(action);
        mRightLayout.addView(view, index, params);
        return view;
    }

    public void removeAction(Action action) {
        for (int i = 0; i < mRightLayout.getChildCount(); i++) {
            View view = mRightLayout.getChildAt(i);
            // Compares by identity, so only the same Action instance matches, and only its first
            // view is removed.
            if (view.getTag() == action) {
                mRightLayout.removeView(view);
                return;
            }
        }
    }

    public void removeActionAt(int index) {
        mRightLayout.removeViewAt(index);
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    public int getActionCount() {
        return mRightLayout.getChildCount();
    }

    /**
     * The view shown for the action: a TextView for a text action, an ImageView for an icon.
     */
    public View getViewByAction(Action action) {
        // Searches the bar's whole view tree, matching tags with equals; returns null when the
        // action is not shown.
        return findViewWithTag(action);
    }

    private View inflateAction(Action action) {
        View view;
        // An ImageView is made only when the text is empty and a drawable is set. A text action,
        // with or without an icon, and an action with neither both become a TextView.
        if (TextUtils.isEmpty(action.getText()) && action.getDrawable() != 0) {
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.CENTER);
            img.setImageResource(action.getDrawable());
            view = img;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A colour of 0 counts as "none" and falls back to the bar's action colour.
            text.setTextColor(action.getTextColor() != 0 ? action.getTextColor() : mActionTextColor);
            if (action.getTextDrawableLeft() != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(action.getTextDrawableLeft(), 0, 0, 0);
            }
            view = text;
        }
        view.setPadding(dip(ACTION_PADDING_DP), 0, dip(ACTION_PADDING_DP), 0);
        // This tag links the view back to its action for onClick, removeAction, getViewByAction
        // and setActionTextColor.
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // Views without an Action tag are ignored.
        if (tag instanceof Action) {
            ((Action) tag).performAction(view);
        }
    }

    /**
     * Named list type accepted by addActions.
     */
    public static class ActionList extends ArrayList<Action> {
    }

    /**
     * One entry on the right of the bar: a text (drawn in its colour, with an optional icon on
     * its left) or, when the text is empty, an icon.
     */
    public interface Action {
        /**
         * Null or empty means the action is shown as an icon when getDrawable is non-zero.
         */
        String getText();

        /**
         * Drawable resource id, or 0 for none.
         */
        int getDrawable();

        void performAction(View view);

        /**
         * 0 means use the bar's action text colour.
         */
        default int getTextColor() {
            return 0;
        }

        /**
         * Drawable resource id drawn left of the text, or 0 for none.
         */
        default int getTextDrawableLeft() {
            return 0;
        }
    }

    /**
     * Icon-only action: getText is null, so inflateAction makes an ImageView whenever the drawable
     * id is non-zero.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Text action: getDrawable is 0, so it always becomes a TextView, even with empty text.
     */
    public static abstract class TextAction implements Action {
        private final String mText;
        private final int mTextColor;
        private final int mDrawableLeft;

        /**
         * Colour 0 here means the bar's action colour is used.
         */
        public TextAction(String text) {
            this(text, 0);
        }

        public TextAction(String text, int textColor) {
            this(text, textColor, 0);
        }

        public TextAction(String text, int textColor, int drawableLeft) {
            mText = text;
            mTextColor = textColor;
            mDrawableLeft = drawableLeft;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getTextColor() {
            return mTextColor;
        }

        @Override
        public int getTextDrawableLeft() {
            return mDrawableLeft;
        }
    }
}
