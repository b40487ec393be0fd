/*
 * Holds the views of the dialog_cp_invite_reply layout and its click listener variable for a data
 * binding subclass, which must implement setClickListener. The static inflate and bind methods go
 * through DataBindingUtil, so the object they return is whatever binding class the library maps to
 * that layout. Three public fields point at views already held under other names, and
 * setClickHandler forwards to setClickListener. Callers using either naming therefore reach the
 * same views and the same listener.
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
 * The generated base of PriceDialogBinding (layout dialog_cp_invite_reply):
 * its views and variables; PriceDialogBinding fills them.
 */
public abstract class DialogBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView actionImage;

    @NonNull
    public final android.widget.ImageView ivGift;

    @NonNull
    public final android.widget.TextView secondActionText;

    @NonNull
    public final android.widget.TextView tvDeclaration;

    @NonNull
    public final android.widget.TextView tvDialogTitle;

    @NonNull
    public final android.widget.TextView tvPrice;

    @NonNull
    public final android.widget.TextView firstActionText;

    @NonNull
    public final android.widget.TextView tvTime;

    /**
     * Read by getClickListener; this class never writes it, so it holds whatever the subclass's
     * setClickListener stores, and null until then.
     */
    @Nullable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The same view as tvDeclaration, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView declarationText;

    /**
     * The same view as tvDialogTitle, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView messageText;

    /**
     * The same view as ivGift, under the name the screen uses.
     */
    @NonNull
    public final android.widget.ImageView propsImage;

    /**
     * The eight views arrive in the order the subclass reads them from its slots. The last three
     * assignments point the alias fields at the same objects passed in, so an alias and its
     * original can never refer to different views.
     */
    protected DialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView actionImage, android.widget.ImageView ivGift, android.widget.TextView secondActionText, android.widget.TextView tvDeclaration, android.widget.TextView tvDialogTitle, android.widget.TextView tvPrice, android.widget.TextView firstActionText, android.widget.TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionImage = actionImage;
        this.ivGift = ivGift;
        this.secondActionText = secondActionText;
        this.tvDeclaration = tvDeclaration;
        this.tvDialogTitle = tvDialogTitle;
        this.tvPrice = tvPrice;
        this.firstActionText = firstActionText;
        this.tvTime = tvTime;
        this.declarationText = tvDeclaration;
        this.messageText = tvDialogTitle;
        this.propsImage = ivGift;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @NonNull
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, leaving layout params to whoever adds
        // the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class for the layout; returning it as this type relies
        // on that class extending DialogBindingBase.
        return DataBindingUtil.inflate(inflater, R.layout.dialog_cp_invite_reply, root, attachToRoot);
    }

    public static DialogBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    /**
     * The click listener under the name the reply dialog uses.
     */
    public void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler) {
        setClickListener(clickHandler);
    }
}
