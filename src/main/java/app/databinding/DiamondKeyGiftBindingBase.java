/*
 * Base data binding for the activity_treasure_box layout. It holds seventeen views that a subclass
 * passes in, plus a slot for a click listener. The constructor also fills five more fields: four
 * are aliases that point at views already passed in, and boxLayout is looked up from the root by
 * id. Callers inflate or bind through DataBindingUtil, then give a listener to the subclass's
 * setClickListener; the protected field is what getClickListener returns.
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
 * The generated base of DiamondKeyGiftBinding (layout activity_treasure_box):
 * its views and variables; DiamondKeyGiftBinding fills them.
 */
public abstract class DiamondKeyGiftBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView bgKeyNum;

    @NonNull
    public final android.widget.EditText editNum;

    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentContainer;

    @NonNull
    public final android.widget.ImageView secondImage;

    @NonNull
    public final com.tencent.qgame.animplayer.AnimView animView;

    @NonNull
    public final android.widget.ImageView firstImage;

    @NonNull
    public final android.widget.ImageView thirdImage;

    @NonNull
    public final android.widget.ImageView fourthImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.LinearLayout llPrizeHint;

    @NonNull
    public final android.widget.LinearLayout actionLayout;

    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView svgaGiftBg;

    @NonNull
    public final android.widget.TextView tvContinuousNum;

    @NonNull
    public final android.widget.TextView tvDiamondNum;

    @NonNull
    public final android.widget.TextView tvKeyNum;

    @NonNull
    public final android.widget.TextView actionText;

    @NonNull
    public final android.view.View overlayView;

    /**
     * Protected so a subclass can store the listener here; getClickListener only reads it back.
     */
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The box panel the screen hides while a side page shows; the binding has no slot for it.
     */
    @NonNull
    public final android.widget.LinearLayout boxLayout;

    /**
     * The same view as fragmentContainer, under the name the screen uses.
     */
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentLayout;

    /**
     * The same view as editNum, under the name the screen uses.
     */
    @NonNull
    public final android.widget.EditText etOpenCount;

    /**
     * The same view as animView, under the name the screen uses.
     */
    @NonNull
    public final com.tencent.qgame.animplayer.AnimView openEffectView;

    /**
     * The same view as tvContinuousNum, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvCostHint;

    /**
     * Parameters do not follow field order: actionLayout, llPrizeHint and rootLayout arrive in
     * that order. A subclass must pass its views in the parameter sequence, or the fields get the
     * wrong views or fail to compile on type.
     */
    protected DiamondKeyGiftBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView bgKeyNum, android.widget.EditText editNum, androidx.fragment.app.FragmentContainerView fragmentContainer, android.widget.ImageView secondImage, com.tencent.qgame.animplayer.AnimView animView, android.widget.ImageView firstImage, android.widget.ImageView thirdImage, android.widget.ImageView fourthImage, android.widget.LinearLayout actionLayout, android.widget.LinearLayout llPrizeHint, androidx.constraintlayout.widget.ConstraintLayout rootLayout, com.opensource.svgaplayer.SVGAImageView svgaGiftBg, android.widget.TextView tvContinuousNum, android.widget.TextView tvDiamondNum, android.widget.TextView tvKeyNum, android.widget.TextView actionText, android.view.View overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgKeyNum = bgKeyNum;
        this.editNum = editNum;
        this.fragmentContainer = fragmentContainer;
        this.secondImage = secondImage;
        this.animView = animView;
        this.firstImage = firstImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.rootLayout = rootLayout;
        this.llPrizeHint = llPrizeHint;
        this.actionLayout = actionLayout;
        this.svgaGiftBg = svgaGiftBg;
        this.tvContinuousNum = tvContinuousNum;
        this.tvDiamondNum = tvDiamondNum;
        this.tvKeyNum = tvKeyNum;
        this.actionText = actionText;
        this.overlayView = overlayView;
        // Not a constructor parameter: it is found under _root by id during construction, so it
        // refers to the box_layout view of this tree.
        this.boxLayout = _root.findViewById(com.melnerio.app.R.id.box_layout);
        // The four aliases copy references, not views. Any change made through fragmentLayout,
        // etOpenCount, openEffectView or tvCostHint shows on fragmentContainer, editNum, animView
        // or tvContinuousNum as well.
        this.fragmentLayout = fragmentContainer;
        this.etOpenCount = editNum;
        this.openEffectView = animView;
        this.tvCostHint = tvContinuousNum;
    }

    /**
     * Each subclass decides how the listener is stored and applied to views.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        // Returns whatever the subclass last stored, or null if none was set.
        return clickListener;
    }

    @NonNull
    public static DiamondKeyGiftBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiamondKeyGiftBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns its binding, typed here as this base.
        // When attachToRoot is true, the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.activity_treasure_box, root, attachToRoot);
    }

    public static DiamondKeyGiftBindingBase bind(@NonNull View view) {
        // Returns the binding for a view already inflated from activity_treasure_box.
        return DataBindingUtil.bind(view);
    }
}
