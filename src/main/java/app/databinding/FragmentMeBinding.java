/*
 * Declares the views and two bindable variables of the fragment_me profile page as an abstract
 * data-binding class; the concrete subclass maps the layout and passes every view into the
 * protected constructor. Four fields are second names for views already passed in, and five more
 * are found by id on the root after the passed views are stored. Callers get an instance through
 * inflate or bind, both of which delegate to DataBindingUtil, which selects the generated subclass
 * for the layout. setUserInfo and setClickListener are left to the subclass, while the getters
 * read the protected fields back as they stand.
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
 * The generated base of UserProfileBinding2 (layout fragment_me):
 * its views and variables; UserProfileBinding2 fills them.
 */
public abstract class FragmentMeBinding extends ViewDataBinding {

    @NonNull
    public final com.melnerio.app.common.widget.DragLayout dragLayout;

    @NonNull
    public final android.widget.FrameLayout linearLayout;

    @NonNull
    public final android.widget.ImageView ivHeadWear;

    @NonNull
    public final android.widget.ImageView homeAvatar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivUserCharm;

    @NonNull
    public final com.melnerio.app.common.widget.CircleImageView genderIcon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivUserLevel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivUserNobleLevel;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutUserInfo;

    @NonNull
    public final android.widget.LinearLayout llIcon;

    @NonNull
    public final android.widget.LinearLayout llId;

    @NonNull
    public final android.widget.LinearLayout llMeMore;

    @NonNull
    public final android.widget.LinearLayout userInfoHeader;

    @NonNull
    public final android.widget.LinearLayout llSettingEntrance;

    @NonNull
    public final android.widget.LinearLayout llUserRelation;

    @NonNull
    public final com.melnerio.app.home.widget.MePageIndicatorView magicIndicatorEntrance;

    @NonNull
    public final android.widget.TextView tvEntrySixth;

    @NonNull
    public final android.widget.TextView tvEntryThird;

    @NonNull
    public final android.widget.FrameLayout headerActionFrame;

    @NonNull
    public final android.widget.TextView tvEntrySecond;

    @NonNull
    public final android.widget.TextView tvHistoryNum;

    @NonNull
    public final android.widget.TextView tvHeaderAction;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout frameLayout;

    @NonNull
    public final com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final android.widget.TextView tvEntryFourth;

    @NonNull
    public final android.widget.TextView tvAnchorGrade;

    @NonNull
    public final android.widget.TextView tvConstellation;

    @NonNull
    public final android.widget.TextView tvNick;

    @NonNull
    public final android.widget.TextView liveTagView;

    @NonNull
    public final android.widget.TextView tvNickAction;

    @NonNull
    public final android.widget.TextView tvNewUserChargeEndTime;

    @NonNull
    public final com.melnerio.library.widget.DrawableCenterTextView tvOpenPmMode;

    @NonNull
    public final android.widget.TextView tvRedDot;

    @NonNull
    public final android.widget.TextView tvEntrySeventh;

    @NonNull
    public final android.widget.TextView tvUserAttentionText;

    @NonNull
    public final android.widget.LinearLayout layoutFans;

    @NonNull
    public final android.widget.TextView tvUserFanText;

    @NonNull
    public final android.widget.LinearLayout layoutFollow;

    @NonNull
    public final android.widget.LinearLayout layoutVisitor;

    @NonNull
    public final android.widget.TextView tvUserHistoryText;

    @NonNull
    public final android.widget.TextView tvEntryFirst;

    @NonNull
    public final android.widget.TextView tvEntryFifth;

    @NonNull
    public final android.widget.FrameLayout layoutHistory;

    @NonNull
    public final android.widget.TextView tvUserVisitorText;

    @NonNull
    public final android.view.View viewBg;

    @NonNull
    public final android.view.View viewBgEntrance;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPagerEntrance;

    /**
     * Null until a value is stored here. getUserInfo hands back this reference as it is, so
     * whatever the subclass writes is what callers see.
     */
    @Nullable
    protected com.melnerio.core.user.bean.UserInfo mUserInfo;

    /**
     * Null until the subclass stores a listener. getClickListener returns this field directly.
     */
    @Nullable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * The same view as ivUserCharm, under the name the screen uses.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCharmLevel;

    /**
     * The same view as ivUserLevel, under the name the screen uses.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivWealthLevel;

    /**
     * The same view as magicIndicatorEntrance, under the name the screen uses.
     */
    @NonNull
    public final com.melnerio.app.home.widget.MePageIndicatorView pageIndicator;

    /**
     * The same view as tvNewUserChargeEndTime, under the name the screen uses.
     */
    @NonNull
    public final android.widget.TextView tvNewUserChargeTime;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.FrameLayout flNewUserCharge;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.FrameLayout flPmMode;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout meItemSkill;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.TextView tvUserId;

    /**
     * A view the screen uses that the binding does not set: looked up by its id.
     */
    public final android.widget.TextView tvVisitorCount;

    /**
     * Receives every view already resolved by the subclass, in the fixed order the subclass passes
     * them. Many parameters share a type, such as the many TextViews, so swapping two of them
     * still compiles but puts the wrong view behind a field. _localFieldCount goes to
     * ViewDataBinding, which sizes its tracking of observable fields from it.
     */
    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount, com.melnerio.app.common.widget.DragLayout dragLayout, android.widget.FrameLayout linearLayout, android.widget.ImageView ivHeadWear, android.widget.ImageView homeAvatar, androidx.appcompat.widget.AppCompatImageView ivUserCharm, com.melnerio.app.common.widget.CircleImageView genderIcon, androidx.appcompat.widget.AppCompatImageView ivUserLevel, androidx.appcompat.widget.AppCompatImageView ivUserNobleLevel, androidx.constraintlayout.widget.ConstraintLayout layoutUserInfo, android.widget.LinearLayout llIcon, android.widget.LinearLayout llId, android.widget.LinearLayout llMeMore, android.widget.LinearLayout userInfoHeader, android.widget.LinearLayout llSettingEntrance, android.widget.LinearLayout llUserRelation, com.melnerio.app.home.widget.MePageIndicatorView magicIndicatorEntrance, android.widget.TextView tvEntrySixth, android.widget.TextView tvEntryThird, android.widget.FrameLayout headerActionFrame, android.widget.TextView tvEntrySecond, android.widget.TextView tvHistoryNum, android.widget.TextView tvHeaderAction, androidx.constraintlayout.widget.ConstraintLayout frameLayout, com.melnerio.app.ui.widget.rollviewpager.RollPagerView rollView, android.widget.ScrollView scrollView, android.widget.TextView tvEntryFourth, android.widget.TextView tvAnchorGrade, android.widget.TextView tvConstellation, android.widget.TextView tvNick, android.widget.TextView liveTagView, android.widget.TextView tvNickAction, android.widget.TextView tvNewUserChargeEndTime, com.melnerio.library.widget.DrawableCenterTextView tvOpenPmMode, android.widget.TextView tvRedDot, android.widget.TextView tvEntrySeventh, android.widget.TextView tvUserAttentionText, android.widget.LinearLayout layoutFans, android.widget.TextView tvUserFanText, android.widget.LinearLayout layoutFollow, android.widget.LinearLayout layoutVisitor, android.widget.TextView tvUserHistoryText, android.widget.TextView tvEntryFirst, android.widget.TextView tvEntryFifth, android.widget.FrameLayout layoutHistory, android.widget.TextView tvUserVisitorText, android.view.View viewBg, android.view.View viewBgEntrance, androidx.viewpager.widget.ViewPager viewPagerEntrance) {
        // ViewDataBinding keeps the root and binding component and sets up its change tracking
        // before any field here is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // These assignments store the given references as they are. No view is searched for in
        // this block, so each field holds exactly what the subclass passed.
        this.dragLayout = dragLayout;
        this.linearLayout = linearLayout;
        this.ivHeadWear = ivHeadWear;
        this.homeAvatar = homeAvatar;
        this.ivUserCharm = ivUserCharm;
        this.genderIcon = genderIcon;
        this.ivUserLevel = ivUserLevel;
        this.ivUserNobleLevel = ivUserNobleLevel;
        this.layoutUserInfo = layoutUserInfo;
        this.llIcon = llIcon;
        this.llId = llId;
        this.llMeMore = llMeMore;
        this.userInfoHeader = userInfoHeader;
        this.llSettingEntrance = llSettingEntrance;
        this.llUserRelation = llUserRelation;
        this.magicIndicatorEntrance = magicIndicatorEntrance;
        this.tvEntrySixth = tvEntrySixth;
        this.tvEntryThird = tvEntryThird;
        this.headerActionFrame = headerActionFrame;
        this.tvEntrySecond = tvEntrySecond;
        this.tvHistoryNum = tvHistoryNum;
        this.tvHeaderAction = tvHeaderAction;
        this.frameLayout = frameLayout;
        this.rollView = rollView;
        this.scrollView = scrollView;
        this.tvEntryFourth = tvEntryFourth;
        this.tvAnchorGrade = tvAnchorGrade;
        this.tvConstellation = tvConstellation;
        this.tvNick = tvNick;
        this.liveTagView = liveTagView;
        this.tvNickAction = tvNickAction;
        this.tvNewUserChargeEndTime = tvNewUserChargeEndTime;
        this.tvOpenPmMode = tvOpenPmMode;
        this.tvRedDot = tvRedDot;
        this.tvEntrySeventh = tvEntrySeventh;
        this.tvUserAttentionText = tvUserAttentionText;
        this.layoutFans = layoutFans;
        this.tvUserFanText = tvUserFanText;
        this.layoutFollow = layoutFollow;
        this.layoutVisitor = layoutVisitor;
        this.tvUserHistoryText = tvUserHistoryText;
        this.tvEntryFirst = tvEntryFirst;
        this.tvEntryFifth = tvEntryFifth;
        this.layoutHistory = layoutHistory;
        this.tvUserVisitorText = tvUserVisitorText;
        this.viewBg = viewBg;
        this.viewBgEntrance = viewBgEntrance;
        this.viewPagerEntrance = viewPagerEntrance;
        // The aliases share the object rather than copying it. For example, setting ivCharmLevel
        // to GONE hides ivUserCharm as well, because both names refer to one AppCompatImageView;
        // the same holds for ivWealthLevel with ivUserLevel, pageIndicator with
        // magicIndicatorEntrance, and tvNewUserChargeTime with tvNewUserChargeEndTime.
        this.ivCharmLevel = ivUserCharm;
        this.ivWealthLevel = ivUserLevel;
        this.pageIndicator = magicIndicatorEntrance;
        this.tvNewUserChargeTime = tvNewUserChargeEndTime;
        // These lookups use the _root parameter and search its whole subtree by id. Unlike the
        // fields above they carry no @NonNull mark, and findViewById returns null when the layout
        // holds no view with that id, so null-check them before use.
        this.flNewUserCharge = _root.findViewById(R.id.fl_new_user_charge);
        this.flPmMode = _root.findViewById(R.id.fl_pm_mode);
        this.meItemSkill = _root.findViewById(R.id.me_item_skill);
        this.tvUserId = _root.findViewById(R.id.tv_user_id);
        this.tvVisitorCount = _root.findViewById(R.id.tv_visitor_count);
    }

    /**
     * Implemented by the subclass, which decides how the value reaches mUserInfo and the views.
     * The annotation allows null.
     */
    public abstract void setUserInfo(@Nullable com.melnerio.core.user.bean.UserInfo mUserInfo);

    @Nullable
    public com.melnerio.core.user.bean.UserInfo getUserInfo() {
        // Returns the field directly: null before any set, otherwise only what the subclass has
        // stored.
        return mUserInfo;
    }

    /**
     * Implemented by the subclass; the annotation allows null. getClickListener reflects this call
     * only through the mClickListener field.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener mClickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the new tree has no parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the implementation registered for R.layout.fragment_me and returns
        // it typed as this abstract base.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot);
    }

    public static FragmentMeBinding bind(@NonNull View view) {
        // view must be the root of an inflated fragment_me tree; DataBindingUtil.bind produces the
        // matching subclass binding for it.
        return DataBindingUtil.bind(view);
    }
}
