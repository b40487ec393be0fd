/*
 * Abstract data-binding base for the layout activity_pull_radish. It holds the layout's views and
 * a click listener variable that a generated subclass implements. The constructor stores each view
 * it is given, then sets four alias fields to the same objects and looks up two more views by id
 * on the root. inflate and bind go through DataBindingUtil, which returns the layout's generated
 * implementation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;

/**
 * The generated base of GiftKeyDialogBinding (layout activity_pull_radish):
 * its views and variables; GiftKeyDialogBinding fills them.
 */
public abstract class GiftKeyBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView bgAddSub;

    @NonNull
    public final android.widget.CheckBox checkBox;

    @NonNull
    public final android.widget.TextView editNum;

    @NonNull
    public final android.widget.FrameLayout rootLayout;

    @NonNull
    public final android.widget.ImageView thirdImage;

    /**
     * One of two SVGA animation views; the other is svgaSpecial.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView actionSvga;

    @NonNull
    public final android.widget.ImageView secondImage;

    @NonNull
    public final android.widget.ImageView fourthImage;

    @NonNull
    public final android.widget.ImageView seventhImage;

    @NonNull
    public final android.widget.ImageView firstImage;

    @NonNull
    public final android.widget.ImageView fifthImage;

    @NonNull
    public final android.widget.ImageView sixthImage;

    @NonNull
    public final android.widget.LinearLayout llPrizeHint;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout actionFrame;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaSpecial;

    @NonNull
    public final android.widget.TextView tvKeyNum;

    @NonNull
    public final android.widget.TextView tvTips;

    /**
     * A plain View, typed only as View.
     */
    @NonNull
    public final android.view.View actionView;

    /**
     * Written by the subclass's setClickListener and read back by getClickListener.
     */
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The same view as checkBox, under the name the screen uses.
     */
    @NonNull
    public final android.widget.CheckBox cbTips;

    /**
     * The same view as editNum, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView etAmount;

    /**
     * The same view as rootLayout, under the name the screen uses.
     */
    @NonNull
    public final android.widget.FrameLayout flOpen;

    /**
     * The same view as actionSvga, under the name the screen uses.
     */
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaFlame;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.TextView tvCostHint;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.view.View viewStandby;

    /**
     * The local field count goes to ViewDataBinding. Every view argument except the last two
     * lookups comes from the subclass's mapping.
     */
    protected GiftKeyBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView bgAddSub, android.widget.CheckBox checkBox, android.widget.TextView editNum, android.widget.FrameLayout rootLayout, android.widget.ImageView thirdImage, com.opensource.svgaplayer.SVGAImageView actionSvga, android.widget.ImageView secondImage, android.widget.ImageView fourthImage, android.widget.ImageView seventhImage, android.widget.ImageView firstImage, android.widget.ImageView fifthImage, android.widget.ImageView sixthImage, android.widget.LinearLayout llPrizeHint, androidx.constraintlayout.widget.ConstraintLayout actionFrame, com.opensource.svgaplayer.SVGAImageView svgaSpecial, android.widget.TextView tvKeyNum, android.widget.TextView tvTips, android.view.View actionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgAddSub = bgAddSub;
        this.checkBox = checkBox;
        this.editNum = editNum;
        this.rootLayout = rootLayout;
        this.thirdImage = thirdImage;
        this.actionSvga = actionSvga;
        this.secondImage = secondImage;
        this.fourthImage = fourthImage;
        this.seventhImage = seventhImage;
        this.firstImage = firstImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.llPrizeHint = llPrizeHint;
        this.actionFrame = actionFrame;
        this.svgaSpecial = svgaSpecial;
        this.tvKeyNum = tvKeyNum;
        this.tvTips = tvTips;
        this.actionView = actionView;
        // Aliases hold the same object references, so a change through checkBox is seen through
        // cbTips and the same holds for the other three pairs.
        this.cbTips = checkBox;
        this.etAmount = editNum;
        this.flOpen = rootLayout;
        this.svgaFlame = actionSvga;
        // These lookups search the whole view tree under _root. They run on every construction,
        // not only when the views are used.
        this.tvCostHint = _root.findViewById(R.id.tv_cost_hint);
        this.viewStandby = _root.findViewById(R.id.view_standby);
    }

    /**
     * The subclass's version stores the listener in clickListener and schedules a rebind.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @NonNull
    public static GiftKeyBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the caller must add the returned root view to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GiftKeyBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_pull_radish, root, attachToRoot);
    }

    /**
     * Wraps a view that has already been inflated from activity_pull_radish.
     */
    public static GiftKeyBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
