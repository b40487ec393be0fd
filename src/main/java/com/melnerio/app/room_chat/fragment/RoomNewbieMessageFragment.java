/*
 * Loads a list of greeting messages for one target user, lets one of them be checked, and sends
 * the checked text when a SendNewbieMessageEvent arrives. initiate, onReloadData and a
 * RefreshNewbieEvent all call loadMessages(startIndex), and the presenter returns results through
 * showMessageInfo. showMessageInfo checks the first message and records the response's start value
 * for the next load. Tapping a row moves the check mark and updates selectedMessage. A successful
 * send finishes the host activity and posts SendHelloSuccessEvent, which makes
 * RoomNewbieListFragment reload its list.
 */
package com.melnerio.app.room_chat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.presenter.RoomNewbieHellowWordPresenter;
import com.melnerio.app.base.BaseMvpFragment;
import com.melnerio.app.module.NewbieMessageView;
import com.melnerio.app.module.NewbieRepository;
import com.melnerio.app.room_chat.adapter.RoomNewbieMessageAdapter;
import com.melnerio.core.bean.RoomNewbieMessageInfo;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.SingleObserver;

import event.RefreshNewbieEvent;
import event.SendHelloSuccessEvent;
import event.SendNewbieMessageEvent;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(RoomNewbieHellowWordPresenter.class)
public class RoomNewbieMessageFragment extends BaseMvpFragment<NewbieMessageView, RoomNewbieHellowWordPresenter>
        implements NewbieMessageView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RoomNewbieMessageAdapter adapter;
    /**
     * Index of the checked row in the current list; showMessageInfo sets it back to 0 on every
     * response.
     */
    private int selectedIndex = 0;
    /**
     * Start value taken from the last response and passed to the next load; the first load passes
     * 0.
     */
    private int startIndex = 0;
    private RoomNewbieMessageInfo messageInfo;
    /**
     * showMessageInfo assigns this and messageInfo the same object, so the click handler's check
     * flags and message lookup act on one list.
     */
    private RoomNewbieMessageInfo latestMessageInfo;
    private int targetUid = 0;
    /**
     * Text that onSendHello sends; it changes only when a list arrives or a row is tapped.
     */
    private String selectedMessage = "";

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);
        adapter = new RoomNewbieMessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new RoomNewbieMessageAdapter.MessageSelectListener() {
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Move the check mark to the tapped message
                if (selectedIndex != position) {
                    // Clearing the old check before setting the new one keeps one row checked:
                    // with row 0 checked and a tap on row 2, row 0 is unchecked, row 2 is checked
                    // and selectedIndex becomes 2.
                    messageInfo.getList().get(selectedIndex).setCheck(false);
                    messageInfo.getList().get(position).setCheck(true);
                }

                selectedIndex = position;
                // A full refresh redraws both the row that lost its check and the row that gained
                // it.
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(position);
                selectedMessage = latestMessageInfo.getList().get(selectedIndex).getMessage();
            }
        });
    }

    private void loadMessages(int start) {
        getMvpPresenter().loadHelloWord(start);
    }

    public static RoomNewbieMessageFragment newInstance(int targetUid) {
        Bundle args = new Bundle();
        args.putInt("uid", targetUid);
        RoomNewbieMessageFragment fragment = new RoomNewbieMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void sendHello(int uid, String message) {
        // sayHello yields a Single of the server's JSON reply, consumed by the observer below.
        NewbieRepository.getInstance().sayHello(uid, message)
                .subscribe(new SingleObserver<JSONObject>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(JSONObject value) {
                        ToastUtils.show("发送成功");
                        // The toast shows in every success case, but finishing and posting the
                        // event are skipped once the fragment is detached from its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().finish();
                        // RoomNewbieListFragment handles this event by reloading its list from the
                        // first page.
                        EventBus.getDefault().post(new SendHelloSuccessEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showError("网络异常，请重试！");
                    }
                });
    }

    @Override
    public void showMessageInfo(RoomNewbieMessageInfo info) {
        hideStatus();
        // The selection is reset before the page check, so it returns to 0 even when the adapter
        // is not updated.
        selectedIndex = 0;
        if (adapter != null && getMvpPresenter().getPage() <= 1) {
            refreshLayout.setRefreshing(false);
            // A null info is handled by short-circuit before getList() is called, and both null
            // and empty show the no-data view.
            if (info == null || info.getList().size() == 0) {
                showNoData();
            } else {
                // The first message is selected by default
                for (int i = 0; i < info.getList().size(); i++) {
                    RoomNewbieMessageInfo.ListBean item = info.getList().get(i);
                    item.setCheck(i == 0);
                }
                adapter.setNewData(info.getList());
                messageInfo = info;
                // Keeping the response's start lets the next RefreshNewbieEvent or reload continue
                // from the value the server returned.
                startIndex = info.getStart();
                latestMessageInfo = info;
                // selectedIndex is 0 here, so the text to send is the first message until the user
                // taps another row.
                selectedMessage = latestMessageInfo.getList().get(selectedIndex).getMessage();
            }
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showError("网络异常，请重试！");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_newbie_message;
    }

    @Override
    public void initiate() {
        setupRecyclerView();
        loadMessages(startIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMessageList(RefreshNewbieEvent event) {
        // Loads again from the last recorded start rather than from 0.
        loadMessages(startIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            // A missing "uid" argument leaves targetUid at 0.
            targetUid = bundle.getInt("uid", 0);
        }
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        loadMessages(startIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendHello(SendNewbieMessageEvent event) {
        // Sends whatever selectedMessage holds at the time the event arrives, to the uid read from
        // the arguments.
        sendHello(targetUid, selectedMessage);
    }

    @Override
    public void onSetListener() {
        // Swipe refresh is switched off, so loads happen only through initiate, onReloadData and
        // RefreshNewbieEvent.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
