/*
 * Lists the members of one topic, whose id arrives as a string extra and is parsed in onCreate; a
 * missing or empty id closes the screen with a toast. The presenter does the loading and calls
 * back through the view methods: showMembers for a full refresh, appendMembers for later pages,
 * and error or notice methods that stop the spinner or dismiss dialogs. Typing pushes the keyword
 * to the presenter on each change, while the search button, pull-to-refresh and reload each call
 * refreshAllData. Removal goes through MemberActionHandler, a confirmation dialog and the
 * presenter, and hideMemberLoading then reloads the list.
 */
package com.melnerio.app.talsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.adapter.TalsaLinMemberListAdapter;
import com.melnerio.app.talsalin.presenter.TalsaLinMemberListPresenter;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.talsalin.bean.TalsaLinMemberListMemberInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;

import java.util.List;

import app.banner.UserProfileNavigator;

import app.talsalin.view.TalsaLinMemberView;

@CreatePresenter(TalsaLinMemberListPresenter.class)
public class TalsaLinMemberListActivity extends BaseMvpActivity<TalsaLinMemberView, TalsaLinMemberListPresenter>
        implements TalsaLinMemberView {


    @BindView(R.id.etv_member_search)
    EditText etvMemberSearch;

    @BindView(R.id.tv_member_search)
    TextView tvMemberSearch;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Parsed from the option_id extra; -1 means there is no usable id.
     */
    private long topicId;

    /**
     * Read from the intent before initView, so the adapter is built with it.
     */
    private boolean isOwner = false;

    /**
     * Passed to the presenter with setListType, and also picks the wording of the removal warning.
     */
    private byte memberType = 0;// 1：群成员，其他：话题成员

    private void refreshMembers() {
        getMvpPresenter().refreshAllData(topicId);
    }

    private void loadMoreMembers() {
        Log.i("OKHttp", "onLoadMoreListener");
        getMvpPresenter().loadMembers(topicId, false);
    }

    /**
     * The keyword is already in the presenter from the text watcher, so the button only triggers a
     * full refresh.
     */
    private void onSearchClick(View view) {
        getMvpPresenter().refreshAllData(topicId);
    }

    private void initListeners() {
        swipeRefresh.setOnRefreshListener(this::refreshMembers);
        tvMemberSearch.setOnClickListener(this::onSearchClick);
        etvMemberSearch.addTextChangedListener(new TextWatcher() {

            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as an empty keyword.
                if (s == null) {
                    text = "";
                } else {
                    text = s.toString();
                }
                getMvpPresenter().setKeyword(text);
            }
        });
    }

    /**
     * The topic id travels as a String and is parsed with Long.valueOf in onCreate, so it must be
     * numeric; type becomes memberType.
     */
    public static void start(Context context, String topicId, boolean isOwner, byte type) {
        Intent intent = new Intent(context, TalsaLinMemberListActivity.class);
        intent.putExtra("option_id", topicId);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private TalsaLinMemberListAdapter adapter;

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no data. Load-more is bound to the recycler view and calls loadMoreMembers.
        adapter = new TalsaLinMemberListAdapter(context,null, isOwner);
        adapter.setOnLoadMoreListener(() -> loadMoreMembers(), recyclerView);
        // Remove, avatar and name actions from the rows go to MemberActionHandler.
        adapter.setListener(new MemberActionHandler(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showMembers(List<TalsaLinMemberListMemberInfo> members) {
        // For a full-list result, the rows are replaced and load-more is ended in every case. Then
        // either the no-data state or the list is shown.
        swipeRefresh.setRefreshing(false);
        adapter.replaceData(members);
        adapter.loadMoreEnd(true);
        if (CollectionUtils.isEmpty(members)) {
            showNoData();
        } else {
            hideStatus();
        }
    }

    @Override
    public void showMoreMembers(List<TalsaLinMemberListMemberInfo> more) {
        swipeRefresh.setRefreshing(false);
        // On an empty result the current rows stay and the no-data state is shown; otherwise the
        // rows are replaced, not appended.
        if (CollectionUtils.isEmpty(more)) {
            showNoData();
        } else {
            hideStatus();
            adapter.replaceData(more);
        }
    }

    @Override
    public void hideMemberLoading() {
        // Runs on the success path of a removal: it toasts, closes the loading dialog opened in
        // removeMember, and reloads the list and count.
        toast("已移除");
        getDialogManager().dismissDialog();
        getMvpPresenter().refreshAllData(topicId);
    }

    @Override
    public void setMemberCount(int memberCount) {
        // For example, a count of 12 gives 成员列表(12人).
        initTitleBar("成员列表" + "(" + memberCount + "人)");
    }

    @Override
    public void showMemberError(String err) {
        // Marks the pending load-more as failed, then shows the message.
        adapter.loadMoreFail();
        toast(err);
    }

    @Override
    public void showMemberNotice(String err) {
        // Dismisses the current dialog and toasts the message, leaving the list as it is.
        getDialogManager().dismissDialog();
        toast(err);
    }

    @Override
    public void showMemberTitle(String err) {
        // Both failure callbacks stop the spinner and switch to the network-error state before
        // toasting.
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(err);
    }

    @Override
    public void showMemberLabel(String errLabel) {
        swipeRefresh.setRefreshing(false);
        showNetworkErr();
        toast(errLabel);
    }

    @Override
    public void appendMembers(List<TalsaLinMemberListMemberInfo> members) {
        // For a paging result, an empty page ends load-more; otherwise the rows are appended and
        // load-more is marked complete so it can fire again.
        if (CollectionUtils.isEmpty(members)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(members);
            adapter.loadMoreComplete();
        }
    }

    private void enterMemberRoom(long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // If the user is already in the room owned by uid, entering again is skipped with a toast.
        if (roomInfo != null && roomInfo.getUid() == uid) {
            toast("已经和对方在同一个房间");
            return;
        }
        AVRoomActivity.startRoom(this, uid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_member_list);
        // Views must be bound here, before initView and initListeners use these fields.
        ButterKnife.bind(this);

        ((TalsaLinMemberListPresenter) getMvpPresenter()).attachMvpView(this);

        // A missing intent or an empty option_id leaves topicId at -1, and a non-numeric id makes
        // Long.valueOf throw NumberFormatException. An id that parses to -1 is rejected below too.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("option_id"))) {
            String id = getIntent().getStringExtra("option_id");
            topicId = Long.valueOf(id);
            isOwner = getIntent().getBooleanExtra("isOwner", false);
            memberType = getIntent().getByteExtra("type", (byte) 0);
        } else {
            topicId = -1;
        }
        if (topicId == -1) {
            toast("话题ID不能为空");
            finish();
            // Returning stops onCreate before any view setup or loading.
            return;
        }
        // The list type is set before the first refreshAllData.
        getMvpPresenter().setListType(memberType);

        initTitleBar("成员列表");

        initView();
        initListeners();
        getMvpPresenter().refreshAllData(topicId);
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        getMvpPresenter().refreshAllData(topicId);
    }

    /**
     * 点击事件监听器
     */
    static class MemberActionHandler implements TalsaLinMemberListAdapter.MemberActionListener {

        /**
         * Holds the activity for as long as the adapter keeps this listener, and reads the
         * activity's private fields directly.
         */
        final TalsaLinMemberListActivity activity;

        MemberActionHandler(TalsaLinMemberListActivity activity) {
            this.activity = activity;
        }

        void removeMember(final long uid) {
            // The loading dialog stays up until hideMemberLoading or showMemberNotice dismisses
            // it.
            activity.getDialogManager().showLoadingDefault(activity.context);
            activity.getMvpPresenter().removeMember2(activity.topicId, uid);
        }

        @Override
        public void onRemoveClick(final long uid) {
            StatisticManager.Instance().onEvent("world-page-remove-members", "世界客态页-查看成员列表--移除");
            String remoreContent = "";
            // memberType 1 warns that the member only leaves the group chat; any other value warns
            // that they leave both the topic and the group chat.
            if (activity.memberType == 1) {
                remoreContent = "移除后该成员将退出群聊\n确认移除吗?";
            } else {
                remoreContent = "移除后该成员将退出话题和群聊\n确认移除吗?";
            }
            // The confirmation receives this handler and the uid of the member to remove.
            activity.getDialogManager().showOkCancelDefault(remoreContent, new RemoveMemberConfirm(this, uid));
        }

        @Override
        public void onAvatarClick(long uid, Long roomUid, boolean inRoom) {
            // Enters the room only when the member is in one with a positive room uid; a null or
            // non-positive roomUid opens the profile instead.
            if (inRoom && roomUid != null && roomUid > 0) {
                activity.enterMemberRoom(roomUid);
            } else {
                UserProfileNavigator.openUserInfo(activity.context, uid);
            }
        }

        @Override
        public void onNameClick(long uid, Long roomUid, boolean inRoom) {
            // Uses the same routing as avatar taps.
            if (inRoom && roomUid != null && roomUid > 0) {
                activity.enterMemberRoom(roomUid);
            } else {
                UserProfileNavigator.openUserInfo(activity.context, uid);
            }
        }
    }
}
