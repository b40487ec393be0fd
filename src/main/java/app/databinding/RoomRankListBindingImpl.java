package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

/**
 * The room ranking screen: back icon, charm and contribution tabs and pages. The click listener
 * goes to the back icon and both tabs; the index selects the current tab.
 */
public class RoomRankListBindingImpl extends RoomRankListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.svg_animation, 3);
        sViewsWithIds.put(R.id.tv_charm_tab, 4);
        sViewsWithIds.put(R.id.tv_contribute_tab, 5);
        sViewsWithIds.put(R.id.pager, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RoomRankListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RoomRankListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[2]
                , (com.opensource.svgaplayer.SVGAImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        } else if (12 == variableId) {
            setIndex((java.lang.Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setIndex(@Nullable java.lang.Integer index) {
        this.mIndex = index;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = this.mClickListener;
        if ((dirtyFlags & 0x5L) != 0) {
            this.icon.setOnClickListener(clickListener);
            this.firstText.setOnClickListener(clickListener);
            this.secondText.setOnClickListener(clickListener);
        }
        java.lang.Integer index = this.mIndex;
        if ((dirtyFlags & 0x6L) != 0) {
            int position = safeUnbox(index);
            this.firstText.setSelected(position == 0);
            this.secondText.setSelected(position == 1);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
