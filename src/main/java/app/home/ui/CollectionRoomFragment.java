/*
 * Shows the current user's favourited rooms, loaded in one request of up to 500 entries for the
 * type passed to newInstance. The list reloads on pull-to-refresh and after each delete. Edit mode
 * shows a bottom bar where rows can be checked one by one or all at once, and the delete button
 * sends the checked room uids in one request. The header select-all box and the row checks are
 * kept in step both ways, and a listener swap stops one change from echoing back. Outside edit
 * mode a tap opens the room.
 */
package app.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.base.BaseFragment;
import com.melnerio.app.home.adapter.CollectionRoomAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.home.bean.CollectionRoomInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.home.model.CollectionRoomModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;

import app.ui.state.TipViews;

/**
 * 收藏房间列表
 */
public class CollectionRoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CheckBox selectAllCheckBox;
    private TextView deleteView;
    private CollectionRoomAdapter adapter;
    /**
     * Only firstPage is ever requested, so at most 500 rooms are shown and no further pages are
     * fetched.
     */
    private final int pageSize = 500;
    private final int firstPage = 1;
    private boolean editMode = false;
    private View operateLayout;

    /**
     * The type stored here is read back by loadCollectionRooms through requireArguments, which
     * throws when the fragment has no arguments, so instances should come from this factory.
     */
    public static CollectionRoomFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CollectionRoomFragment fragment = new CollectionRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_collection_room;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        selectAllCheckBox = mView.findViewById(R.id.cb_select_all);
        deleteView = mView.findViewById(R.id.stv_delete);
        operateLayout = mView.findViewById(R.id.fl_operate);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onSetListener() {
        selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        deleteView.setOnClickListener(this::deleteSelected);
    }

    @Override
    public void initiate() {
        initRecyclerView();
        refreshLayout.setOnRefreshListener(this);
        loadCollectionRooms();
    }

    /**
     * Joins the uids of checked rows with commas in list order, e.g. rows 11 and 42 checked gives
     * "11,42". With nothing checked it shows a toast and sends neither the request nor the
     * statistic event.
     */
    private void deleteSelected(View view) {
        StringBuilder builder = new StringBuilder();
        for (HomeRoomInfo datum : adapter.getData()) {
            if (datum.isChecked()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(datum.getRoomUid());
            }
        }
        if (builder.length() == 0) {
            ToastUtils.show("请选择要取消收藏的房间!");
            return;
        }
        StatisticManager.Instance().onEvent("collection_delete_click", "删除按钮点击");
        CollectionRoomModel.get().deleteFollowRoom(builder.toString())
                .subscribe(this::onDeleteSuccess,CollectionRoomFragment::showError);
    }

    @Override
    public void onRefresh() {
        loadCollectionRooms();
    }

    private void onDeleteSuccess(String response) throws Exception {
        ToastUtils.show("取消收藏成功!");
        loadCollectionRooms();
    }

    /**
     * Entering edit mode needs a created adapter holding at least one room. Leaving is always
     * allowed, so an emptied list can still close its bottom bar.
     */
    public void toggleEditMode() {
        if (!editMode && (adapter == null || CollectionUtils.isEmpty(adapter.getData()))) {
            return;
        }
        editMode = !editMode;
        adapter.setEditMode(editMode);
        operateLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    public void exitEditMode() {
        if (editMode) {
            toggleEditMode();
        }
    }

    private static void showError(Throwable throwable) throws Exception {
        ToastUtils.show(throwable.getMessage());
    }

    @SuppressLint("CheckResult")
    private void loadCollectionRooms() {
        Bundle arguments = requireArguments();
        int type = arguments.getInt("type");
        CollectionRoomModel.get()
                .getCollectionRoomList(AuthModel.get().getCurrentUid(), type, firstPage, pageSize)
                .subscribe(this::onRoomListLoaded);
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CollectionRoomAdapter();
        adapter.setCheckedChangeListener(this::onSelectAllChanged);
        adapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        boolean all = true;
        for (HomeRoomInfo datum : adapter.getData()) {
            if (!datum.isChecked()) {
                all = false;
                break;
            }
        }
        if (all != selectAllCheckBox.isChecked()) {
            // Detaching the listener first keeps setChecked from calling setAllChecked. That call
            // would force every row to the header's new state, so unchecking one row would clear
            // them all.
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(all);
            selectAllCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            StatisticManager.Instance().onEvent("collection_selectall_click", "全选点击");
        }
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeRoomInfo item = (HomeRoomInfo) adapter.getItem(position);
        if (!editMode && item != null) {
            AVRoomActivity.startRoom(getContext(), item.getRoomUid());
        }
    }

    /**
     * Called with either a result or an error. Both paths stop the refresh spinner, and an error
     * leaves the current list unchanged.
     */
    private void onRoomListLoaded(CollectionRoomInfo info, Throwable throwable) throws Exception {
        if (throwable != null) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setRefreshing(false);
            List<HomeRoomInfo> fansRoomList = info.getFansRoomList();
            // The empty view is created only once and stays on the adapter, so later empty results
            // reuse it.
            if (CollectionUtils.isEmpty(fansRoomList) && adapter.getEmptyView() == null) {
                adapter.setEmptyView(TipViews.createEmptyView(mContext,"亲爱的用户，你还没有收藏哦!"));
            }
            adapter.setNewData(fansRoomList);
        }
    }

    /**
     * Created as a field initializer so the same instance exists for onSetListener and for the
     * reattach in onSelectAllChanged.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, b) -> setAllChecked(compoundButton, b);

    /**
     * Copies the header state to every row, then redraws all rows. The null check covers a toggle
     * that arrives before initRecyclerView has created the adapter.
     */
    private void setAllChecked(CompoundButton compoundButton, boolean b) {
        if (adapter != null) {
            for (HomeRoomInfo datum : adapter.getData()) {
                datum.setChecked(b);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
