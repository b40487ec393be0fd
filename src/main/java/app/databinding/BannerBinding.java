/*
 * Binds a banner item layout made of a root FrameLayout, an image and a name label, all found by
 * tag rather than by id. setBanner stores the banner, sets dirty bit 0x1 and schedules a rebind.
 * executeBindings then reads the banner's picture string and name and pushes them into the image
 * and the label. Bit 0x2 marks a full refresh and is set by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.core.home.bean.BannerInfo;

public class BannerBinding extends ItemVoiceWealBinding  {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * No views are looked up by id, so all three slots are filled from tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    @NonNull
    private final android.widget.ImageView bannerImage;
    @NonNull
    private final android.widget.TextView bannerName;

    public BannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private BannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        // Each tag is cleared once its view is captured.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bannerImage = (ImageView) bindings[1];
        this.bannerImage.setTag(null);
        this.bannerName = (TextView) bindings[2];
        this.bannerName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the full-refresh bit. executeBindings acts on it and on bit 0x1 through the mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 2 matches the id setBanner passes to notifyPropertyChanged. Any other id returns false,
     * and a value that is not a BannerInfo throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setBanner((com.melnerio.core.home.bean.BannerInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * The dirty bit is ORed in under the lock, so a pending full refresh is kept.
     */
    public void setBanner(@Nullable com.melnerio.core.home.bean.BannerInfo Banner) {
        this.mBannerInfo = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerPic = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerName = null;
        // With a null banner both strings stay null, yet the views are still updated, so the image
        // adapter and the label are both given null.
        BannerInfo banner = this.mBannerInfo;

        if ((dirtyFlags & 0x3L) != 0 && banner != null) {
            androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerPic = banner.getBannerPic();
            androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerName = banner.getBannerName();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both updates run for a banner change or a full refresh. For example, with flags 0x1
            // and a banner named "Sale", the label gets "Sale" and the image adapter gets the
            // banner's picture string.
            ViewAdapter.setNomalUrl(this.bannerImage, androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerPic);
            TextViewBindingAdapter.setText(this.bannerName, androidxDatabindingViewDataBindingSafeUnboxBannerInfoBannerName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
