/*
 * Declares typed references to the views of the user-info layout as an abstract data-binding
 * class. A concrete subclass, which the data-binding library instantiates on inflate, fills the
 * references through the protected constructor. Callers get an instance from inflate, which
 * resolves the layout through ViewDataBinding.inflateInternal with the default binding component
 * and casts the result to this type. Every field is final and set once, so the references stay
 * fixed for the life of the binding; stubProxy differs in that its wrapped view exists only after
 * the stub is inflated.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.app.R;

/**
 * Binding for the {@link R.layout#activity_user_info} layout.
 */
abstract public class ActivityUserInfoBinding extends androidx.databinding.ViewDataBinding {

    /**
     * View references from the layout; each is assigned once in the constructor and is not looked
     * up again afterwards.
     */
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    @NonNull
    public final android.widget.FrameLayout topFrame;
    @NonNull
    public final android.widget.FrameLayout middleFrame;
    @NonNull
    public final android.widget.FrameLayout bottomFrame;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final android.widget.ImageView bannerImage;
    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView avatarImage;
    @NonNull
    public final android.widget.ImageView levelIcon;
    @NonNull
    public final android.widget.ImageView vipIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeButton;
    @NonNull
    public final android.widget.ImageView followIcon;
    @NonNull
    public final android.widget.ImageView shareIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView menuIcon;
    @NonNull
    public final android.widget.ImageView genderIcon;
    @NonNull
    public final com.melnerio.app.ui.widget.LivingIconView livingIcon;
    @NonNull
    public final android.widget.LinearLayout infoRow1;
    @NonNull
    public final android.widget.LinearLayout infoRow2;
    @NonNull
    public final android.widget.LinearLayout infoRow3;
    /**
     * Third-party and app widgets are kept with their concrete types, so callers can use their
     * specific APIs without casting.
     */
    @NonNull
    public final com.melnerio.app.ui.widget.magicindicator.MagicIndicator tabIndicator;
    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView bannerPager;
    @NonNull
    public final com.opensource.svgaplayer.SVGAImageView effectAnimation;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @NonNull
    public final android.widget.TextView nicknameText;
    @NonNull
    public final android.widget.TextView idText;
    @NonNull
    public final android.widget.TextView fansText;
    @NonNull
    public final android.widget.TextView followText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView signatureText;
    @NonNull
    public final android.widget.TextView ageText;
    @NonNull
    public final android.widget.TextView locationText;
    @NonNull
    public final android.widget.TextView levelText;
    @NonNull
    public final android.widget.TextView coinText;
    @NonNull
    public final android.widget.TextView contributionText;
    @NonNull
    public final androidx.viewpager.widget.ViewPager contentPager;
    /**
     * Wraps the layout's ViewStub; until the stub is inflated, its view and any nested binding are
     * absent, so reach them through the proxy instead of assuming they exist.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy stubProxy;


    /**
     * Only subclasses call this; _localFieldCount tells the ViewDataBinding base how many
     * observable fields to track, and the view arguments are stored in the same order as the
     * fields are declared.
     */
    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.coordinatorlayout.widget.CoordinatorLayout coordinator, android.widget.FrameLayout topFrame, android.widget.FrameLayout middleFrame, android.widget.FrameLayout bottomFrame, androidx.constraintlayout.widget.ConstraintLayout contentLayout, android.widget.ImageView bannerImage, com.melnerio.app.common.widget.CircleImageView avatarImage, android.widget.ImageView levelIcon, android.widget.ImageView vipIcon, androidx.appcompat.widget.AppCompatImageView closeButton, android.widget.ImageView followIcon, android.widget.ImageView shareIcon, androidx.appcompat.widget.AppCompatImageView backIcon, androidx.appcompat.widget.AppCompatImageView menuIcon, android.widget.ImageView genderIcon, com.melnerio.app.ui.widget.LivingIconView livingIcon, android.widget.LinearLayout infoRow1, android.widget.LinearLayout infoRow2, android.widget.LinearLayout infoRow3, com.melnerio.app.ui.widget.magicindicator.MagicIndicator tabIndicator, com.melnerio.app.ui.widget.rollviewpager.RollPagerView bannerPager, com.opensource.svgaplayer.SVGAImageView effectAnimation, androidx.appcompat.widget.Toolbar toolbar, androidx.appcompat.widget.AppCompatTextView titleText, android.widget.TextView nicknameText, android.widget.TextView idText, android.widget.TextView fansText, android.widget.TextView followText, androidx.appcompat.widget.AppCompatTextView signatureText, android.widget.TextView ageText, android.widget.TextView locationText, android.widget.TextView levelText, android.widget.TextView coinText, android.widget.TextView contributionText, androidx.viewpager.widget.ViewPager contentPager, androidx.databinding.ViewStubProxy stubProxy) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.topFrame = topFrame;
        this.middleFrame = middleFrame;
        this.bottomFrame = bottomFrame;
        this.contentLayout = contentLayout;
        this.bannerImage = bannerImage;
        this.avatarImage = avatarImage;
        this.levelIcon = levelIcon;
        this.vipIcon = vipIcon;
        this.closeButton = closeButton;
        this.followIcon = followIcon;
        this.shareIcon = shareIcon;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.genderIcon = genderIcon;
        this.livingIcon = livingIcon;
        this.infoRow1 = infoRow1;
        this.infoRow2 = infoRow2;
        this.infoRow3 = infoRow3;
        this.tabIndicator = tabIndicator;
        this.bannerPager = bannerPager;
        this.effectAnimation = effectAnimation;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.nicknameText = nicknameText;
        this.idText = idText;
        this.fansText = fansText;
        this.followText = followText;
        this.signatureText = signatureText;
        this.ageText = ageText;
        this.locationText = locationText;
        this.levelText = levelText;
        this.coinText = coinText;
        this.contributionText = contributionText;
        this.contentPager = contentPager;
        this.stubProxy = stubProxy;
    }

    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the app-wide default binding component from DataBindingUtil, which stays null
        // unless one has been set.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated; the one-argument overload above delegates here with the default
     * component.
     */
    @Deprecated
    @NonNull
    public static ActivityUserInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached, with a null parent and no attaching, so the root gets no parent
        // layout params and the caller must add it to a hierarchy itself; the cast holds because
        // the class bound to this layout extends this type.
        return (ActivityUserInfoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_user_info, null, false, bindingComponent);
    }

}
