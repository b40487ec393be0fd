/*
 * Declares the views and two bound variables, a click listener and a count, used by the
 * ranking-top binding. A concrete subclass supplies the views through the constructor and decides
 * in its setters how the variables reach the views. The getters only return the protected fields,
 * so a value is visible through them only after a subclass setter has assigned it.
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
 * The generated base of RoomRankTopBinding:
 * its views and variables; RoomRankTopBinding fills them.
 */
public abstract class RoomRankBaseBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llRoomRankTop;

    @NonNull
    public final android.widget.LinearLayout llTopGroup;

    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator miRoomRank;

    @NonNull
    public final android.widget.TextView firstText;

    @NonNull
    public final android.widget.TextView secondText;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    @Nullable
    protected Integer mCount;

    /**
     * The views arrive already looked up by the subclass, and this constructor only stores them.
     * _localFieldCount is passed through to ViewDataBinding, which uses it to size its tracking of
     * observable fields.
     */
    protected RoomRankBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout llRoomRankTop, android.widget.LinearLayout llTopGroup, com.melnerio.app.ui.widget.magicindicator.MagicIndicator miRoomRank, android.widget.TextView firstText, android.widget.TextView secondText, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoomRankTop = llRoomRankTop;
        this.llTopGroup = llTopGroup;
        this.miRoomRank = miRoomRank;
        this.firstText = firstText;
        this.secondText = secondText;
        this.viewPager = viewPager;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Null is allowed, so code reading getCount must handle a missing count rather than unboxing
     * it directly.
     */
    public abstract void setCount(@Nullable Integer mCount);

    @Nullable
    public Integer getCount() {
        return mCount;
    }
}
