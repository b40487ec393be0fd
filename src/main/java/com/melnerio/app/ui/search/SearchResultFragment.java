/*
 * Shows a list of search results and turns a tap on an item's child view into an invite action
 * chosen by fromType. The factories store type, fromType and an optional hallId in the argument
 * bundle, and initiate copies them into fields before building the adapter, so the adapter is
 * configured with those values. The host starts a search through searchRooms, the presenter
 * answers through showSearchResult, and clearSearchResults empties the list. When fromType is 9,
 * confirmInvite asks for confirmation, sends a hall invitation for hallId and toasts the server
 * reply.
 */
package com.melnerio.app.ui.search;

import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.CommonDialog;

import invite.InviteFriendDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.MessageView;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.ui.im.friend.FriendFragmentCpDelegate;
import com.melnerio.app.ui.search.presenter.SearchPresenter;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.module_hall.hall.HallModel;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.NumberUtils;

import app.hall.HallManager;

import room.RoomSearchView;

import java.util.List;

@CreatePresenter(SearchPresenter.class)
public class SearchResultFragment extends BaseMvpFragment<RoomSearchView, SearchPresenter> implements RoomSearchView {


    private RecyclerView recyclerView;

    /**
     * Source mode read from the "fromType" argument, and 0 when the factory did not set it. It
     * selects the adapter mode and the click action: 7 loads the user's CP data, 8 opens
     * InviteFriendDialog, and only 9 makes confirmInvite act.
     */
    private int fromType;

    private SearchAdapter adapter;

    /**
     * Target hall for the invite sent in confirmInvite; it stays 0 unless the fragment was created
     * through newInstanceInHall.
     */
    private long hallId;//厅id

    private int roomType;

    /**
     * Created on the first fromType 7 click and reused for later clicks.
     */
    private FriendFragmentCpDelegate friendDelegate;

    /**
     * Leaves fromType and hallId unset, so initiate reads both as 0.
     */
    public static SearchResultFragment newInstanceByType(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchResultFragment newInstanceByTypeAndSource(int type, int from) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("fromType", from);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //从厅房间里面邀请进来的
    public static SearchResultFragment newInstanceInHall(long hallId, int type, int from) {
        Bundle args = new Bundle();
        args.putLong("hallId", hallId);
        args.putInt("type", type);
        args.putInt("fromType", from);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs recyclerView from onFindViews and roomType and fromType from initiate, which is why it
     * runs at the end of initiate.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchAdapter(mContext, roomType, fromType);
        adapter.setMode(fromType);
        adapter.setOnItemChildClickListener(this::onChildClick);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the clicked SearchRoomInfo by its position in the adapter's data. With fromType 7
     * the CP lookup runs and the else branch then still calls confirmInvite, which does nothing
     * unless fromType is 9. With fromType 8 only the invite dialog opens.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        SearchRoomInfo pack = (SearchRoomInfo) adapter.getData().get(position);
        if (fromType == 7) {
            //邀请 cp
            long uid = NumberUtils.parseLong(pack.getUid() + "");
            if (friendDelegate == null) friendDelegate = new FriendFragmentCpDelegate(this);
            friendDelegate.loadUserCp(uid);
        }
        if (fromType == 8) {
            InviteFriendDialog.show(mContext, getDialogManager(), pack.getNick(), pack.getUid());
        } else {
            confirmInvite(pack.getUid() + "", pack.getAvatar(), pack.getNick());
        }
    }


    @Override
    public void showSearchResult(List<SearchRoomInfo> res) {
        if (res != null && res.size() > 0) {
            hideStatus();
            adapter.setNewData(res);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData(R.drawable.icon_common_failure, getString(R.string.dearch_no_data));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSearchError(String err) {

    }

    @Override
    public void showHistory(List<RoomHistoryInfo> res) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showWarning(String msg) {

    }

    /**
     * Forwards to the presenter, whose answer arrives later through showSearchResult or the error
     * views.
     */
    public void searchRooms(String keyId, int searchType) {
        getMvpPresenter().searchRoom(keyId, searchType);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_search_detail;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initiate() {
        //这里是获取传过来的值
        if (getArguments() != null) {
            roomType = getArguments().getInt("type");
            fromType = getArguments().getInt("fromType");
            hallId = getArguments().getLong("hallId");
        }
        setupRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);

    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void clearSearchResults() {
        // Returns early when initiate has not yet created the adapter.
        if (adapter == null) {
            return;
        }
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
    }

    public void confirmInvite(final String uid, String avatar, String nick) {
        // Every other fromType makes this method do nothing.
        if (fromType == 9) {
            // A null nick becomes an empty string, so the highlighted span still has text.
            final String finalNick = nick == null ? "" : nick;
            final long l = NumberUtils.parseLong(uid);
            // Builds a prompt asking to confirm inviting the nick to join the current hall name,
            // with both names colored in appColor.
            MessageView.SpanBuilder spanBuilder = new MessageView.SpanBuilder(null);
            spanBuilder.appendText("确认邀请")
                    .appendSpan(finalNick, new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText("加入")
                    .appendSpan(HallManager.getInstance().getHallName(), new ForegroundColorSpan(getResources().getColor(R.color.appColor)))
                    .appendText("吗？");
            getDialogManager().showOkCancelDefault(spanBuilder.build(), new CommonDialog.ActionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    // The host is SearchHallActivity (or HallSearchActivity, which extends it), the
                    // screen that builds this page with fromType 9. The server text is toasted on
                    // both success and failure.
                    HallModel.get().inviteMember(hallId, l).compose(RxHelper.bindActivity((SearchHallActivity) getActivity())).subscribe(new BeanObserver<String>() {
                        @Override
                        public void onSuccess(String object) {
                            toast(object);
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            toast(msg);
                        }
                    });
                }
            });
        }
    }
}
