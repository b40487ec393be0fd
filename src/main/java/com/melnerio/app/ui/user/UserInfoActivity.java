/*
 * Shows a user's profile page: avatar, nickname, level and VIP icons, a private-photo banner, a
 * tab pager of profile fragments and, when the user viewed is not the logged-in one, a bottom bar
 * for following, messaging or starting a gang-up. init reads the userId extra, wires the views,
 * registers with EventBus, fetches the UserInfo from the server and observes the view model's
 * detail and clan LiveData. onResume asks the view model to reload detail, clan and skills each
 * time the page comes back. Follow state arrives through IsLikedEvent and PraiseEvent. The role
 * field (1 self, 2 other, 0 fixed accounts) picks the bottom bar, the top-right icon and the edit
 * action, and isSkillPlaying guards the single voice-skill playback.
 */
package com.melnerio.app.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.databinding.ActivityUserInfoBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.melnerio.app.R;
import com.melnerio.app.avroom.UserCardMenu;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.family.view.activity.FamilyHomeActivity;
import com.melnerio.app.family.view.activity.FamilyMemberListActivity;
import com.melnerio.app.family.view.activity.FamilyMemberSearchActivity;
import com.melnerio.app.module_hall.hall.activity.ModuleClanActivity;
import com.melnerio.app.support.LevelIconHelper;
import com.melnerio.app.ui.im.avtivity.BlackListManager;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.app.ui.user.adapter.FragmentListPagerAdapter;
import com.melnerio.app.ui.user.adapter.SelfPhotoAdapter;
import com.melnerio.app.ui.user.adapter.UserPhotoAdapter;
import com.melnerio.app.ui.user.dialog.CreateGangUpDialog;
import com.melnerio.app.ui.user.view.UserGameBlackFragment;
import com.melnerio.app.ui.user.view.UserInfoDynamicFragment;
import com.melnerio.app.ui.user.view.UserInfoInfoFragment;
import com.melnerio.app.ui.user.viewmodel.UserInfoViewModel;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.ObservableScrollView;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.melnerio.app.ui.widget.rollviewpager.RollPagerView;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.im.friend.IMFriendModel;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.module_hall.hall.bean.ClanAndHallInfo;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.core.praise.event.IsLikedEvent;
import com.melnerio.core.praise.event.PraiseEvent;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserInfoUiMgr;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserDetailInfo;
import com.melnerio.core.user.bean.UserGameGangUpInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.bean.UserInfoSkillEntity;
import com.melnerio.core.user.bean.UserPhoto;
import com.melnerio.core.user.event.LoginUserInfoUpdateEvent;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.core.utils.StarUtils;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;
import app.dialog3.CommonPopupDialog;
import app.home.ui2.ImageTitleAdapter;
import app.image.ImageLoader;
import app.image.ImageLoader2;
import app.util.TextFormatUtil;

import adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.banner.UserProfileNavigator;

import media.player.AudioPlayer;
import media.player.PlayerHelper;
import media.player.PlayerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import annotation.TypeId;

import indicator.MagicIndicatorBinder;

import rollpager.HintView;

/**
 * 用户信息界面
 */

@TypeId(R.layout.activity_user_info)
public class UserInfoActivity extends BaseBindingActivity<ActivityUserInfoBinding> implements PhotoGridAdapter.OnPhotoActionListener, ObservableScrollView.OnScrollListener {
    /**
     * Latest profile, set by loadUserInfo's success or by a matching LoginUserInfoUpdateEvent. It
     * stays null until the first fetch returns, so the click handlers check it and toast instead
     * of acting.
     */
    private UserInfo userInfo;

    /**
     * The three bottom-bar buttons stay null until setupBottomBar inflates the view stub, which it
     * does only when the user viewed is not the logged-in one.
     */
    private TextView sendMsgLayout;
    private TextView attentionLayout;
    private TextView gangLayout;
    /**
     * Looked up inside contentLayout by initHeader; updateOfficialMask checks them for null before
     * use.
     */
    private ImageView officialMaskIcon;
    private TextView officialMaskText;
    /**
     * Created on the first non-empty photo list and reused afterwards, so its concrete type is
     * fixed by the role at that moment.
     */
    private BaseListAdapter<UserDetailInfo.DataBean.PrivatePhotoBean> photoAdapter;
    private UserInfoViewModel viewModel;

    /**
     * Stays 0 until setupBottomBar runs in init; updateTopRightIcon, handleEditClick and
     * bindPhotos all branch on it.
     */
    private int role = 0; // 1 本人 2 他人 0 指定账号
    /**
     * Holds this, set first in init, so anonymous callbacks and the static helpers can reach the
     * activity.
     */
    private UserInfoActivity activity;
    /**
     * From the "userId" intent extra, 0 when the extra is missing; every server call and event
     * filter on this page compares against it.
     */
    private long userId = 0;
    /**
     * Written only by updateAttentionState; the follow click reads it to choose between a
     * confirm-then-unfollow and a direct follow.
     */
    private boolean isAttentioned = false;

    /**
     * 0 means the header is expanded with a transparent toolbar, 1 means it has scrolled past the
     * threshold and the toolbar is white. The listener compares against it so the styling switches
     * only when the threshold is crossed.
     */
    private int appBarState = 0;
    /**
     * Null means the stub was never inflated, which is the case on the user's own page; the code
     * that touches the bottom-bar buttons checks this first.
     */
    private LinearLayout bottomViewLayout = null;
    private boolean isSkillPlaying = false; // 声音技能是否播放
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Game partners from the latest detail response; replaced on each reload even though the tabs
     * are built only from the first one.
     */
    private List<UserGameGangUpInfo> gangUpList;
    /**
     * Set after the first detail response so later reloads do not rebuild the tabs or flip the
     * bottom buttons again.
     */
    private boolean isGangUpLoaded = false; // tab是否已初始化

    /**
     * 处理编辑点击
     */
    private void handleEditClick(int role) {
        // Role 1 opens the profile editor with request code 1; role 2 shows a popup menu; role 0
        // does nothing.
        if (role == 1) {
            UserProfileNavigator.openUserInfoModifyForResult(this, 1, userId);
        } else if (role == 2) {
            if (userInfo != null) {
                String uid = String.valueOf(userInfo.getUid());
                // The blacklist entry is offered only when the user is not already blacklisted, so
                // the popup has one or two items plus cancel.
                boolean inBlackList = BlackListManager.getInstance().isInBlackList2(uid);
                List<DialogButton> menuItems = new ArrayList<>();
                if (!inBlackList) {
                    menuItems.add(UserCardMenu.createBlacklistButton(getDialogManager(), uid));
                }
                menuItems.add(UserCardMenu.createReportItem(context, userInfo.getUid(), "personal"));
                new CommonPopupDialog(this, "", menuItems, "取消", false).show();
            }
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The call is bound to the activity lifecycle, so a result that arrives after the page is
        // gone is not delivered to these callbacks.
        UserModel.get().getUserInfoFromServer(userId)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Stores the fetched user first, because bindUserInfo and the click
                        // handlers read the field rather than the callback argument.
                        setUserInfo(activity, userInfo);
                        applyUserInfo(activity, getUserInfo2(activity));
                    }

                    @Override
                    public void onErrorMsg(String des) {
                        // On failure the field stays as it was, null on first load, so the click
                        // handlers keep answering with their toast.
                        toast(des);
                    }
                });
    }

    /**
     * 根据role设置底部栏
     */
    private void setupBottomBar() {
        // Decides the role by comparing the profile id with the logged-in id, then shows the
        // matching toolbar follow button and bottom bar.
        long uid = userId;
        long currentUid = AuthModel.get().getCurrentUid();
        // Own page: no toolbar follow button and no bottom bar.
        if (currentUid == uid) {
            role = 1;
            mBinding.followText.setOnClickListener(this);
            mBinding.titleText.setVisibility(View.GONE);
            if (bottomViewLayout != null) {
                bottomViewLayout.setVisibility(View.GONE);
            }
        } else {
            // Two fixed account ids get role 0, which hides the top-right icon and makes the edit
            // action do nothing, but they still get the bottom bar.
            if (String.valueOf(uid).equals("904769")
                    || String.valueOf(userId).equals("904770")) {
                role = 0;
            } else {
                role = 2;
            }
            mBinding.titleText.setVisibility(View.VISIBLE);
            mBinding.titleText.setOnClickListener(this);

            // A ViewStub can be inflated only once, so the inflated views are cached in the fields
            // and the check skips a second inflate.
            if (bottomViewLayout == null) {
                View inflated = mBinding.stubProxy.getViewStub().inflate();
                bottomViewLayout = inflated.findViewById(R.id.bottom_view_layout);
                sendMsgLayout = inflated.findViewById(R.id.send_msg_layout);
                attentionLayout = inflated.findViewById(R.id.attention_layout);
                gangLayout = inflated.findViewById(R.id.gang_layout);
                sendMsgLayout.setOnClickListener(this);
                attentionLayout.setOnClickListener(this);
                gangLayout.setOnClickListener(this);
            }
            bottomViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定用户信息到控件
     */
    private void bindUserInfo(UserInfo userInfo) {
        // A null user leaves every view as it was.
        if (userInfo != null) {
            // The formatted nickname goes into the view bound as ageText, with the gender icon
            // attached at its end below.
            String content = TextFormatUtil.formatNick(userInfo.getNick());
            mBinding.ageText.setText(content);
            // Publishes the user to the shared UserInfoUiMgr on each bind.
            UserInfoUiMgr.get().setValue(userInfo);

            String userDesc = userInfo.getUserDesc();
            // An empty or null description falls back to the placeholder string.
            mBinding.idText.setText(!TextUtils.isEmpty(userDesc) ? userDesc : getResources().getString(R.string.msg_no_user_desc));

            // Birth is read as epoch milliseconds; when no constellation is found for that date
            // the view is hidden rather than left empty.
            final String constellation = StarUtils.getConstellation(new Date(userInfo.getBirth()));
            if (constellation == null) {
                mBinding.nicknameText.setVisibility(View.GONE);
            } else {
                mBinding.nicknameText.setText(constellation);
                mBinding.nicknameText.setVisibility(View.VISIBLE);
            }

            // Gender 1 gets the male icon; any other value, including 0, gets the female one.
            int resId = userInfo.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female;
            Drawable tagDrawable = ContextCompat.getDrawable(this, resId);
            mBinding.ageText.setCompoundDrawablesWithIntrinsicBounds(null, null, tagDrawable, null);

            // The fans count is shown in followText and the formatted account number in fansText.
            mBinding.followText.setText(String.valueOf(userInfo.getFansNum()));
            mBinding.fansText.setText(getString(R.string.me_user_id, userInfo.getErbanNo()));

            // The new-user badge is shown only for new users, and its image depends on whether
            // they came from the say-hello channel.
            mBinding.vipIcon.setVisibility(userInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
            mBinding.closeButton.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            mBinding.closeButton.setImageResource(userInfo.isFromSayHelloChannel() ?
                    R.drawable.ic_new_user_hello : R.drawable.ic_new_user);

            bindLevelIcons(userInfo.getUserLevelVo());

            updateOfficialMask(userInfo.getNameplateWord(),
                    userInfo.getNameplatePic());

            // The liked state is asked for only when viewing someone else. The stream is
            // subscribed without handlers; onIsLiked updates the buttons when an IsLikedEvent
            // arrives.
            if (AuthModel.get().getCurrentUid() != userInfo.getUid()) {
                PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), userInfo.getUid()).subscribe();
            }

            // VIP
            VipHelper.showVipIcon(mBinding.genderIcon, userInfo.getUserVipInfoVO());
            // Loaded last, after the text fields are set.
            ImageLoader.loadAvatar(mBinding.avatarImage, userInfo.getAvatar());
        }
    }


    /**
     * appBar垂直方向监听（切换标题栏样式）
     */
    private void setupAppBarListener() {
        mBinding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.d("verticalOffset=" + verticalOffset);
                // verticalOffset is 0 when the app bar is fully expanded and grows negative as it
                // collapses, so its absolute value is compared with 200dp converted to pixels, for
                // example 600px on a density of 3. Each branch also checks the stored state, so
                // the styling runs once per crossing, not on every offset callback.
                if (getAppBarState(activity) == 0 && Math.abs(verticalOffset) > DensityUtils.dip2px(context, 200.0F)) {
                    setAppBarState(activity, 1);
                    mBinding.shareIcon.setImageResource(R.drawable.icon_user_back_black);
                    mBinding.toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    // In the collapsed state the floating view is shown and the top-right icon
                    // uses its dark variant to stand out on the white toolbar.
                    applyFloatingView(activity, true);
                    applyTopRightIcon(activity, getRole(activity), true);
                } else if (getAppBarState(activity) == 1 && Math.abs(verticalOffset) <= DensityUtils.dip2px(context, 200.0F)) {
                    setAppBarState(activity, 0);
                    mBinding.shareIcon.setImageResource(R.drawable.icon_user_back);
                    mBinding.toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    applyFloatingView(activity, false);
                    applyTopRightIcon(activity, getRole(activity), false);
                }
            }
        });
    }


    /**
     * 设置头部图片
     */
    private void bindPhotos(List<UserDetailInfo.DataBean.PrivatePhotoBean> privatePhoto) {
        //无数据，不处理
        if (CollectionUtils.isEmpty(privatePhoto)) {
            // A null or empty list leaves any earlier banner and counter untouched.
            return;
        }
        //只绑定一次
        if (photoAdapter == null) {
            // Keeps the counter text in step with the banner, for example index 1 of 5 pages shows
            // "2/5".
            mBinding.bannerPager.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPageSelected(int index, HintView hintView) {
                    if (mBinding.bannerPager.getAdapter() != null) {
                        mBinding.levelText.setText((index + 1) + "/" + mBinding.bannerPager.getAdapter().getCount());
                    }
                }

                @Override
                public void onPageScrolled(int position, int positionOffsetPixels, HintView hintView) {

                }
            });
            // Own page uses SelfPhotoAdapter, any other role UserPhotoAdapter; both report taps
            // back through onPhotoAction.
            if (role == 1) {
                photoAdapter = new SelfPhotoAdapter(privatePhoto, this);
            } else {
                photoAdapter = new UserPhotoAdapter(privatePhoto, this);
            }
            mBinding.bannerPager.setAdapter(photoAdapter);
            // Sets the counter for the first page before any page-selected callback fires.
            mBinding.levelText.setText("1/" + privatePhoto.size());
            mBinding.bannerPager.setAnimationDurtion(500);
        }
        // Every call after the first only swaps the data on the existing adapter.
        photoAdapter.setData(privatePhoto);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * viewModel初始化并设置监听
     */
    private void initViewModel() {
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        // Observed with the activity as lifecycle owner, so detail updates arrive only while the
        // page is started.
        viewModel.getUserDetail().observe(this, data -> {
            onUserDetailLoaded(data);
        });
    }

    /**
     * 初始化tab标签
     *
     * @param isGangUp true 显示游戏开黑
     */
    private void initTabs(Boolean isGangUp) {
        // fragment
        List<Fragment> fragments = new ArrayList<>(3);
        // The fragment order must match the tab titles below, since a tab index is used directly
        // as the pager item: with partners, 0 profile, 1 gang-up, 2 moments; without, 0 profile, 1
        // moments.
        fragments.add(new UserInfoInfoFragment());
        if (isGangUp) {
            fragments.add(new UserGameBlackFragment());
        }
        fragments.add(new UserInfoDynamicFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        // create tabs
        List<String> tabs = new ArrayList<>(3);
        tabs.add("资料");
        if (isGangUp) {
            tabs.add("游戏开黑");
        }
        tabs.add("动态");
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setTitleMargin(ScreenUtil.dip2px(6.0F));
        final ImageTitleAdapter titleAdapter = new ImageTitleAdapter(context, tabs);
        // Tapping a title moves the pager to the same index through onTabSelected.
        titleAdapter.setItemClickListener(this::onTabSelected);
        titleAdapter.setTitleTextSize(18);
        // Titles of unselected tabs are scaled down to 0.777 of full size.
        titleAdapter.setMinScale(0.777F);
        titleAdapter.setIndicatorIconRes(R.drawable.ic_home_indicator_center);
        commonNavigator.setTitleWrapContent(true);
        commonNavigator.setAdapter(titleAdapter);
        mBinding.tabIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // view pager
        mBinding.contentPager.setOffscreenPageLimit(3);
        mBinding.contentPager.setAdapter(pagerAdapter);
        // Links the indicator to the pager so swiping the pager moves the indicator too.
        MagicIndicatorBinder.bindViewPager(mBinding.tabIndicator, mBinding.contentPager);
        mBinding.contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Requests a fresh layout when a page is selected, so the pager measures again for
                // the newly shown page.
                mBinding.contentPager.requestLayout();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private void onClanClick(View view) {
        ModuleClanActivity.launch(context, userId);
    }

    private void bindClan(ClanAndHallInfo info) {
        // The clan entry appears only when a clan with a non-zero id exists; otherwise it is
        // hidden.
        if (info != null && info.getClan() != null && info.getClan().getId() != 0) {
            mBinding.signatureText.setVisibility(View.VISIBLE);
            mBinding.signatureText.setOnClickListener(this::onClanClick);
        } else {
            mBinding.signatureText.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息加载完成
     *
     * @param data response.data
     */
    private void onUserDetailLoaded(UserDetailInfo.DataBean data) {
        // 游戏开黑
        gangUpList = data.getUserGamePartner();
        // Only the first response builds tabs and chooses buttons; later responses from each
        // onResume reload skip this block but still refresh gangUpList, photos and live state.
        if (!isGangUpLoaded) {
            initTabs(gangUpList != null && gangUpList.size() > 0);
            // With game partners, the toolbar follow button and the gang-up button are shown and
            // the bottom follow button is hidden; without partners the reverse. These views are
            // touched only when the bottom bar exists.
            if (gangUpList != null && gangUpList.size() > 0) {
                if (bottomViewLayout != null) {
                    mBinding.titleText.setVisibility(View.VISIBLE);
                    attentionLayout.setVisibility(View.GONE);
                    gangLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomViewLayout != null) {
                    mBinding.titleText.setVisibility(View.GONE);
                    attentionLayout.setVisibility(View.VISIBLE);
                    gangLayout.setVisibility(View.GONE);
                }
            }
            isGangUpLoaded = true;
        }

        // 隐私相册
        List<UserDetailInfo.DataBean.PrivatePhotoBean> photos = data.getPrivatePhoto();
        // Runs on every response, so the banner follows photo changes made in the editor.
        bindPhotos(photos);

        // 是否直播中
        updateLivingState();
    }

    private void onTabSelected(int index, TextView view) {
        mBinding.contentPager.setCurrentItem(index);
    }


    /**
     * 根据role设置右上角小图标
     *
     * @param role 本人/他人/指定账号
     */
    private void updateTopRightIcon(int role, boolean isShadow) {
        // The view bound as levelIcon serves as the top-right action: edit for self, more for
        // others, hidden for role 0; isShadow selects the dark variant.
        if (role == 1) {
            mBinding.levelIcon.setVisibility(View.VISIBLE);
            mBinding.levelIcon.setImageResource(R.drawable.icon_home_page_edit);
        } else if (role == 2) {
            mBinding.levelIcon.setVisibility(View.VISIBLE);
            mBinding.levelIcon.setImageResource(isShadow ? R.drawable.icon_home_page_more_black : R.drawable.icon_home_page_more);
        } else {
            mBinding.levelIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 是否关注
     */
    private void updateAttentionState(boolean isLiked) {
        // Both follow buttons are kept in sync: the toolbar one always and the bottom one only
        // when the stub was inflated.
        this.isAttentioned = isLiked;
        mBinding.titleText.setBackgroundResource(isAttentioned ? R.drawable.bg_cancel_attention : R.drawable.bg_attention);
        mBinding.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(isAttentioned ? R.drawable.icon_new_attentioned : R.drawable.icon_new_attention, 0, 0, 0);
        mBinding.titleText.setText(getString(isAttentioned ? R.string.already_attention : R.string.attention));
        mBinding.titleText.setTextColor(ContextCompat.getColor(this, isAttentioned ? R.color.color_662B2D33 : R.color.color_2B2D33));

        if (bottomViewLayout != null) {
            attentionLayout.setBackgroundResource(isAttentioned ? R.drawable.bg_common_cancel : R.drawable.bg_common_confirm);
            attentionLayout.setCompoundDrawablesRelativeWithIntrinsicBounds(isAttentioned ? R.drawable.icon_new_attentioned : R.drawable.icon_new_attention, 0, 0, 0);
            attentionLayout.setText(getString(isAttentioned ? R.string.already_attention : R.string.attention));
        }
    }

    /**
     * 更新官方认证
     */
    private void updateOfficialMask(String officialWord, String officialIcon) {
        // Both the word and the icon are needed; if either is empty the whole block is hidden.
        if (TextUtils.isEmpty(officialWord) || TextUtils.isEmpty(officialIcon)) {
            mBinding.contentLayout.setVisibility(View.GONE);
            return;
        }
        mBinding.contentLayout.setVisibility(View.VISIBLE);
        // The inner views come from initHeader; without them only visibility changes.
        if (officialMaskText != null && officialMaskIcon != null) {
            officialMaskText.setText(officialWord);
            ImageLoader2.loadUrlNoAnimation(this, officialIcon, officialMaskIcon);
        }
    }


    /**
     * Each event is tagged as owner view or guest view depending on whether the profile is the
     * logged-in user's own.
     */
    private void reportTabStatistic(int position) {
        String type;
        if (AuthModel.get().getCurrentUid() == userId) {
            type = "主态";
        } else {
            type = "客态";
        }
        // Positions 0, 1 and 2 each send one event; any other position sends nothing.
        switch (position) {
            case 0:
                StatisticManager.Instance().onEvent("homepage_moment", "个人主页动态tab-" + type);
                break;
            case 1:
                StatisticManager.Instance().onEvent("homepage_data", "个人主页资料tab-" + type);
                break;
            case 2:
                StatisticManager.Instance().onEvent("homepage_gift", "个人主页礼物tab-" + type);
                break;
        }
    }

    /**
     * 切换浮层显示状态
     */
    private void setFloatingViewVisible(boolean visible) {
        // Shown only while the header is collapsed past the threshold.
        mBinding.contributionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置等级图标
     */
    private void bindLevelIcons(UserLevelVo vo) {
        // Both icons are hidden first so icons from an earlier bind do not linger when a level now
        // maps to no icon.
        mBinding.backIcon.setVisibility(View.GONE);
        mBinding.menuIcon.setVisibility(View.GONE);
        if (vo != null) {
            Integer charmIcon = LevelIconHelper.INSTANCE.getCharmIcon(vo.charmLevelSeq);
            Integer wealthIcon = LevelIconHelper.INSTANCE.getWealthIcon(vo.experLevelSeq);
            if (charmIcon != null) {
                mBinding.backIcon.setImageResource(charmIcon);
                mBinding.backIcon.setVisibility(View.VISIBLE);
            }
            if (wealthIcon != null) {
                mBinding.menuIcon.setImageResource(wealthIcon);
                mBinding.menuIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateLivingState() {
        // A non-zero room uid means the user is live: the live frame and animation are shown and
        // the avatar border takes the highlight color; avatar clicks then enter that room.
        if (viewModel.getRoomUid() != 0) {
            mBinding.bottomFrame.setVisibility(View.VISIBLE);
            ImageLoader.loadSvga(mBinding.effectAnimation, "svga/living_black.svga");
            mBinding.avatarImage.setBorderColor(Color.parseColor("#FFE710"));
        } else {
            mBinding.bottomFrame.setVisibility(View.GONE);
            mBinding.avatarImage.setBorderColor(Color.WHITE);
        }

    }

    private void openPhotoPreview(int position) {
        // Photos come from the loaded UserInfo, so before it arrives a toast is shown instead.
        if (userInfo == null) {
            toast("数据加载中,请稍后再试!");
            return;
        }
        // Each photo is rebuilt with only its id and URL before being put into the intent.
        ArrayList<UserPhoto> photos = new ArrayList<>();
        // The preview index refers to the UserInfo's photo list, not the detail list bound to the
        // banner.
        for (UserPhoto pic : userInfo.getPrivatePhoto()) {
            UserPhoto newPic = new UserPhoto();
            newPic.setPid(pic.getPid());
            newPic.setPhotoUrl(pic.getPhotoUrl());
            photos.add(newPic);
        }

        Intent intent = new Intent(activity, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", photos);
        startActivity(intent);
    }

    /**
     * 点击头部图片
     *
     * @param position      图片位置
     * @param photo         图片
     * @param showAddButton 是否有添加图片按钮
     */
    @Override
    public void onPhotoAction(int position, UserPhoto photo, boolean showAddButton) {
        // When the banner starts with an add tile, position 0 opens the photo editor and later
        // positions shift down by one, for example tap 3 previews photo 2.
        if (showAddButton) {
            if (position > 0) {
                openPhotoPreview(position - 1);
            } else {
                UserProfileNavigator.openUserModifyPhotos(this, userId);
            }
        } else {
            openPhotoPreview(position);
        }
    }

    /**
     * 点击语音技能
     */
    private void onSkillClick(UserInfoSkillEntity data, View view) {
        playSkillFromProps(data.getPropVals());
    }

    /**
     * 绑定语音技能
     */
    public void bindSkill(UserInfoSkillEntity data) {
        // A null skill hides the row; otherwise the play animation is stopped and each click
        // toggles playback of this skill.
        if (data != null) {
            mBinding.infoRow1.setVisibility(View.VISIBLE);
            mBinding.livingIcon.stopAnimation();
            mBinding.infoRow1.setOnClickListener(view -> onSkillClick(data, view));
        } else {
            mBinding.infoRow1.setVisibility(View.GONE);
        }
    }


    /**
     * 播放技能语音
     */
    private void playSkillAudio(String url) {
        // A second call while playing is ignored; playSkillFromProps routes that case to
        // pauseSkillAudio instead.
        if (isSkillPlaying) {
            return;
        }
        isSkillPlaying = true;
        mBinding.livingIcon.startAnimation();
        mBinding.bannerImage.setImageResource(R.drawable.ic_skill_play);
        // Starts the player; completion and error both go through pauseSkillAudio to clear the
        // flag and restore the icon.
        AudioPlayer.getInstance().play(url, new PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {
                // On start the listener is attached to PlayerHelper as well.
                PlayerHelper.attachListener(this);
            }

            @Override
            public void onPlaying(long currentPosition) {

            }

            @Override
            public void onCompletion() {
                applyPauseAudio(activity);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast("播放出错，请重试");
                applyPauseAudio(activity);
            }
        });
    }

    private void initHeader() {
        mBinding.toolbar.setTitle("");

        // Cached here so updateOfficialMask can set them without searching again.
        officialMaskIcon = mBinding.contentLayout.findViewById(R.id.iv_official_mask);
        officialMaskText = mBinding.contentLayout.findViewById(R.id.tv_official_mask);

        // Reports the tab at position 0 once when the page opens.
        reportTabStatistic(0);
    }

    private void setClickListeners() {
        mBinding.shareIcon.setOnClickListener(this);
        mBinding.levelIcon.setOnClickListener(this);
        mBinding.topFrame.setOnClickListener(this);
        mBinding.fansText.setOnClickListener(this);
    }


    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    protected void init() {
        // Set before anything else because callbacks registered below read it.
        activity = this;
        // intent数据解析
        userId = getIntent().getLongExtra("userId", 0);
        // The id is shared with UserInfoUiMgr before any request starts.
        UserInfoUiMgr.get().setUid(userId);
        // 配置头部
        initHeader();
        // 设置监听器
        setClickListeners();

        // Registered before any request starts so events posted after those requests reach this
        // page; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // viewModel
        initViewModel();

        // The fetch is asynchronous, so setupBottomBar and updateTopRightIcon run before userInfo
        // is set.
        loadUserInfo();
        // Must run before updateTopRightIcon, which reads the role it assigns.
        setupBottomBar();
        setupAppBarListener();
        updateTopRightIcon(role, true);
        setFloatingViewVisible(false);


        // A visit is recorded only for someone else's page, and only when VipHelper's hide flag is
        // off.
        if (userId != AuthModel.get().getCurrentUid() && !VipHelper.isLookHomepageHide()) {
            UserModel.get().visitUserDetail(userId).subscribe();
        }

        // Clan data is observed only after the view model exists; onResume triggers the load.
        viewModel.getClanHall().observe(this, data -> {
            bindClan(data);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; the ids are those of the views registered with this listener.
        if (v.getId() == R.id.iv_user_back) {
            finish();
        } else if (v.getId() == R.id.attention_layout || v.getId() == R.id.tv_attention) {
            if (userInfo != null) {
                // Unfollowing asks for confirmation, with stronger wording when the two users are
                // IM friends.
                if (isAttentioned) {
                    StringBuilder content = new StringBuilder();
                    boolean isFriend = IMFriendModel.get().isMyFriend(String.valueOf(userInfo.getUid()));
                    if (isFriend) {
                        content.append("取消关注将不再是好友关系，确定取消关注？");
                    } else {
                        content.append("确定取消关注？");
                    }
                    getDialogManager().showOkCancelDefault(content.toString(), new CommonDialog.ActionListener() {
                        @Override
                        public void onCancel() {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onOk() {
                            getDialogManager().dismissDialog();
                            // The progress dialog opened here is closed in onPraise.
                            getDialogManager().showProgressWithMessage(getActivity(UserInfoActivity.this), getString(R.string.waiting_text));
                            // The stream's results and errors are both ignored; the follow buttons
                            // change only when a PraiseEvent arrives.
                            PraiseModel.get().praise(getUserInfo2(activity).getUid(), false).subscribe(s -> { }, e -> { });
                        }
                    });
                } else {
                    StatisticManager.Instance().onEvent("guest_page_follow",
                            "客态页-关注");
                    getDialogManager().showProgressWithMessage(activity, getString(R.string.waiting_text));
                    PraiseModel.get().praise(userInfo.getUid(), true).subscribe(s -> { }, e -> { });
                }
            } else {
                toast("用户信息为空。");
            }
        } else if (v.getId() == R.id.fl_avatar) {
            if (userInfo != null) {
                // Only a user currently in a room can be joined; otherwise the tap does nothing.
                if (viewModel.getRoomUid() != 0) {
                    AVRoomActivity.startRoomWithSource(this,
                            viewModel.getRoomUid(),
                            2,
                            userInfo.getNick(),
                            String.valueOf(userInfo.getUid()));
                }
            } else {
                toast("用户信息为空。");
            }
        } else if (v.getId() == R.id.tv_erban_id) {
            if (userInfo != null) {
                // Copies the account number shown in the header.
                ClipboardUtil.clipboardCopyText(String.valueOf(userInfo.getErbanNo()));
            } else {
                toast("数据加载中,请稍后再试!");
            }
        } else if (v.getId() == R.id.send_msg_layout) {
            // Chat opens at once when the IM user is cached; otherwise it is fetched first and
            // chat opens only on result code 200.
            if (NimUserInfoCache.getInstance().getUserInfo(userId + "") != null) {
                NimP2PMessageActivity.start(this, userId + "");
            } else {
                NimUserInfoCache.getInstance().getUserInfoFromRemote(userId + "", new RequestCallbackWrapper<NimUserInfo>() {
                    @Override
                    public void onResult(int code, NimUserInfo result, Throwable exception) {
                        if (code == 200) {
                            NimP2PMessageActivity.start(getActivity(UserInfoActivity.this), userId + "");
                        } else {
                            toast("网络异常，请重试");
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.gang_layout) {
            // Selection flags are cleared so the dialog always opens with no game selected.
            if (gangUpList != null) {
                for (UserGameGangUpInfo info : gangUpList) {
                    info.setSelect(false);
                }
                CreateGangUpDialog cgd = new CreateGangUpDialog(gangUpList, 0, 0);
                cgd.show(UserInfoActivity.this);
            }
        } else if (v.getId() == R.id.iv_edit || v.getId() == R.id.tv_edit) {
            handleEditClick(role);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(LoginUserInfoUpdateEvent infoUpdateEvent) {
        // Applies only when the updated logged-in user is the one shown, that is on the user's own
        // page.
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo().getUid() != userId) {
            return;
        }
        userInfo = UserModel.get().getCacheLoginUserInfo();
        bindUserInfo(userInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in init.
        EventBus.getDefault().unregister(this);

        // Stops any voice skill still playing so audio does not outlive the page.
        pauseSkillAudio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent isLikedEvent) {
        updateAttentionState(isLikedEvent.isLiked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {

        // The progress dialog is dismissed for every PraiseEvent, before the uid filter.
        getDialogManager().dismissDialog();
        // Only events about this profile, viewed by another user, change the buttons; a failure
        // shows its error and leaves the state as it was.
        if (event.getLikedUid() == userId) {
            if (userId != AuthModel.get().getCurrentUid()) {
                if (event.isFailed()) {
                    toast(event.getError());
                    return;
                }
                toast(event.isPraise() ? R.string.fan_success : R.string.cancel_fan_success);
                updateAttentionState(event.isPraise());
            }
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the editor or the photo pages refreshes
        // detail, clan and skills.
        viewModel.loadUserDetail();
        viewModel.loadClanHall();
        viewModel.loadSkills(viewModel.getUserId());
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Makes the status bar transparent with light-mode icons over the header.
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    @Override
    public void onScrolled(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {

    }


    /**
     * 播放技能声音
     */
    private void playSkillFromProps(List<String> propVals) {
        // Nothing happens when the list is null or empty.
        if (CollectionUtils.isEmpty(propVals)) {
            return;
        }
        String audioUrl = "";
        // The last value containing "http" wins, for example with three values where the second
        // and third contain it, the third is played.
        for (String url : propVals) {
            if (url.contains("http")) {
                audioUrl = url;
            }
        }
        // No playable URL means no action.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        // A click toggles: it starts when idle and stops when playing.
        if (!isSkillPlaying) {
            playSkillAudio(audioUrl);
        } else {
            pauseSkillAudio();
        }
    }

    /**
     * These static helpers take the activity as host, so anonymous classes and lambdas reach its
     * private members through them.
     */
    private static void applyPauseAudio(UserInfoActivity host) {
        host.pauseSkillAudio();
    }

    private static int getAppBarState(UserInfoActivity host) {
        return host.appBarState;
    }

    private static void setAppBarState(UserInfoActivity host, int value) {
        host.appBarState = value;
    }

    private static void setUserInfo(UserInfoActivity host, UserInfo value) {
        host.userInfo = value;
    }

    private static UserInfo getUserInfo2(UserInfoActivity host) {
        return host.userInfo;
    }

    private static void applyUserInfo(UserInfoActivity host, UserInfo userInfo) {
        host.bindUserInfo(userInfo);
    }

    private static int getRole(UserInfoActivity host) {
        return host.role;
    }

    private static void applyTopRightIcon(UserInfoActivity host, int role, boolean isShadow) {
        host.updateTopRightIcon(role, isShadow);
    }

    private static void applyFloatingView(UserInfoActivity host, boolean visible) {
        host.setFloatingViewVisible(visible);
    }

    /**
     * Returns the field set at the start of init; it is null before init runs.
     */
    private static UserInfoActivity getActivity(UserInfoActivity host) {
        return host.activity;
    }

    /**
     * 停止播放技能声音
     */
    private void pauseSkillAudio() {
        // A no-op when nothing is playing, so onDestroy can call it without checking.
        if (!isSkillPlaying) {
            return;
        }
        isSkillPlaying = false;
        mBinding.livingIcon.stopAnimation();
        mBinding.bannerImage.setImageResource(R.drawable.ic_skill_pause);
        // Resetting the player stops playback; the flag and icon have already been restored.
        AudioPlayer.getInstance().reset();
    }

    public static final class Launcher {
        public static final String TAG = UserInfoActivity.class.getSimpleName();

        /**
         * Puts the profile id under "userId", which init reads.
         */
        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("userId", userId);
            // "from" is 2 when launched from one of the three family pages and 1 otherwise; init
            // does not read it.
            intent.putExtra("from", (context instanceof FamilyHomeActivity ||
                    context instanceof FamilyMemberListActivity ||
                    context instanceof FamilyMemberSearchActivity) ? 2 : 1);
            context.startActivity(intent);
        }
    }

}
