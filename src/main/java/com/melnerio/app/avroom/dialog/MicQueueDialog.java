/*
 * Shows the room's mic queue as a bottom dialog with a paged, pull-to-refresh list and join,
 * cancel or invite buttons. PageLoader drives paging by calling back loadPage, which fetches 20
 * members per page; toQueueObservable then stores the response in queueInfo and the shared
 * myIsInQueue flag before emitting the members. refresh replaces the list, scrolling to the end
 * calls loadMore to append, and bindQueueInfo can seed the first page directly. Removals made
 * locally, from a member leaving or an invite to a seat, edit queueMembers, the count and the tip
 * without reloading. Every subscription goes into disposables, which onStop disposes.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaratra.utils.DensityUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.MicQueueAdapter;
import com.melnerio.app.ui.widget.dialog.ToastDialog;
import com.melnerio.core.Constants;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.helper.GiftValueMrg;
import com.melnerio.core.room.model.HomePartyModel;
import com.melnerio.core.room.model.MicQueueModel;
import com.melnerio.core.room.model.RoomBaseModel;
import com.melnerio.core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.melnerio.core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.melnerio.core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.melnerio.core.user.bean.BaseInfo;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.ClickUtils;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import decoration.GridSpaceItemDecoration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.room2.PageLoader;

import callback.RequestCallback2;

public class MicQueueDialog extends ToastDialog implements PageLoader.PageSource<List<QueuingMicMemeberInfo>> {
    @BindView(R.id.rv_mic_queue)
    RecyclerView rvMicQueue;
    @BindView(R.id.srl_refresh_container)
    SwipeRefreshLayout srlRefreshContainer;
    @BindView(R.id.tv_mic_queue_tip)
    TextView tvMicQueueTip;
    @BindView(R.id.tv_join_male)
    TextView tvJoinMale;
    @BindView(R.id.tv_join_female)
    TextView tvJoinFemale;
    @BindView(R.id.ll_join_queue)
    View llJoinQueue;
    @BindView(R.id.tv_no_data_tip)
    TextView tvNoDataTip;
    @BindView(R.id.ll_no_data_container)
    LinearLayout llNoDataContainer;
    @BindView(R.id.fl_queue_count)
    FrameLayout flQueueCount;
    @BindView(R.id.fl_main_content)
    FrameLayout flMainContent;
    @BindView(R.id.ll_container)
    RelativeLayout llContainer;

    /**
     * Rows the dialog edits locally. The adapter is created over this list in onCreate; refresh
     * and bindQueueInfo swap it for the list they pass to adapter.setNewData.
     */
    private List<QueuingMicMemeberInfo> queueMembers = new ArrayList<>();

    private PageLoader<List<QueuingMicMemeberInfo>> pager;
    private MicQueueAdapter adapter;

    @BindView(R.id.tv_apply_mic_queue)
    TextView tvApplyMicQueue;
    /**
     * Latest queue response, holding the total count and the current user's position (myPos,
     * negative when not queued). It stays null until a page or bindQueueInfo arrives, and the tip
     * and click handling depend on it.
     */
    private RespQueuingMicListInfo queueInfo;
    private MicQueueActionListener listener;
    private Context mContext;
    /**
     * Set when a load returns no members, which stops the scroll listener from asking for more
     * pages; refresh clears it.
     */
    private boolean noMoreData = false;




    /**
     * Holds every load subscription so onStop can cancel the ones still in flight.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public MicQueueDialog(@NonNull Context context) {
        // The pager is created before the window check, so paging still works when there is no
        // window. Only the full-width, bottom-anchored layout is skipped in that case.
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        pager = new PageLoader<>(this);

        final Window window = getWindow();
        if (window == null)
            return;

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    /**
     * 触发加载更多
     */
    private void loadMore() {
        // Only a non-empty page is appended. An empty page marks the end of the queue, so further
        // scrolls no longer trigger loads.
        pager.loadMore()
                .subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {

                    @Override
                    public void onSuccess(List<QueuingMicMemeberInfo> result) {
                        if (!CollectionUtils.isEmpty(result)) {
                            adapter.addData(result);
                        } else {
                            noMoreData = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());

                    }


                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    private void decrementQueueCount() {
        if (queueInfo != null) {
            // Clamped at zero, so a count of 0 stays 0 rather than becoming -1. This does nothing
            // while queueInfo is null.
            int count = queueInfo.getCount() - 1;
            count = count < 0 ? 0 : count;
            queueInfo.setCount(count);
        }
    }

    private void updateJoinButtons() {
        // Non-managers in dating mode choose a side with separate male and female buttons;
        // everyone else gets the single apply button.
        if (AvRoomDataManager.get().isDatingMode() && !AvRoomDataManager.get().isManager()) {
            tvApplyMicQueue.setVisibility(View.GONE);
            tvJoinFemale.setVisibility(View.VISIBLE);
            tvJoinMale.setVisibility(View.VISIBLE);
        } else {
            tvApplyMicQueue.setVisibility(View.VISIBLE);
            tvJoinFemale.setVisibility(View.GONE);
            tvJoinMale.setVisibility(View.GONE);
        }
    }

    private void setJoinClickable(boolean value) {
        tvApplyMicQueue.setClickable(value);
        tvJoinFemale.setClickable(value);
        tvJoinMale.setClickable(value);
    }

    private void updateQueueTip() {
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        // Managers see the total queue length, while others see their own place, or a prompt to
        // apply when myPos is negative. Nothing changes while queueInfo is null.
        if (avRoomDataManager.isManager()) {
            if (this.queueInfo != null) {
                SpannableStringBuilder tipText = buildTipText(mContext.getResources().getString(R.string.curr_queue_member_count), String.valueOf(queueInfo.getCount()));
                tvMicQueueTip.setText(tipText);
            }

        } else {
            if (this.queueInfo != null) {
                if (this.queueInfo.getMyPos() < 0) {
                    tvMicQueueTip.setText(R.string.please_to_apply_queue);
                } else {
                    SpannableStringBuilder tipText = buildTipText(mContext.getResources().getString(R.string.my_pos_in_queue), String.valueOf(queueInfo.getMyPos()));
                    tvMicQueueTip.setText(tipText);
                }
            }
        }
    }

    private void showQueueList() {
        // The button set is chosen first so the branches below can override it. A user already in
        // the queue gets a single cancel button, even in dating mode.
        updateJoinButtons();
        srlRefreshContainer.setVisibility(View.VISIBLE);
        llNoDataContainer.setVisibility(View.GONE);

        updateQueueTip();

        // The join row is reset to active and clickable on each call, then disabled again for
        // users who are on mic but not queued, or who are already queued.
        llJoinQueue.setActivated(true);
        setJoinClickable(true);
        if (AvRoomDataManager.get().isManager()) {
            llJoinQueue.setVisibility(View.GONE);

        } else {

            if (this.queueInfo != null) {
                llJoinQueue.setVisibility(View.VISIBLE);

                if (this.queueInfo.getMyPos() < 0) {
                    // 未申请上麦
                    if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                        // 禁止操作
                        llJoinQueue.setActivated(false);
                        setJoinClickable(false);
                    }
                    tvApplyMicQueue.setText(mContext.getResources().getString(R.string.apply_mic_queue));

                } else {
                    // 已申请上麦
                    llJoinQueue.setActivated(false);
                    tvApplyMicQueue.setText(mContext.getResources().getString(R.string.cancel_mic_queue));
                    tvApplyMicQueue.setVisibility(View.VISIBLE);
                    tvJoinFemale.setVisibility(View.GONE);
                    tvJoinMale.setVisibility(View.GONE);
                }
            }
        }
    }


    private void showEmptyQueue() {
        // The room's queue button shows the empty queue too.
        EventBus.getDefault().post(new QueuingMicEmptyEvent());
        updateJoinButtons();
        srlRefreshContainer.setVisibility(View.GONE);
        llNoDataContainer.setVisibility(View.VISIBLE);
        llJoinQueue.setVisibility(View.VISIBLE);
        llJoinQueue.setActivated(true);
        setJoinClickable(true);
        // Managers get an invite action and no count area. Non-managers who are already on mic see
        // the apply button, but it is disabled.
        if (AvRoomDataManager.get().isManager()) {

            flQueueCount.setVisibility(View.GONE);
            tvApplyMicQueue.setText(R.string.invite_to_mic_queue);
            tvNoDataTip.setText(getContext().getResources().getString(R.string.manager_no_mic_queue_tip));
        } else {
            flQueueCount.setVisibility(View.VISIBLE);
            tvMicQueueTip.setText(R.string.apply_mic_queue_tip);
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                llJoinQueue.setActivated(false);
                setJoinClickable(false);
            }
            tvApplyMicQueue.setText(R.string.apply_mic_queue);
            tvNoDataTip.setText(getContext().getResources().getString(R.string.no_mic_queue_tip));

        }
    }

    public void refresh() {
        // While a page load is running, a pull only stops the spinner, so two refreshes never
        // overlap.
        if (pager.isLoading()) {
            srlRefreshContainer.setRefreshing(false);
            return;
        }
        noMoreData = false;
        pager.refresh().subscribe(new SingleObserver<List<QueuingMicMemeberInfo>>() {
            @Override
            public void onSuccess(List<QueuingMicMemeberInfo> result) {
                // An empty first page shows the empty view and also ends paging. A non-empty one
                // replaces the whole list, dropping any pages appended before.
                if (CollectionUtils.isEmpty(result)) {
                    showEmptyQueue();
                    noMoreData = true;
                } else {
                    showQueueList();
                    queueMembers = result;
                    adapter.setNewData(result);
                }
                srlRefreshContainer.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // The spinner is stopped on both success and error so it never stays spinning.
                srlRefreshContainer.setRefreshing(false);
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }
        });
    }

    private SingleSource toQueueObservable(RespQueuingMicListInfo queueInfo) throws Exception {
        // Runs for every page, including those from loadMore, so queueInfo and myIsInQueue always
        // reflect the most recent response. A null queue becomes an empty list, which callers
        // treat as the end of the data.
        this.queueInfo = queueInfo;
        AvRoomDataManager.get().myIsInQueue = queueInfo.getMyPos() >= 0;
        List<QueuingMicMemeberInfo> queue = queueInfo.getQueue();
        return Single.just(queue != null ? queue : new ArrayList<>());
    }

    /**
     * Both indexes are found in one pass. queueInfo is null until the first page has arrived.
     */
    public void onMemberRemoved(String uid) {
        // Both ids are compared as longs, so the uid string is parsed once before the scan.
        long removedId = NumberUtils.parseLong(uid);
        long myId = AuthModel.get().getCurrentUid();
        int index = -1;
        int myIndex = -1;
        for (int i = 0; i < queueMembers.size(); i++) {
            if (queueMembers.get(i).getUid() == removedId) {
                index = i;
            }
            if (queueMembers.get(i).getUid() == myId) {
                myIndex = i;
            }
        }
        if (index >= 0) {
            // Only a member ahead of the current user moves them up. For example, myPos 3 becomes
            // 2, and the clamp keeps myPos at no less than 1.
            if (AvRoomDataManager.get().myIsInQueue && myIndex >= 0) {
                if (myIndex > index) {

                    int myPos = queueInfo.getMyPos();
                    myPos -= 1;
                    myPos = myPos < 1 ? 1 : myPos;
                    queueInfo.setMyPos(myPos);
                }

            }

            queueMembers.remove(index);
            adapter.notifyDataSetChanged();
        }

        // The count drops by one on every call, even when the uid was not among the loaded rows.
        if (queueInfo != null) {
            queueInfo.setQueue(queueMembers);
        }
        decrementQueueCount();

        // An emptied list switches to the empty view, which also posts QueuingMicEmptyEvent.
        if (queueMembers.size() == 0) {
            showEmptyQueue();
        } else {
            updateQueueTip();
        }

    }

    private void applyUpMic(QueuingMicMemeberInfo member, int position) {
        // Taps within 1000 ms of the previous one are rejected with a toast.
        if (ClickUtils.isFastClick(1000L)) {
            showToast("操作太快，忙不过来哦~");

            return;
        }
        long uid = member.getUid();
        if (AvRoomDataManager.get().isOnMic(member.getUid())) {
            showToast("TA已经在麦上了");
        } else {
            // 判断此用户是否离开了频道
            AvRoomDataManager.get().checkMemberInRoomById(uid).subscribe(new BeanObserver<ChatRoomMember>() {
                @Override
                public void onErrorMsg(String error) {
                    showToast(error);

                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), uid).subscribe();
                }

                @Override
                public void onSuccess(ChatRoomMember data) {
                    inviteToMicFromQueue(member, position);
                }
            });

        }
    }

    /**
     * 邀請上麥
     */
    private void inviteToMicFromQueue(QueuingMicMemeberInfo member, int position) {
        int micPos = -1;
        // Scans the seat map in keyAt order and takes the first seat with key not -1 whose mic
        // info reports isMicLock() and that holds no member.
        int maxMicPos = AvRoomDataManager.get().mMicQueueMemberMap.size();

        for (int i = 0; i < maxMicPos; i++) {
            int key = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            if (key == -1) {
                continue;
            }

            // In dating mode, group type 1 may only take seats in Constants.maleIndex and group
            // type 2 only seats outside it; other group types are not restricted.
            if (AvRoomDataManager.get().isDatingMode()) {
                //1为选择男坐下，2为选择女坐下
                if (member.getGroupType() == 1) {
                    if (!Constants.maleIndex.contains(key)) {
                        continue;
                    }
                }
                if (member.getGroupType() == 2) {
                    if (Constants.maleIndex.contains(key)) {
                        continue;
                    }
                }
            }

            RoomQueueInfo roomInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);
            if (roomInfo != null && roomInfo.mRoomMicInfo != null) {
                RoomMicInfo roomMicInfo = roomInfo.mRoomMicInfo;
                if (roomMicInfo.isMicLock()) {
                    if (roomInfo.mChatRoomMember == null) {
                        micPos = key;
                        break;
                    }
                }
            }
        }
        // No seat is found, or seat keys of 8 and above are treated as having no free seat.
        if (micPos == -1 || micPos >= 8) {
            showToast("麦上没空位啦");
            return;
        }

        // Removed only if the row still holds this member: the list may have changed since the tap.
        if (position < queueMembers.size() && queueMembers.get(position).getUid() == member.getUid()) {
            queueMembers.remove(position);
            adapter.notifyDataSetChanged();
        }

        // The queue is shortened locally before the server call below, so a failure has to reload
        // to resync.
        decrementQueueCount();

        if (queueMembers.size() == 0) {
            showEmptyQueue();
        } else {
            updateQueueTip();
        }

        RoomBaseModel model = new HomePartyModel();
        final long uid = member.getUid();
        final int pos = micPos;

        // For the room owner, the seat is taken directly: success reports the seat to
        // GiftValueMrg, and failure shows the error and reloads the list. Anyone else is sent an
        // invite that includes their group type, and its result is not observed.
        if (AvRoomDataManager.get().isOwner(uid)) {

            model.upMicroPhone(micPos, String.valueOf(uid), String.valueOf(AvRoomDataManager.get().getRoomId()), true, new  RequestCallback2<String>(){

                @Override
                public void onSuccess(String data) {
                    GiftValueMrg.get().requestUpMic(pos, String.valueOf(uid));
                }

                @Override
                public void onFail(int code, String error) {
                    showToast(error);
                    refresh();
                }
            });
        } else {
            model.inviteMicroPhone(new BaseInfo(uid, member.getNick(), member.getGroupType()), micPos).subscribe();
        }
    }

    private SpannableStringBuilder buildTipText(String tip, String postion) {
        // Appends the value after the tip in appColor. For example, tip plus "3" shows the 3 in
        // the accent colour.
        SpannableStringBuilder tipSpan = new SpannableStringBuilder();
        tipSpan.append(tip);
        SpannableString spannableString = new SpannableString(postion);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipSpan.append(spannableString);
        return tipSpan;
    }

    public void setListener(MicQueueActionListener listener) {
        this.listener = listener;
    }


    public void bindQueueInfo(RespQueuingMicListInfo queueInfo) {
        // Uses the adapter, so it must be called after onCreate; a null response is ignored.
        if (queueInfo == null) {
            return;
        }
        this.queueInfo = queueInfo;
        // Applies the same state updates as toQueueObservable, so a list passed in here behaves
        // like a first page that was loaded.
        AvRoomDataManager.get().myIsInQueue = (queueInfo.getMyPos() >= 0);
        List<QueuingMicMemeberInfo> queue = queueInfo.getQueue();

        queue = queue != null ? queue : new ArrayList<>();
        this.queueMembers = queue;
        adapter.setNewData(queue);
        if (!CollectionUtils.isEmpty(queue)) {
            showQueueList();
        } else {
            showEmptyQueue();
        }
        // The data given here counts as page 1, so the next loadMore fetches page 2.
        pager.setPageIndex(2);
    }

    @Override
    public Single<List<QueuingMicMemeberInfo>> loadPage(int page) {
        // Each page holds up to 20 members. Without a current room the load fails, and the
        // observers show the error message as a toast.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            return MicQueueModel.get()
                    .loadMicQueueList(
                            roomInfo.getUid(),
                            page,
                            20)
                    .flatMap(queueInfo -> toQueueObservable(queueInfo))
                    ;
        } else {
            return Single.error(new Throwable("没有房间信息"));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_mic_queue);
        ButterKnife.bind(this);

        srlRefreshContainer.setOnRefreshListener(this::refresh);

        rvMicQueue.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMicQueue.addItemDecoration(new GridSpaceItemDecoration(0, 0, DensityUtils.dip2px(getContext(), 5.0F), true));
        // The adapter shares the queueMembers instance at this moment, and a tap on a row starts
        // the seat invite for that member and row.
        adapter = new MicQueueAdapter(queueMembers);
        adapter.setListener((member, position) -> applyUpMic(member, position));
        rvMicQueue.setAdapter(adapter);
        // The spinner is turned on before the refresh call at the end of onCreate; that refresh's
        // callbacks turn it off.
        srlRefreshContainer.setRefreshing(true);
        // 加载更多
        rvMicQueue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load is never started while one is running, after the end of the queue, or
                // when the list is empty.
                if (pager.isLoading() || noMoreData) {
                    return;
                }
                if (adapter.getItemCount() <= 0) {
                    return;
                }
                // Checks only when scrolling stops: if the last visible row is the adapter's last
                // item, the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) rvMicQueue.getLayoutManager();
                    int searchEndPosition = manager.findLastVisibleItemPosition();
                    if (searchEndPosition == adapter.getItemCount() - 1) {
                        loadMore();
                    }
                }
            }
        });
        refresh();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing cancels any in-flight loads. A fresh container replaces it so the dialog can be
        // shown again.
        if (disposables != null) {
            disposables.dispose();
            disposables = new CompositeDisposable();
        }
    }

    @OnClick({R.id.tv_apply_mic_queue, R.id.tv_join_male, R.id.tv_join_female})
    public void onViewClicked(View view) {
        // Clicks are ignored until the first queue response has arrived.
        if (queueInfo == null){
            return;
        }
        // For managers, any of the three buttons means invite.
        if (AvRoomDataManager.get().isManager()) {

            if (listener != null) {
                listener.onInviteClick(this);
            }
            return;
        }
        // 0 is the plain apply button, 1 the male side and 2 the female side, matching the group
        // types used when choosing seats.
        int position = 0;
        if (view.getId() == R.id.tv_join_male) {
            position = 1;
        } else if (view.getId() == R.id.tv_join_female) {
            position = 2;
        }
        if (listener != null) {
            // A user who is not queued can apply only while queuing mode is on; a user who is
            // already queued cancels instead. Nothing happens without a listener.
            if (this.queueInfo.getMyPos() < 0) {
                if (!AvRoomDataManager.get().isQueuingMicro()){
                    showToast("排麦模式已关闭");
                    return;
                }
                listener.onApplyClick(this, position);
            } else {
                listener.onCancelClick(this);
            }
        }
    }

    /**
     * Lets callers tie their own requests to the dialog, so they are cancelled in onStop with its
     * loads.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Receives the dialog's button actions; the dialog itself sends no apply, cancel or invite
     * requests.
     */
    public interface MicQueueActionListener {
        void onApplyClick(MicQueueDialog dialog, int position);

        void onCancelClick(MicQueueDialog dialog);

        void onInviteClick(MicQueueDialog dialog);
    }
}
