/*
 * Shows one family's home page and routes the user's actions on it. The family id comes from the
 * launching intent. Each resume asks FamilyHomePresenter for the home info, and bindFamilyInfo
 * then redraws the header, games, members, groups and title bar. It builds a visitor layout or a
 * member layout depending on the enter status. Join requests for the family or its groups go
 * through the presenter, sometimes after a FamilyJoinDialog collects a reason, and each result
 * appears as a toast. Sharing starts from ShareDialog, and the more-menu hands its actions to
 * MoreMenuListener.
 */
package com.melnerio.app.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.SingleObserver;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.family.presenter.FamilyHomePresenter;
import com.melnerio.app.family.view.adapter.FamilyGamesAdapter;
import com.melnerio.app.family.view.adapter.FamilyGroupAdapter;
import com.melnerio.app.family.view.adapter.FamilyMemberAdapter;
import com.melnerio.app.friend.view.SelectFriendActivity;
import com.melnerio.app.team.view.CreateTeamMessageActivity;
import com.melnerio.app.team.view.NimTeamMessageActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.webview.CommonWebViewActivity;
import com.melnerio.app.ui.widget.ShareDialog;
import com.melnerio.app.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.melnerio.core.family.bean.FamilyGameInfo;
import com.melnerio.core.family.bean.FamilyGroupInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.share.ShareModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.core.utils.LogUtils;
import com.melnerio.library.widget.DrawableCenterTextView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import app.contract.FamilyView;

import com.quaratra.utils.DensityUtils;

import decoration.GridSpaceItemDecoration;

import app.family.dialog.FamilyGuideDialog;
import app.family.dialog.FamilyJoinDialog;
import app.family.dialog.FamilyMenuDialog;

import app.family.fragment.FamilyEmptyFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The annotation names FamilyHomePresenter as the presenter type for BaseMvpActivity. Click
 * handlers read the family back through getMvpPresenter().getFamily() rather than from a field of
 * this class.
 */
@CreatePresenter(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyView, FamilyHomePresenter> implements FamilyView, View.OnClickListener,
        ShareDialog.ShareListener {
    private ImageView familyBgView;
    private RoundedImageView coverView;
    private TextView nameView;
    private TextView idView;
    private TextView memberCountView;

    private DrawableCenterTextView manageButton;

    private LinearLayout myCurrencyLayout;
    private TextView myCurrencyView;

    private LinearLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchNameView;

    private LinearLayout gamesLayout;

    private LinearLayout memberLayout;
    private TextView memberTitleView;

    private TextView groupTitleView;
    private TextView createGroupView;
    private RecyclerView groupListView;
    private LinearLayout noGroupLayout;

    private DrawableCenterTextView joinFamilyButton;
    private TextView allMemberView;

    private FamilyGamesAdapter gamesAdapter;
    private FamilyMemberAdapter memberAdapter;
    private FamilyGroupAdapter groupAdapter;

    /**
     * Id of the family on screen; null leads to the empty state instead of a load. It is set in
     * onCreate and replaced in onNewIntent.
     */
    private String familyId;

    /**
     * Kept so onShareToFriends can dismiss the dialog currently open; a new one replaces it each
     * time the share action is tapped.
     */
    private ShareDialog shareDialog;

    private final String firstInPrefKey = "share_pref_is_first_in_family";

    /**
     * The id goes under the KEY_EXTRA_1 extra only when it is non-null. So start(context, null)
     * opens the page with no extra, and onResume then shows the empty state with its plaza link.
     */
    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        if (familyId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_EXTRA_1", familyId);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only read here; loading waits for onResume, which follows onCreate in the activity
        // lifecycle.
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_home);
        initTitleBar("");

        familyBgView = findViewById(R.id.iv_family_bg);
        coverView = findViewById(R.id.riv_cover);
        nameView = findViewById(R.id.tv_name);
        idView = findViewById(R.id.tv_id);
        memberCountView = findViewById(R.id.tv_member_count);

        manageButton = findViewById(R.id.tv_family_manage);

        myCurrencyLayout = findViewById(R.id.ll_my_family_currency);
        myCurrencyView = findViewById(R.id.tv_my_family_currency);

        patriarchLayout = findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = findViewById(R.id.civ_patriarch_avatar);
        patriarchNameView = findViewById(R.id.tv_patriarch_name);

        gamesLayout = findViewById(R.id.ll_family_games);
        RecyclerView gameList = findViewById(R.id.rv_family_game_list);

        allMemberView = findViewById(R.id.tv_all_member);
        memberLayout = findViewById(R.id.ll_family_member);
        memberTitleView = findViewById(R.id.tv_family_member_title);
        RecyclerView memberList = findViewById(R.id.rv_family_member_list);

        groupTitleView = findViewById(R.id.tv_family_group_title);
        createGroupView = findViewById(R.id.tv_create_group);
        groupListView = findViewById(R.id.rv_family_group_list);
        noGroupLayout = findViewById(R.id.ll_no_group);

        joinFamilyButton = findViewById(R.id.rl_join_family);

        // Games and members scroll horizontally. Both adapters start with null data and are filled
        // by bindFamilyInfo through setNewData.
        gameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameList.addItemDecoration(new GridSpaceItemDecoration(0, DensityUtils.dip2px(this, 20.0F), 0, false));
        gamesAdapter = new FamilyGamesAdapter(this, null);
        gamesAdapter.setOnItemClickListener(this::onGameItemClick);
        gameList.setAdapter(gamesAdapter);

        memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberList.addItemDecoration(new GridSpaceItemDecoration(0, DensityUtils.dip2px(this, 20.0F), 0, false));
        memberAdapter = new FamilyMemberAdapter(this, null);
        memberAdapter.setOnItemClickListener(this::onMemberItemClick);
        memberList.setAdapter(memberAdapter);

        // Groups are listed vertically through FullyLinearLayoutManager, with a decoration built
        // from color_F1F1F1.
        groupListView.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupListView.addItemDecoration(new GridSpaceItemDecoration(getResources().getColor(R.color.color_F1F1F1), 0, 1, false));
        groupAdapter = new FamilyGroupAdapter(this, null);
        // Tapping a group opens its team chat by tid, while the join button goes through
        // joinGroup, which checks the viewer's status first.
        groupAdapter.setListener(new FamilyGroupAdapter.GroupActionListener() {
            @Override
            public void onGroupClick(FamilyGroupInfo group) {
                NimTeamMessageActivity.start(FamilyHomeActivity.this, group.getTid());
            }

            @Override
            public void onGroupJoin(FamilyGroupInfo group) {
                joinGroup(group);
            }
        });
        groupListView.setAdapter(groupAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new id replaces the field, so the onResume that follows loads it as well; the intent
        // itself is not stored with setIntent.
        familyId = intent.getStringExtra("KEY_EXTRA_1");
        if (familyId == null) {
            showNoData();
        } else {
            showLoading();
            loadFamily(familyId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from here show on return.
        // showLoading stays until showFamily or the error path calls hideStatus.
        if (familyId == null) {
            showNoData();
        } else {
            showLoading();
            loadFamily(familyId);
        }
    }

    @Override
    public void showNoData(int i, CharSequence charSequence) {
        // Skips the fragment transaction once the activity is no longer valid.
        if (!checkActivityValid()) {
            return;
        }

        View statusLayout = findViewById(R.id.status_layout);
        // The empty fragment replaces the contents of status_layout; a missing layout, or one
        // without a positive id, only gets a log line.
        if (statusLayout != null && statusLayout.getId() > 0) {
            // The fragment receives the title bar height negated, and clicking it opens the family
            // plaza.
            FamilyEmptyFragment fragment = FamilyEmptyFragment.newInstance(0 - mTitleBar.getmHeight());
            fragment.setOnEmptyClickListener((View view) -> openFamilyPlaza(view));
            // commitAllowingStateLoss lets the replacement run even after state has been saved,
            // where a plain commit would throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(statusLayout.getId(), fragment, "STATUS_TAG")
                    .commitAllowingStateLoss();
        } else {
            LogUtils.log(this, "devuser, had not set layout id ");
        }
    }

    private void openFamilyPlaza(View view) {
        FamilyPlazaActivity.start(this);
    }

    /**
     * Used by the load error path: the message is toasted, then the screen closes.
     */
    public void showErrorAndFinish(String message) {
        toast(message);
        finish();
    }

    /**
     * Fetches the home info as a Single. On success the title bar is made visible and showFamily
     * binds the data; on error the status is hidden and the page toasts and closes. The
     * subscription is added to mCompositeDisposable.
     */
    private void loadFamily(String familyId) {
        getMvpPresenter()
                .loadHomeInfo(familyId)
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        mTitleBar.setVisibility(View.VISIBLE);
                        showFamily(familyInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideStatus();
                        showErrorAndFinish(throwable.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }
                });
    }

    private boolean shouldShowTip() {
        return false;
    }

    private void saveFirstInFamily(boolean firstIn) {
        SharedPreferenceUtils.put(firstInPrefKey, firstIn);
    }

    private void showFirstEnterTip() {
        if (!shouldShowTip()) {
            return;
        }

        new FamilyGuideDialog(this).show();

        saveFirstInFamily(false);
    }

    @Override
    public void showFamily(FamilyInfo family) {
        // Hides the status shown by showLoading or showNoData before binding the new data.
        hideStatus();
        bindFamilyInfo(family);
    }

    /**
     * The presenter passes the shown family's id when its currency or members change. Unlike
     * onResume this skips showLoading, so the current content stays on screen during the refresh.
     */
    @Override
    public void showFamilyError(String familyId) {
        loadFamily(familyId);
    }

    /**
     * Keeps visibility and the click listener in step, so the hidden button is not wired to
     * onClick.
     */
    private void setManageVisible(boolean visible) {
        if (visible) {
            manageButton.setVisibility(View.VISIBLE);
            manageButton.setOnClickListener(this);
        } else {
            manageButton.setVisibility(View.GONE);
            manageButton.setOnClickListener(null);
        }
    }

    private void bindFamilyInfo(FamilyInfo family) {
        // A null family leaves the page exactly as it was.
        if (family == null) {
            return;
        }

        // An empty background URL falls back to the bundled bg_family_home image.
        if (!TextUtils.isEmpty(family.getBackground())) {
            GlideApp.with(this)
                    .load(family.getBackground())
                    .dontAnimate()
                    .into(familyBgView);
        } else {
            GlideApp.with(this)
                    .load(R.mipmap.bg_family_home)
                    .dontAnimate()
                    .into(familyBgView);
        }

        GlideApp.with(this)
                .load(family.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .into(coverView);
        nameView.setText(family.getFamilyName());
        idView.setText(family.getFamilyId());

        memberCountView.setText(String.valueOf(family.getMemberCount()));

        // Games show only when the list is non-empty and the family has games switched on.
        // Otherwise the whole section is hidden, and the adapter keeps whatever data it had.
        if (!CollectionUtils.isEmpty(family.getGames()) && family.isOpenGame()) {
            gamesLayout.setVisibility(View.VISIBLE);
            gamesAdapter.setNewData(family.getGames());
        } else {
            gamesLayout.setVisibility(View.GONE);
        }

        // Enter status 0 builds the visitor layout: leader card and join button, with no manage,
        // currency, member list or create-group controls, and a title bar with only the share
        // action. Any other value builds the member layout.
        if (family.getEnterStatus() == 0) {
            setManageVisible(false);
            myCurrencyLayout.setVisibility(View.GONE);

            patriarchLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            joinFamilyButton.setVisibility(View.VISIBLE);
            joinFamilyButton.setOnClickListener(this);

            setupTitleBar(family.getFamilyName(), false);

            createGroupView.setVisibility(View.GONE);

            FamilyMemberInfo leader = family.getLeader();
            // The leader card shows the leader's icon and name, and tapping it opens that leader's
            // profile.
            GlideApp
                    .with(this)
                    .load(leader.getIcon())
                    .placeholder(R.drawable.default_cover)
                    .into(patriarchAvatar);
            patriarchNameView.setText(leader.getName());
            patriarchLayout.setOnClickListener(view -> openMemberProfile(leader, view));
        } else {
            // Made visible here, then decided again below by isOpenMoney.
            myCurrencyLayout.setVisibility(View.VISIBLE);
            myCurrencyLayout.setOnClickListener(this);

            patriarchLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            allMemberView.setOnClickListener(this);
            joinFamilyButton.setVisibility(View.GONE);

            // Members get the family_mine title plus the more-menu action. Only position 10 also
            // gets the manage button and create-group entry.
            setupTitleBar(getString(R.string.family_mine), true);

            // position 10 is the family leader
            if (family.getPosition() == 10) {
                setManageVisible(true);
                createGroupView.setVisibility(View.VISIBLE);
                createGroupView.setOnClickListener(this);

                showFirstEnterTip();
            } else {
                setManageVisible(false);
                createGroupView.setVisibility(View.GONE);
                createGroupView.setOnClickListener(null);
            }

            if (family.isOpenMoney()) {
                myCurrencyLayout.setVisibility(View.VISIBLE);
                // The family_currency_count template receives the balance formatted by
                // NumberFormatUtils first and the money name second.
                myCurrencyView.setText(String.format(
                        getResources().getString(R.string.family_currency_count),
                        NumberFormatUtils.format(family.getFamilyMoney()), family.getMoneyName()));
            } else {
                myCurrencyLayout.setVisibility(View.GONE);
            }

            // The member title gets the count as a string, and the horizontal list is refilled
            // with the members.
            memberTitleView.setText(String.format(getResources().getString(R.string.family_member_title),
                    String.valueOf(family.getMemberCount())));
            memberAdapter.setNewData(family.getMembers());
        }

        // Set in both layouts from the size of the group list, before the empty check below.
        groupTitleView.setText(String.format(getResources().getString(R.string.family_group_title),
                String.valueOf(family.getGroups().size())));

        // With no groups the placeholder replaces the list; with groups the list is shown and
        // refilled.
        if (!CollectionUtils.isEmpty(family.getGroups())) {
            noGroupLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(family.getGroups());
        } else {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        }
    }

    /**
     * Only enter status 1 may open a game's link in the web view. Any other status gets a toast
     * instead. The clicked game is looked up by position in the adapter's current data.
     */
    private void onGameItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (getMvpPresenter().getFamily().getEnterStatus() == 1) {
            List<FamilyGameInfo> games = adapter.getData();
            FamilyGameInfo gameInfo = games.get(position);
            CommonWebViewActivity.start(this, gameInfo.getLink());
        } else {
            toast("没在此家族,不能玩该家族的游戏哦~");
        }
    }

    /**
     * Opens the tapped member's profile by uid, the same screen that the leader card opens.
     */
    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<FamilyMemberInfo> members = adapter.getData();
        FamilyMemberInfo member = members.get(position);
        UserInfoActivity.Launcher.start(FamilyHomeActivity.this, member.getUid());
    }

    private void openMemberProfile(FamilyMemberInfo member, View view) {
        UserInfoActivity.Launcher.start(this, member.getUid());
    }

    /**
     * Picks the join path from the viewer's enter status. With status 1, a group with isVerify
     * asks for a reason through confirmJoinGroupRequest; otherwise the viewer joins at once with
     * an empty reason. With status 0, the request is refused with a toast while the user already
     * has a family. If the family uses verify type 1 or the group needs verification,
     * confirmJoinGroupDirect asks for a reason; otherwise the viewer joins with a null reason.
     * Other status values do nothing.
     */
    private void joinGroup(FamilyGroupInfo info) {
        if (getMvpPresenter().getFamily().getEnterStatus() == 1) {
            if (info.isVerify()) {
                confirmJoinGroupRequest(info);
            } else {
                getMvpPresenter()
                        .joinGroup(String.valueOf(info.getId()), "")
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("加入群成功.");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }
                        });
            }
        } else if (getMvpPresenter().getFamily().getEnterStatus() == 0) {
            if (FamilyModel.Instance().getMyFamily() != null) {
                toast("需要退出当前家族才可以加入!");
                return;
            }
            FamilyInfo family = getMvpPresenter().getFamily();
            if (family.getVerifyType() == 1 || info.isVerify()) {
                confirmJoinGroupDirect(info);
            } else {
                getMvpPresenter().joinGroup(String.valueOf(info.getId()), null)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("加入群成功.");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }
                        });
            }
        }
    }

    /**
     * Builds a reason dialog whose tip bolds the quoted group name. The name is wrapped in double
     * quotes, and the bold span runs from the first quote to just past the last one in the whole
     * formatted text. For a group named Fun, the span covers the five characters "Fun"; a quote
     * inside the template or the name widens it.
     */
    private void confirmJoinGroupRequest(FamilyGroupInfo info) {
        FamilyJoinDialog dialog = new FamilyJoinDialog(this);
        String tipText = String.format(getResources().getString(R.string.family_join_tip), "\"" + info.getName() + "\"");
        SpannableString style = new SpannableString(tipText);
        style.setSpan(new StyleSpan(Typeface.BOLD),
                tipText.indexOf("\""),
                tipText.lastIndexOf("\"") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(style);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setListener(new FamilyJoinDialog.JoinListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String input) {
                // The dialog closes before the request is sent. The typed input becomes the join
                // reason, and the result only produces a toast.
                dialog.dismiss();
                getMvpPresenter()
                        .joinGroup(String.valueOf(info.getId()), input)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("加入群申请成功。");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }
                        });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as confirmJoinGroupRequest, but the tip uses family_group_join_tip_1 and bolds
     * the presenter's family name rather than the group name.
     */
    private void confirmJoinGroupDirect(FamilyGroupInfo info) {
        FamilyJoinDialog dialog = new FamilyJoinDialog(this);
        String tipText = String.format(getResources().getString(R.string.family_group_join_tip_1),
                "\"" + getMvpPresenter().getFamily().getFamilyName() + "\"");
        SpannableString style = new SpannableString(tipText);
        style.setSpan(new StyleSpan(Typeface.BOLD),
                tipText.indexOf("\""),
                tipText.lastIndexOf("\"") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(style);
        dialog.setHint(getResources().getString(R.string.family_group_join_hint));
        dialog.setListener(new FamilyJoinDialog.JoinListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String input) {
                dialog.dismiss();
                getMvpPresenter()
                        .joinGroup(String.valueOf(info.getId()), input)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("加入群申请成功");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }
                        });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Refused while the user already has a family. Verify type 1 opens a reason dialog, and any
     * other type applies at once with a null reason.
     */
    private void tryJoinFamily(FamilyInfo family) {
        if (FamilyModel.Instance().getMyFamily() != null) {
            toast("需要退出当前家族才可以加入!");
            return;
        }
        if (family.getVerifyType() == 1) {
            confirmJoinFamilyRequest(getMvpPresenter().getFamily());
        } else {
            getMvpPresenter()
                    .applyJoin(null)
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            toast("加入成功.");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            toast(throwable.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }
                    });
        }
    }

    /**
     * Asks for a reason to join the family, bolding the quoted family name the same way as the
     * group dialogs and using family_join_hint as the hint. Confirming sends the input through
     * applyJoin.
     */
    private void confirmJoinFamilyRequest(FamilyInfo info) {
        FamilyJoinDialog dialog = new FamilyJoinDialog(this);
        String tipText = String.format(getResources().getString(R.string.family_join_tip), "\"" + info.getFamilyName() + "\"");
        SpannableString style = new SpannableString(tipText);
        style.setSpan(new StyleSpan(Typeface.BOLD),
                tipText.indexOf("\""),
                tipText.lastIndexOf("\"") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setTip(style);
        dialog.setHint(getResources().getString(R.string.family_join_hint));
        dialog.setListener(new FamilyJoinDialog.JoinListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String input) {
                dialog.dismiss();
                getMvpPresenter()
                        .applyJoin(input)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                toast("申请成功.");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                toast(throwable.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }
                        });
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * FamilyView callback that simply finishes the screen.
     */
    @Override
    public void close() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Routes clicks by view id. Each of these views gets this listener from bindFamilyInfo or
        // setManageVisible only in the layout where it applies.
        int id = view.getId();
        if (id == manageButton.getId()) {
            FamilyManageActivity.start(this);
        } else if (id == myCurrencyLayout.getId()) {
            FamilyCurrencyActivity.start(this);
        } else if (id == allMemberView.getId()) {
            FamilyMemberListActivity.start(this, 1);
        } else if (id == createGroupView.getId()) {
            CreateTeamMessageActivity.start(this);
        } else if (id == joinFamilyButton.getId()) {
            // Logs a join_family_click statistics event before attempting the join.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),"join_family_click","加入家族",null);
            tryJoinFamily(getMvpPresenter().getFamily());
        }
    }

    private void showMoreMenu(View anchor) {
        // The menu gets the loaded family and the tapped title-bar view as its anchor;
        // MoreMenuListener handles the chosen entries.
        FamilyMenuDialog dialog = new FamilyMenuDialog(this, getMvpPresenter().getFamily(), anchor);
        dialog.setListener(new MoreMenuListener(this));
        dialog.show();
    }

    private void setupTitleBar(String title, boolean showMore) {
        // Earlier actions are cleared first because every resume rebinds and calls this again.
        // Without the clearing, share and more buttons would pile up. The share action is always
        // added; the more action only when showMore is true.
        mTitleBar.setTitle(title);
        mTitleBar.removeAllActions();
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_share) {
            @Override
            public void performAction(View view) {
                // A new dialog is created per tap and kept in shareDialog so onShareToFriends can
                // close it.
                shareDialog = new ShareDialog(FamilyHomeActivity.this);
                shareDialog.setShareListener(FamilyHomeActivity.this);
                shareDialog.show();
            }
        });
        if (showMore) {
            mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_family_more) {
                @Override
                public void performAction(View view) {
                    showMoreMenu(view);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 101 with RESULT_OK, the target uid, name and session type are read from
        // the result, with the session type defaulting to 1. The loaded family is then sent to
        // that session as a share message through IMNetEaseManager. Other codes are ignored.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    String uid = data.getStringExtra("EXTRA_TARGET_UID");
                    String name = data.getStringExtra("EXTRA_TARGET_NAME");
                    int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                   IMNetEaseManager.get().sendSharingFamilyMessage(sessionType,uid,getMvpPresenter().getFamily());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareToFriends() {
        // Closes the share dialog, if it is showing, before handing over to SelectFriendActivity.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.launchWithOperator101(FamilyHomeActivity.this);
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        // Returns early when no family has been loaded yet. The share call is bound to the DESTROY
        // event, so its toast is dropped once the activity is destroyed; the disposable is not
        // registered in mCompositeDisposable here.
        FamilyInfo family = getMvpPresenter().getFamily();
        if (family == null) {
            return;
        }
        ShareModel.get().shareFamily(platform, family.getFamilyId(), family.getFamilyIcon(), family.getFamilyName())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        toast(s);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }
}
