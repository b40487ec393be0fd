/*
 * Hosts a tabbed picker of friends, followed users, fans and, when eligible, the user's family
 * group, so a target can be chosen for sharing or inviting. The launchers set key_type and
 * KEY_SECOND_OPERATOR. init reads these to decide which tabs and title-bar search action exist.
 * The fragments call confirmShare or confirmInvite. In key type 4, a confirmed choice is returned
 * to the caller as a result intent. In key type 6, a dynamic post is shared through
 * FriendSelectCallback, and shareDynamic sends it as an IM message.
 */
package com.melnerio.app.friend.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.databinding.SelectFriendBinding;
import app.dialog3.CommonDialog;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import app.fans.FansListFragment;
import com.melnerio.app.home.fragment.AttentionListFragment;
import app.team.TeamListFragment;
import com.melnerio.app.ui.im.friend.FriendListFragment;
import com.melnerio.app.ui.search.SearchActivity;
import app.ui.state.TabPagerAdapter;
import com.melnerio.app.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import app.community.callback.FriendSelectCallback;
import com.melnerio.core.community.dynamic.DynamicModel;
import com.melnerio.core.community.im.DynamicImMsg;
import com.melnerio.core.community.im.WorldDynamicAttachment;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.home.bean.TabInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.WorldTabAdapter;

import java.util.ArrayList;
import java.util.List;

import annotation.TypeId;

import indicator.MagicIndicatorBinder;

@TypeId(R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<SelectFriendBinding>
        implements WorldTabAdapter.TabSelectListener {

    /**
     * Raised to 4 in init when the group tab is added, so every page stays attached.
     */
    private int offscreenLimit = 3;
    private String[] tabTitles = {
            "好友",
            "关注",
            "粉丝",
    };
    /**
     * Set from the intent in init. The launchers use 4 for the picker flows and 6 for sharing a
     * dynamic post. Fragments receive it too.
     */
    private int keyType;
    /**
     * Defaults to 0 when absent. The value 100 drops the following tab and the search action, and
     * 101 adds an invite slogan to the confirmation.
     */
    private int secondOperator = 0;
    private boolean hasTeam;

    /**
     * Fragment order must line up with the TabInfo list built in init, because tab clicks select
     * pages by index. Both skip the following page when secondOperator is 100 and add the group
     * page only when hasTeam is true.
     */
    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FriendListFragment.newInstance(true, keyType));
        if (secondOperator != 100) {
            fragments.add(AttentionListFragment.newInstance(keyType));
        }
        fragments.add(FansListFragment.newKeyInstance(keyType));
        if (hasTeam) {
            fragments.add(TeamListFragment.newInstance(keyType));
        }
        return fragments;
    }

    @Override
    public void onTabSelected(int position) {
        mBinding.viewPager.setCurrentItem(position);
    }

    @Override
    public void init() {

        // Both extras must be read before the title bar and hasTeam logic below, since both depend
        // on them.
        keyType = getIntent().getIntExtra("key_type", 0);
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        initTitleBar(getString(R.string.title_select_friend));
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            @Override
            public int getTextDrawableLeft() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                // Key type 6 hands the shared post to the search screen. Key type 4 opens search
                // for the current operator. Other types do nothing.
                switch (keyType) {
                    case 6:
                        DynamicImMsg dynamicImMsg = (DynamicImMsg) getIntent().getSerializableExtra("extra_dynamic_data");
                        if (null == dynamicImMsg) return;
                        SearchActivity.handleDynamicImMsg(SelectFriendActivity.this, dynamicImMsg);
                        break;
                    case 4:
                        SearchActivity.launchByType(SelectFriendActivity.this, secondOperator);
                }
            }

            @Override
            public int getTextColor() {
                return 0;
            }
        });
        // The group tab needs a family from FamilyModel, key type 4 and a non-zero operator. For
        // example, startForShare (type 6) never shows it, while launchWithOperator101 does when
        // the user has a family.
        hasTeam = FamilyModel.Instance().getMyFamily() != null && keyType == 4 && secondOperator != 0;

        if (hasTeam) {
            offscreenLimit = 4;
            tabTitles = new String[]{
                    "好友",
                    "关注",
                    "粉丝",
                    "群"
            };
        }

        mBinding.viewPager.setOffscreenPageLimit(offscreenLimit);
        // createFragments is called here, after keyType, secondOperator and hasTeam are set, since
        // it reads all three.
        mBinding.viewPager.setAdapter(new TabPagerAdapter(
                getSupportFragmentManager(),
                createFragments(), tabTitles));

        List<TabInfo> dataList = new ArrayList<>(2);
        dataList.add(new TabInfo(1, getString(R.string.tab_title_friends)));
        if (secondOperator != 100) {
            dataList.add(new TabInfo(2, getString(R.string.tab_title_attentions)));
        } else {
            // With operator 100, the search action added above is removed.
            mBinding.titleBar.removeAllActions();
        }
        dataList.add(new TabInfo(3, getString(R.string.tab_title_fans)));

        if (hasTeam) {
            dataList.add(new TabInfo(4, getString(R.string.tab_title_team)));
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // The last argument is the initially selected tab index. This activity handles tab clicks
        // through onTabSelected, which moves the pager.
        WorldTabAdapter adapter = new WorldTabAdapter(this, dataList, 0);
        adapter.setTabSelectListener(this); // 点击事件
        commonNavigator.setAdapter(adapter); // 导航适配器
        mBinding.indicator.setNavigator(commonNavigator);
        // Keeps the indicator and the pager in sync when the user swipes between pages.
        MagicIndicatorBinder.bindViewPager(mBinding.indicator, mBinding.viewPager);
    }

    /**
     * Each operator launcher uses the operator value as its request code, so the caller can tell
     * the flows apart in onActivityResult.
     */
    public static void launchWithOperator101(Activity context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 101);
        context.startActivityForResult(intent, 101);
    }

    public static void launchWithOperator104(Activity context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 104);
        context.startActivityForResult(intent, 104);
    }

    public static void launchWithOperator100(Activity context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 100);
        context.startActivityForResult(intent, 100);
    }

    public static void launchWithOperator102(Activity context) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("key_type", 4);
        intent.putExtra("KEY_SECOND_OPERATOR", 102);
        context.startActivityForResult(intent, 102);
    }

    /**
     * Started without a result request, since sharing finishes inside this flow rather than
     * returning a choice.
     */
    public static void startForShare(Activity context, DynamicImMsg dynamicImMsg) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("key_type", 6);
        intent.putExtra("extra_dynamic_data", dynamicImMsg);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 200 is passed back unchanged to this activity's
        // caller, and this screen closes with it.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Called by the list fragments with the chosen user. Key types other than 6 and 4 do nothing.
     */
    public void confirmShare(String uid, String nick, String avatar) {
        switch (keyType) {
            case 6:
                if (getIntent() == null) return;
                DynamicImMsg dynamicImMsg = (DynamicImMsg) getIntent().getSerializableExtra("extra_dynamic_data");
                if (null == dynamicImMsg) return;
                // The confirmation text is built from the third argument, and FriendSelectCallback
                // receives the post and the chosen uid.
                getDialogManager().showOkCancelDefault("确认分享给" + avatar + "？", new FriendSelectCallback(this, dynamicImMsg, uid));
                break;
            case 4:
                String sharingMsg;
                // Only operator 101 shows the invite slogan, and every other operator passes an
                // empty message.
                if (101 == secondOperator) {
                    sharingMsg = getResources().getString(R.string.family_invite_friends_slogan);
                } else {
                    sharingMsg = "";
                }
                getDialogManager().showSharingConfirm(nick, avatar, sharingMsg, new CommonDialog.ActionListener() {
                    @Override
                    public void onOk() {
                        // The result carries the uid, the third argument as the name and session
                        // type 1, which separates single-user picks from the group picks of
                        // confirmInvite.
                        Intent intent = new Intent();
                        intent.putExtra("EXTRA_TARGET_UID", uid);
                        intent.putExtra("EXTRA_TARGET_NAME", avatar);
                        setResult(RESULT_OK, intent);
                        intent.putExtra("EXTRA_SESSION_TYPE", 1);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    /**
     * Group counterpart of confirmShare. It acts only in key type 4, and on OK it returns session
     * type 2 with the uid and name.
     */
    public void confirmInvite(String uid, String sessionId, String name) {
        String sharingMsg;
        if (4 == keyType) {
            if (101 == secondOperator) {
                sharingMsg = getResources().getString(R.string.family_invite_friends_slogan);
            } else {
                sharingMsg = "";
            }
            getDialogManager().showSharingConfirm(sessionId, name, sharingMsg, new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_TARGET_UID", uid);
                    intent.putExtra("EXTRA_TARGET_NAME", name);
                    intent.putExtra("EXTRA_SESSION_TYPE", 2);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Static entry that lets other classes reach the private shareDynamic.
     */
    public static void forwardShare(SelectFriendActivity activity, DynamicImMsg dynamicImMsg, String sessionId) {
        activity.shareDynamic(dynamicImMsg, sessionId);
    }

    /**
     * Builds a share message for the session and sends it through IMNetEaseManager. The result is
     * observed on the main thread so the toasts can run. A non-null error is shown as a toast. On
     * success, a share report is sent and its outcome is ignored.
     */
    private void shareDynamic(DynamicImMsg dynamicImMsg, String sessionId) {

        IMMessage message = WorldDynamicAttachment.createShareMsg(dynamicImMsg, sessionId);
        IMNetEaseManager.get()
                .sendMessage(message)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DontWarnObserver<Boolean>() {
                    @Override
                    public void accept(Boolean ok, String error) {
                        super.accept(ok, error);
                        if (null != error) {
                            ToastUtils.show(error);
                        } else {
                            ToastUtils.show("分享成功");
                            // 分享上报
                            DynamicModel.get().reportShare(dynamicImMsg.getPublishUid(), dynamicImMsg.getWorldId(), dynamicImMsg.getDynamicId()).subscribe(r -> {}, e -> {});
                        }
                    }
                });
        // finish runs right after subscribing, so the activity closes without waiting for the send
        // to complete.
        finish();
    }
}
