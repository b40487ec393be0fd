/*
 * Fills the profile page header from a UserInfo and attaches one click listener to many of its
 * views. The setters store a value, set a dirty bit (0x1 for the user, 0x2 for the listener) and
 * schedule a rebind. executeBindings snapshots and clears the bits, derives every display value
 * from the user in one block, and then writes the views in groups guarded by masks that also
 * include the invalidate-all bit 0x4. A null user still produces values: zero counts, no nick, no
 * avatar and the female gender icon.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnerio.app.R;
import com.melnerio.app.bindadapter.ViewAdapter;
import com.melnerio.core.user.bean.LiveTagInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.TextUtils;

public class UserProfileBinding2 extends FragmentMeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Id views fill slots 28 to 51, and slots 1 to 27 are the tagged views this class writes.
        // Slot 0 is the ScrollView, so mapBindings gets a size of 52.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_bg, 28);
        sViewsWithIds.put(R.id.iv_head_wear, 29);
        sViewsWithIds.put(R.id.layout_user_info, 30);
        sViewsWithIds.put(R.id.ll_id, 31);
        sViewsWithIds.put(R.id.tv_constellation, 32);
        sViewsWithIds.put(R.id.ll_icon, 33);
        sViewsWithIds.put(R.id.iv_user_noble_level, 34);
        sViewsWithIds.put(R.id.iv_user_level, 35);
        sViewsWithIds.put(R.id.iv_user_charm, 36);
        sViewsWithIds.put(R.id.tv_anchor_grade, 37);
        sViewsWithIds.put(R.id.ll_user_relation, 38);
        sViewsWithIds.put(R.id.tv_user_attention_text, 39);
        sViewsWithIds.put(R.id.tv_user_fan_text, 40);
        sViewsWithIds.put(R.id.tv_user_visitor_text, 41);
        sViewsWithIds.put(R.id.tv_red_dot, 42);
        sViewsWithIds.put(R.id.tv_user_history_text, 43);
        sViewsWithIds.put(R.id.view_bg_entrance, 44);
        sViewsWithIds.put(R.id.ll_setting_entrance, 45);
        sViewsWithIds.put(R.id.view_pager_entrance, 46);
        sViewsWithIds.put(R.id.magic_indicator_entrance, 47);
        sViewsWithIds.put(R.id.ll_me_more, 48);
        sViewsWithIds.put(R.id.roll_view, 49);
        sViewsWithIds.put(R.id.tv_new_user_charge_end_time, 50);
        sViewsWithIds.put(R.id.tv_open_pm_mode, 51);
    }
    // 0x1: userInfo, 0x2: click listener, 0x4: invalidate all
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final TextView tvFollowNum;
    @NonNull
    private final TextView tvFansNum;
    @NonNull
    private final TextView tvVisitorNum;
    @NonNull
    private final AppCompatImageView reviewIcon;

    /**
     * Maps all 52 slots from the root and delegates. The private constructor splits them between
     * base-class fields and the four fields kept in this class.
     */
    public UserProfileBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
    }
    private UserProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.melnerio.app.common.widget.DragLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (com.melnerio.app.common.widget.CircleImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[35]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[38]
            , (com.melnerio.app.home.widget.MePageIndicatorView) bindings[47]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.melnerio.app.ui.widget.rollviewpager.RollPagerView) bindings[49]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[50]
            , (com.melnerio.library.widget.DrawableCenterTextView) bindings[51]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[40]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.TextView) bindings[41]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[44]
            , (androidx.viewpager.widget.ViewPager) bindings[46]
            );
        // Clears the layout tags the mapping used to find each bound view.
        this.dragLayout.setTag(null);
        this.frameLayout.setTag(null);
        this.genderIcon.setTag(null);
        this.homeAvatar.setTag(null);
        this.linearLayout.setTag(null);
        // These four views are fields of this class rather than of the base class, filled from
        // slots 11, 13, 15 and 3.
        this.tvFollowNum = (android.widget.TextView) bindings[11];
        this.tvFollowNum.setTag(null);
        this.tvFansNum = (android.widget.TextView) bindings[13];
        this.tvFansNum.setTag(null);
        this.tvVisitorNum = (android.widget.TextView) bindings[15];
        this.tvVisitorNum.setTag(null);
        this.reviewIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.reviewIcon.setTag(null);
        this.tvEntryFirst.setTag(null);
        this.tvEntrySecond.setTag(null);
        this.headerActionFrame.setTag(null);
        this.tvHeaderAction.setTag(null);
        this.tvEntryFourth.setTag(null);
        this.tvEntryThird.setTag(null);
        this.userInfoHeader.setTag(null);
        this.scrollView.setTag(null);
        this.liveTagView.setTag(null);
        this.tvEntryFifth.setTag(null);
        this.tvEntrySeventh.setTag(null);
        this.tvEntrySixth.setTag(null);
        this.tvHistoryNum.setTag(null);
        this.layoutFollow.setTag(null);
        this.layoutFans.setTag(null);
        this.layoutHistory.setTag(null);
        this.tvNickAction.setTag(null);
        this.tvNick.setTag(null);
        this.layoutVisitor.setTag(null);
        setRootTag(root);
        // Sets only 0x4, so the first pass fills every user-derived view and attaches the listener
        // while both variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, which holds from construction until the first
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 28 routes to setUserInfo and id 4 to setClickListener, and each passes the same id to
        // notifyPropertyChanged. Any other id changes nothing and returns false.
        if (28 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo UserInfo) {
        // The field is written before the bit is set under the lock, so the pass that sees the bit
        // reads this user.
        this.mUserInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setter that runs during the pass sets
            // its bit again and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo userInfo = mUserInfo;
        View.OnClickListener clickListener = mClickListener;
        String userInfoNewAvatar;
        String followNumText;
        String fansNumText;
        Drawable genderDrawable;
        String visitNumText;
        boolean newAvatarEmpty;
        int reviewVisibility;
        String userInfoNick;
        boolean liveTag;
        String inRoomNumText;

        // 0x5 is the user bit plus invalidate all. Every getter is read once into locals, so all
        // view writes below use one consistent snapshot of the user.
        if ((dirtyFlags & 0x5L) != 0) {
            long userInfoFollowNum;
            long userInfoFansNum;
            long userInfoVisitNum;
            LiveTagInfo userInfoUserInfoSkillVo;
            boolean userInfoReview;
            long userInfoInRoomNum;
            int userInfoGender;
                if(userInfo != null) {
                    userInfoFollowNum = userInfo.getFollowNum();
                    userInfoFansNum = userInfo.getFansNum();
                    userInfoNick = userInfo.getNick();
                    userInfoNewAvatar = userInfo.getNewAvatar();
                    userInfoGender = userInfo.getGender();
                    userInfoVisitNum = userInfo.getVisitNum();
                    userInfoUserInfoSkillVo = userInfo.getUserInfoSkillVo();
                    userInfoReview = userInfo.isReview();
                    userInfoInRoomNum = userInfo.getInRoomNum();
                }
                else {
                    // With a null user every input falls back to a zero count, gender 0, no nick,
                    // no avatar, no skill info and not under review.
                    userInfoFollowNum = 0L;
                    userInfoFansNum = 0L;
                    userInfoVisitNum = 0L;
                    userInfoInRoomNum = 0L;
                    userInfoGender = 0;
                    userInfoNick = null;
                    userInfoNewAvatar = null;
                    userInfoUserInfoSkillVo = null;
                    userInfoReview = false;
                }

            if((dirtyFlags & 0x5L) != 0) {
                if(userInfoReview) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Counts become decimal text: a follow count of 1200 shows as "1200", and a null
                // user shows "0".
                followNumText = String.valueOf(userInfoFollowNum);
                fansNumText = String.valueOf(userInfoFansNum);
                newAvatarEmpty = TextUtils.isEmptyText(userInfoNewAvatar);
                // Only gender 1 counts as male. Gender 0, 2 or any other value, including a null
                // user's 0, selects the female icon.
                boolean male = userInfoGender == 1;
                visitNumText = String.valueOf(userInfoVisitNum);
                // A user under review shows the icon. Otherwise it is GONE.
                reviewVisibility = userInfoReview ? View.VISIBLE : View.GONE;
                // The in-room count is the text shown in the history count view, tvHistoryNum.
                inRoomNumText = String.valueOf(userInfoInRoomNum);

            if((dirtyFlags & 0x5L) != 0) {
                // Sets 0x40 when the new avatar is empty. The avatar fallback below reads that bit
                // to decide whether to fetch the old avatar.
                if(newAvatarEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(male) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }

                // Without skill info the live tag flag is false.
                liveTag = userInfoUserInfoSkillVo != null ? userInfoUserInfoSkillVo.isLiveTag() : false;
                // Both drawables are resolved through AppCompatResources against the gender icon's
                // own context.
                genderDrawable = male ? AppCompatResources.getDrawable(genderIcon.getContext(), R.drawable.ic_gender_male)
                        : AppCompatResources.getDrawable(genderIcon.getContext(), R.drawable.ic_gender_female);
        }
        else {
            // This branch runs when only the listener changed. These placeholders never reach a
            // view, because every view that reads them is written under the 0x5 mask.
            genderDrawable = null;
            visitNumText = null;
            followNumText = null;
            fansNumText = null;
            newAvatarEmpty = false;
            reviewVisibility = 0;
            liveTag = false;
            userInfoNewAvatar = null;
            userInfoNick = null;
            inRoomNumText = null;
        }
        // fall back to the old avatar when the new one is empty
        String avatarUrl = (dirtyFlags & 0x40L) != 0 && userInfo != null ? userInfo.getAvatar() : null;
        // For example, a new avatar "a.jpg" leaves 0x40 clear, so the old avatar is never fetched
        // and avatarUrl becomes "a.jpg". An empty new avatar sets 0x40 and keeps
        // userInfo.getAvatar(). With a null user the result is null on either path.
        if ((dirtyFlags & 0x5L) != 0) {
            if (!newAvatarEmpty) {
                avatarUrl = userInfoNewAvatar;
            }
        }
        else {
            avatarUrl = null;
        }
        // 0x6 is the listener bit plus invalidate all. Every listed view gets the same listener,
        // and a null listener clears each of them.
        if ((dirtyFlags & 0x6L) != 0) {
            this.dragLayout.setOnClickListener(clickListener);
            this.frameLayout.setOnClickListener(clickListener);
            this.homeAvatar.setOnClickListener(clickListener);
            this.linearLayout.setOnClickListener(clickListener);
            this.tvEntryFirst.setOnClickListener(clickListener);
            this.tvEntrySecond.setOnClickListener(clickListener);
            this.headerActionFrame.setOnClickListener(clickListener);
            this.tvHeaderAction.setOnClickListener(clickListener);
            this.tvEntryFourth.setOnClickListener(clickListener);
            this.tvEntryThird.setOnClickListener(clickListener);
            this.userInfoHeader.setOnClickListener(clickListener);
            this.tvEntryFifth.setOnClickListener(clickListener);
            this.tvEntrySeventh.setOnClickListener(clickListener);
            this.tvEntrySixth.setOnClickListener(clickListener);
            this.layoutFollow.setOnClickListener(clickListener);
            this.layoutFans.setOnClickListener(clickListener);
            this.layoutHistory.setOnClickListener(clickListener);
            this.tvNickAction.setOnClickListener(clickListener);
            this.layoutVisitor.setOnClickListener(clickListener);
        }
        // Writes the values derived above only when the user bit or the invalidate-all bit was
        // set, so a listener-only change leaves text and images as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.genderIcon, genderDrawable);
            ViewAdapter.setAvatarUrl(this.homeAvatar, avatarUrl);
            TextViewBindingAdapter.setText(this.tvFollowNum, followNumText);
            TextViewBindingAdapter.setText(this.tvFansNum, fansNumText);
            TextViewBindingAdapter.setText(this.tvVisitorNum, visitNumText);
            this.reviewIcon.setVisibility(reviewVisibility);
            // Passes the boolean live tag flag to the ViewAdapter overload that takes liveTagView,
            // separate from the String overload used for the avatar.
            ViewAdapter.setAvatarUrl(this.liveTagView, liveTag);
            TextViewBindingAdapter.setText(this.tvHistoryNum, inRoomNumText);
            // A null nick, as from a null user, reaches setText as null.
            TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
        }
    }
}
