/*
 * Lists a hall's members page by page and lets the user remove a member or open a member's
 * profile. onCreate wires the adapter into a RecyclerDelegate pager and calls loadMembers. Each
 * result passes through onMembersLoaded into the pager and into allMembers, the local copy that
 * search filters. A removal goes from confirmRemove to the presenter's removeMember, and the
 * presenter answers through showError or showWarning, which read the pendingRemoveUid that
 * confirmRemove set. An UpdateMemberListEvent or onReloadDate restarts from page one.
 */
package com.melnerio.app.module_hall.hall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.module_hall.hall.adapter.GroupMemberListAdapter;
import com.melnerio.app.module_hall.hall.presenter.RemoveMemberPresenter;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.income.event.UpdateMemberListEvent;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;

import hall.view.HallNoticeView;

import app.image.RecyclerDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.log.Logger2;

import app.banner.UserProfileNavigator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.state.TipViews;

@CreatePresenter(RemoveMemberPresenter.class)
public class RemoveMemberListActivity extends BaseMvpActivity<HallNoticeView, RemoveMemberPresenter>
        implements HallNoticeView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    private long hallId;
    private GroupMemberListAdapter adapter;
    private RecyclerDelegate<MemberInfo> memberPager;
    private CharSequence searchKeyword;
    /**
     * Every member loaded so far across pages. It is rebuilt from the adapter after each
     * successful load, and search filters it locally instead of querying the server.
     */
    private final List<MemberInfo> allMembers = new ArrayList<>();
    /**
     * Rows shown after a search; handed to the adapter as its data.
     */
    private final List<MemberInfo> displayedMembers = new ArrayList<>();

    /**
     * 1-based number of the last requested page.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    // -1 once no removal is pending
    private long pendingRemoveUid;


    @OnClick
    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_search: {
                search(searchKeyword);
                break;
            }
        }
    }

    /**
     * Keeps loaded members whose nickname, or the decimal text of getErbanNo, contains the
     * keyword; for example, keyword "12" matches a getErbanNo of 41250. If nothing matches, every
     * loaded member is shown instead, so a search never leaves the list empty.
     */
    private void search(CharSequence keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容!");
            return;
        }

        List<MemberInfo> searchList = new ArrayList<>();
        for (int i = 0; i < allMembers.size(); i++) {
            if (allMembers.get(i).getNick().contains(keyword)
                    || String.valueOf(allMembers.get(i).getErbanNo()).contains(keyword)
            ) {
                searchList.add(allMembers.get(i));
            }
        }

        displayedMembers.clear();
        if (!CollectionUtils.isEmpty(searchList)) {
            displayedMembers.addAll(searchList);
        } else {
            displayedMembers.addAll(allMembers);
        }

        adapter.setNewData(displayedMembers);
        // Marks loading as finished so scrolling the filtered list does not request more pages.
        adapter.loadMoreEnd(true);
        searchList.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_member);
        ButterKnife.bind(this);
        hallId = getIntent().getLongExtra("hallId", 0);
        // Only remembers the latest text; filtering waits for the search button.
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchKeyword = s;
            }
        });
        adapter = new GroupMemberListAdapter(this, null);
        adapter.setMode(1);
        memberPager = new RecyclerDelegate.Builder<MemberInfo>()
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(this))
                .setPageSize(pageSize)
                .setEmptyView(TipViews.createEmptyView(context, "暂无内容"))
                .setRecyclerView(recyclerView)
                .build();
        // Load-more fetches the next page, and clicks on views inside a row go to
        // onMemberChildClick.
        adapter.setOnLoadMoreListener(this::loadMoreMembers, recyclerView);
        adapter.setOnItemChildClickListener(this::onMemberChildClick);
        loadMembers(true);
        // Unregistered in onDestroy so the bus keeps no reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadMoreMembers() {
        loadMembers(false);
    }

    /**
     * The remove icon asks for confirmation, and any other child view opens that member's profile.
     * A position that getItem cannot resolve is ignored.
     */
    private void onMemberChildClick(BaseQuickAdapter adapter, View view, int position) {
        MemberInfo memberInfo = this.adapter.getItem(position);
        if (memberInfo == null) {
            return;
        }
        if (view.getId() == R.id.iv_remove) {
            confirmRemove(memberInfo.getUid(), memberInfo.getRoleType(), memberInfo.getNick());
        } else {
            UserProfileNavigator.openUserInfo(this, memberInfo.getUid());
        }
    }

    @SuppressLint("CheckResult")
    private void loadMembers(boolean refresh) {
        // A refresh restarts at page 1; otherwise the next page is requested, for example 2
        // becomes 3.
        pageIndex = refresh ? 1 : pageIndex + 1;
        HallModel.get().getAllMembers(hallId, pageIndex, pageSize)
                .compose(RxHelper.bindActivity(this))
                .subscribe((memberInfo, throwable) -> onMembersLoaded(refresh, memberInfo, throwable));
    }

    /**
     * On failure, a load-more rolls pageIndex back so the same page is asked for again; a failed
     * request for page 3 leaves pageIndex at 2. On success, members with role type 6 are dropped
     * from the page before it reaches the pager, and allMembers is rebuilt from the adapter's full
     * data.
     */
    private void onMembersLoaded(boolean refresh, ListMemberInfo memberInfo, Throwable throwable) throws Exception {
        if (throwable != null) {
            Logger2.error("模厅成员加载失败...");
            if (!refresh) {
                pageIndex--;
            }
            memberPager.loadError(refresh);
        } else {
            List<MemberInfo> list = memberInfo.getMembers();

            // Members with role type 6 are not listed
            if (!CollectionUtils.isEmpty(list)) {
                // Removing through the iterator keeps the walk valid while entries are deleted in
                // place.
                Iterator<MemberInfo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    MemberInfo member = iterator.next();
                    if (member.getRoleType() == 6) {
                        iterator.remove();
                    }
                }
            }

            memberPager.loadData(memberInfo.getMembers(), refresh);
            allMembers.clear();
            // The adapter holds every page loaded so far, so search covers all fetched pages, not
            // just the latest one.
            allMembers.addAll(adapter.getData());
        }
    }

    /**
     * Stores the uid before showing the dialog so the presenter's later callback can find the row.
     * Cancelling resets it to -1, and confirming sends the removal request for this hall.
     */
    private void confirmRemove(long uid, int roleType, String nick) {
        pendingRemoveUid = uid;
        SpannableString content = getMvpPresenter().buildRemoveTip(this, roleType, nick);
        getDialogManager().showAlert("提示", content, "确定", "取消", new CommonDialog.ActionListener() {

            @Override
            public void onCancel() {
                pendingRemoveUid = -1;
            }

            @Override
            public void onOk() {
                getMvpPresenter().removeMember(hallId, uid);
            }
        });
    }


    public static void start(long clanId, Context context) {
        Intent intent = new Intent(context, RemoveMemberListActivity.class);
        intent.putExtra("hallId", clanId);
        context.startActivity(intent);
    }

    /**
     * Any member-list update event reloads from page one on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(UpdateMemberListEvent event) {
        onReloadDate();
    }

    @Override
    public void showError(String msg) {
        // If a removal is pending, drops the first row whose uid matches pendingRemoveUid from
        // both the adapter and allMembers, then clears the pending uid. With -1 nothing changes.
        if (pendingRemoveUid == -1) {
            return;
        }
        List<MemberInfo> data = adapter.getData();
        if (data.size() > 0) {
            for (int index = 0; index < data.size(); index++) {
                MemberInfo memberInfo = data.get(index);
                if (memberInfo.getUid() == pendingRemoveUid) {
                    adapter.remove(index);
                    allMembers.remove(memberInfo);
                    break;
                }
            }
        }
        pendingRemoveUid = -1;
    }

    @Override
    public void showWarning(String msg) {
        // Clears the pending removal so a later showError leaves the list untouched, then shows
        // the message.
        pendingRemoveUid = -1;
        toast(msg);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    @Override
    public void onReloadDate() {
        loadMembers(true);
    }
}
