/*
 * Holds the views of a layout with a current and a next level side by side, each with its own
 * image, text, button, layout and star group, plus a customized entry with an EditText, image and
 * text. It also declares three binding variables, a Boolean, an Integer and a click listener,
 * whose setters are abstract, so a subclass decides how each value reaches the views. The getters
 * only read the protected fields, which nothing in this class writes.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * The generated base of CpMpLevelBinding: its views and variables; CpMpLevelBinding fills them.
 */
public abstract class CpMpLevelBindingBase extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView btnRequireCurrent;

    @NonNull
    public final android.widget.ImageView btnRequireNext;

    @NonNull
    public final android.widget.EditText editCpMpCustomized;

    @NonNull
    public final androidx.constraintlayout.widget.Group gCurrentStar;

    @NonNull
    public final androidx.constraintlayout.widget.Group gNextStar;

    @NonNull
    public final android.widget.ImageView ivCpLevelCurrent;

    @NonNull
    public final android.widget.ImageView ivCpLevelNext;

    @NonNull
    public final android.widget.ImageView ivCpMpCustomized;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutMpCurrent;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutMpNext;

    @NonNull
    public final android.widget.TextView tvCpMpCustomized;

    @NonNull
    public final android.widget.TextView tvLevelCurrent;

    @NonNull
    public final android.widget.TextView tvLevelNext;

    /**
     * Null until a value is stored; code that unboxes it to boolean without a null check throws
     * NullPointerException.
     */
    @Nullable
    protected Boolean mCustomized;

    /**
     * Also null until set, so reading it as an int without a check throws NullPointerException.
     */
    @Nullable
    protected Integer mLevel;

    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Every view is stored once into a final field of the same name; the argument order must match
     * the order in which the subclass passes the views.
     */
    protected CpMpLevelBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView btnRequireCurrent, android.widget.ImageView btnRequireNext, android.widget.EditText editCpMpCustomized, androidx.constraintlayout.widget.Group gCurrentStar, androidx.constraintlayout.widget.Group gNextStar, android.widget.ImageView ivCpLevelCurrent, android.widget.ImageView ivCpLevelNext, android.widget.ImageView ivCpMpCustomized, androidx.constraintlayout.widget.ConstraintLayout layoutMpCurrent, androidx.constraintlayout.widget.ConstraintLayout layoutMpNext, android.widget.TextView tvCpMpCustomized, android.widget.TextView tvLevelCurrent, android.widget.TextView tvLevelNext) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRequireCurrent = btnRequireCurrent;
        this.btnRequireNext = btnRequireNext;
        this.editCpMpCustomized = editCpMpCustomized;
        this.gCurrentStar = gCurrentStar;
        this.gNextStar = gNextStar;
        this.ivCpLevelCurrent = ivCpLevelCurrent;
        this.ivCpLevelNext = ivCpLevelNext;
        this.ivCpMpCustomized = ivCpMpCustomized;
        this.layoutMpCurrent = layoutMpCurrent;
        this.layoutMpNext = layoutMpNext;
        this.tvCpMpCustomized = tvCpMpCustomized;
        this.tvLevelCurrent = tvLevelCurrent;
        this.tvLevelNext = tvLevelNext;
    }

    /**
     * Abstract, so the subclass alone decides what storing the value does; getCustomized only
     * returns mCustomized.
     */
    public abstract void setCustomized(@Nullable Boolean mCustomized);

    @Nullable
    public Boolean getCustomized() {
        return mCustomized;
    }

    /**
     * Abstract like setCustomized; getLevel returns mLevel as it stands, which may be null.
     */
    public abstract void setLevel(@Nullable Integer mLevel);

    @Nullable
    public Integer getLevel() {
        return mLevel;
    }

    /**
     * The listener is kept only in mClickListener as far as this class goes; which views receive
     * it is up to the subclass.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
