/*
 * Lets the user pick hall members from a paged list. With type 1 it invites them to a chat;
 * otherwise it returns them to the caller. getSingle loads each page from one of two models and
 * passes it through buildSelectableMembers, which ticks members preselected in the launch intent.
 * Taps on the select icon flip a flag held on each MemberInfo. The "确定" action in the title bar
 * gathers the flagged items from the adapter data.
 */
package com.melnerio.app.module_hall.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.base.list.BaseViewHolder;
import com.melnerio.app.base.list.CommonAdapter;
import com.melnerio.app.base.list.IRecyclerListener;
import com.melnerio.app.base.list.LineColorDecoration;
import com.melnerio.app.base.list.RefreshRecyclerView;
import com.melnerio.app.base.list.ListEmptyDefaults;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.module_hall.hall.bean.ListMemberInfo;
import com.melnerio.core.module_hall.hall.bean.MemberInfo;
import com.melnerio.core.module_hall.team.HTeamModel;
import com.melnerio.core.utils.net.BeanObserver;

import app.hall.HallManager;

import app.hall.adapter.MemberSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择群成员
 */
public class SelectTeamMemberActivity extends BaseActivity implements IRecyclerListener<MemberInfo, BaseViewHolder> {

    @BindView(R.id.tv_has_select_num)
    TextView tvHasSelectNum;
    @BindView(R.id.refresh_recycler_view)
    RefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Read from "extra_chat_id"; it defaults to 0.
     */
    private long chatId;//群组ID
    /**
     * Read from "type"; it defaults to 0, and only 1 takes the invite path.
     */
    private int chatType;//为1时表示邀请群成员

    private MemberSelectAdapter memberAdapter;

    /**
     * Keyed by uid and filled once in onCreate. It is only used to pre-tick loaded pages, and taps
     * do not change it.
     */
    private Map<Long, MemberInfo> selectedMembers = new ArrayMap<>();

    /**
     * Flips the flag, then recounts across all loaded data rather than adding or subtracting one.
     * For example, with 3 ticked, tapping an unticked member shows 4.
     */
    private void onMemberItemClicked(BaseViewHolder holder, int position, MemberInfo item, int viewType) {
        //点击的时候把对象的状态改变一下即可
        item.setSelect(!item.isSelect());
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ivSelect.setImageResource(item.isSelect() ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);

        int hasSelectNum = 0;
        for (MemberInfo info : memberAdapter.getData()) {
            if (info.isSelect()) hasSelectNum += 1;
        }
        showSelectedCount(hasSelectNum);
    }

    /**
     * A null member list becomes an empty page. Each member's flag is overwritten by its presence
     * in selectedMembers. The throws clause fits the flatMap function.
     */
    private SingleSource<List<MemberInfo>> buildSelectableMembers(ListMemberInfo listMemberInfo) throws Exception {
        List<MemberInfo> memberInfoList = listMemberInfo.getMembers();
        if (memberInfoList == null) {
            memberInfoList = new ArrayList<>();
        }

        for (MemberInfo info : memberInfoList) {
            info.setSelect(selectedMembers.containsKey(info.getUid()));
        }
        return Single.just(memberInfoList);
    }

    private void showSelectedCount(int selectedCount) {
        tvHasSelectNum.setText(getResources().getString(R.string.lu_has_select_num, selectedCount));
    }

    /**
     * Starts without extra_selected_members, so nothing is preselected, and no result is
     * requested.
     */
    public static void start(Context context, int type, long liveId) {
        Intent intent = new Intent(context, SelectTeamMemberActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("extra_chat_id", liveId);
        context.startActivity(intent);
    }

    @Override
    public CommonAdapter<MemberInfo, BaseViewHolder> createAdapter(Context context) {
        memberAdapter = new MemberSelectAdapter(R.layout.list_item_common_group_member);
        // Only taps on iv_select toggle a member; taps elsewhere on the row do nothing.
        memberAdapter.addChildClickIds(R.id.iv_select)
                .setOnItemChildClickListener((holder, position, item, viewType) -> onMemberItemClicked(holder, position, item, viewType));
        return memberAdapter;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    public Single<List<MemberInfo>> getSingle(int p, int pageSize) {
        Single<ListMemberInfo> single;
        // Type 1 asks HTeamModel.getHallMemberButChat for chatId. Any other type lists all members
        // of HallManager's getHallId2 hall. p and pageSize are passed through unchanged.
        if (chatType == 1)
            single = HTeamModel.get().getHallMemberButChat(chatId, p, pageSize);
        else
            single = HallModel.get().getAllMembers(HallManager.getInstance().getHallId2(), p, pageSize);

        return single
                .flatMap(listMemberInfo -> buildSelectableMembers(listMemberInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        ButterKnife.bind(this);
        chatType = getIntent().getIntExtra("type", 0);
        chatId = getIntent().getLongExtra("extra_chat_id", 0L);
        // A missing extra counts as an empty selection.
        ArrayList<MemberInfo> selectedMemberInfoList = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("extra_selected_members");
        if (null == selectedMemberInfoList) {
            selectedMemberInfoList = new ArrayList<>();
        }

        // If two entries share a uid, the last one wins.
        for (MemberInfo info : selectedMemberInfoList) {
            selectedMembers.put(info.getUid(), info);
        }
        if (chatType == 1)
            initTitleBar(R.string.lu_invite_group_member);
        else
            initTitleBar(R.string.lu_select_group_member);

        refreshRecyclerView.addItemDecoration(new LineColorDecoration(this, R.color.line_color, 15, 15));
        // Each getSingle call then asks for 50 members.
        refreshRecyclerView.setPageSize(50);
        // Registers this activity as the list's adapter, layout and data source.
        refreshRecyclerView.setRecyclerListener(this, this);

        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {

            private void dismissDialog() throws Exception {
                getDialogManager().dismissDialog();
            }

            @Override
            public void performAction(View view) {
                // Nothing happens until createAdapter has run.
                if (null == memberAdapter) {
                    return;
                }

                //获取选中的成员
                ArrayList<MemberInfo> resultData = new ArrayList<>();
                // Only members already loaded into the adapter are checked.
                for (MemberInfo info : memberAdapter.getData()) {
                    if (info.isSelect()) {
                        resultData.add(info);
                    }
                }

                // An empty selection is refused with a toast.
                if (resultData.size() == 0) {
                    toast("至少选中一个成员");
                    return;
                }

                if (chatType == 1) {
                    // Joins the uids with commas and no trailing comma; for example, uids 12, 34
                    // and 56 give "12,34,56".
                    StringBuilder users = new StringBuilder();
                    for (int i = 0; i < resultData.size(); i++) {
                        users.append(resultData.get(i).getUid());
                        if (i < resultData.size() - 1)
                            users.append(",");
                    }
                    getDialogManager().showLoadingDefault(context);
                    // doFinally closes the loading dialog on success and on error. On success the
                    // server message is shown and the screen closes; on error it stays open.
                    HTeamModel.get().invateHteamMember(chatId, users.toString())
                            .compose(bindToLifecycle())
                            .doFinally(() -> dismissDialog())
                            .subscribe(new BeanObserver<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    toast(result);
                                    finish();
                                }

                                @Override
                                public void onErrorMsg(String msg) {
                                    toast(msg);
                                }

                            });
                    return;
                }

                // Returns the selection under the same key this screen reads when it is launched.
                Intent intent = new Intent();
                intent.putExtra("extra_selected_members", resultData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Starts at 0 even when members are preselected; the count updates on the first tap.
        showSelectedCount(0);
    }

    @Override
    public int getEmptyResId() {
        // The empty state uses the shared failure icon and default tips from ListEmptyDefaults.
        return ListEmptyDefaults.getFailureIcon(this);
    }

    @Override
    public String getEmptyTips() {
        return ListEmptyDefaults.getDefaultEmptyTips(this);
    }

}
