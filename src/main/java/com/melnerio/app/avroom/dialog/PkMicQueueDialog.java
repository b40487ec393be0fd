/*
 * A bottom-sheet dialog that lists the PK mic queue. It lets a user join the red or blue team or
 * leave the queue, and a member row's invite action puts that member on a free locked mic seat.
 * The list is fetched page by page through queueLoader, which calls back into loadPage.
 * handleQueueResponse stores each response in queueInfo and in the room-wide myIsInQueue flag
 * before the list reaches refreshQueue or loadMoreQueue. The same queueInfo decides which buttons
 * and tip text the state methods show, while join, exit and share clicks are passed to the
 * caller's QueueActionListener.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.app.R;
import com.melnerio.app.avroom.adapter.PKMicQueueAdapter;
import com.melnerio.app.ui.widget.dialog.LoadingDialog;
import com.melnerio.app.ui.widget.dialog.ToastDialog;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.pk.bean.PKMemberInfo;
import com.melnerio.core.room.pk.bean.PKQueuingMicMemberInfo;
import com.melnerio.core.room.pk.bean.PKRespQueuingMicListInfo;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.model.PkModel;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.NumberUtils;
import com.melnerio.library.utils.ToastUtils;

import com.quaratra.utils.DensityUtils;
import decoration.GridSpaceItemDecoration;
import io.reactivex.functions.BiConsumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.room2.PageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 组队排麦弹窗
 */
public class PkMicQueueDialog extends ToastDialog implements PageLoader.PageSource<List<PKQueuingMicMemberInfo>> {
    /**
     * Callbacks for the actions the dialog does not perform itself; teamLabel is 2 for the red
     * button and 1 for the blue button.
     */
    public interface QueueActionListener {
        void onJoinTeam(PkMicQueueDialog dialog, int teamLabel);
        void onExitQueue(PkMicQueueDialog dialog);
        void onShareRoom(PkMicQueueDialog dialog);
    }

    private FrameLayout queueCountLayout;
    private TextView tipText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView queueRecycler;
    private LinearLayout noDataContainer;
    private TextView noDataTip;
    private FrameLayout bottomButtonContainer;
    private LinearLayout joinQueueLayout;
    private TextView joinRedButton;
    private TextView joinBlueButton;
    private TextView exitQueueButton;
    private TextView shareRoomButton;
    /**
     * Holds the subscriptions from refreshQueue, loadMoreQueue and addDisposable; clear() in
     * onStop releases them and leaves the container usable for later subscriptions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private PKMicQueueAdapter adapter;
    /**
     * Latest queue response, from bindQueueInfo or handleQueueResponse; null until the first one
     * arrives, and every UI method checks for that.
     */
    private PKRespQueuingMicListInfo queueInfo;
    /**
     * Passes this dialog as the page source, so refresh and loadMore end up calling loadPage with
     * a page number.
     */
    private final PageLoader<List<PKQueuingMicMemberInfo>> queueLoader = new PageLoader<>(this);
    /**
     * Uid of the member whose invite is pending, compared in dismissInviteDialog; it starts as an
     * empty string so equals() can be called before any invite.
     */
    private String invitingUid = "";
    private LoadingDialog loadingDialog;
    private QueueActionListener actionListener;

    /**
     * Makes the window full-width, content-height and anchored to the bottom; the attributes are
     * set only when a window exists.
     */
    public PkMicQueueDialog(Context context) {
        super(context, R.style.bottom_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_mic_queue);
        queueCountLayout = findViewById(R.id.fl_queue_count);
        tipText = findViewById(R.id.tv_mic_queue_tip);
        refreshLayout = findViewById(R.id.srl_refresh_container);
        queueRecycler = findViewById(R.id.rv_mic_queue);
        noDataContainer = findViewById(R.id.ll_no_data_container);
        noDataTip = findViewById(R.id.tv_no_data_tip);
        bottomButtonContainer = findViewById(R.id.fl_bottom_button);
        joinQueueLayout = findViewById(R.id.ll_join_queue);
        joinRedButton = findViewById(R.id.tv_join_red);
        joinBlueButton = findViewById(R.id.tv_join_blue);
        exitQueueButton = findViewById(R.id.tv_exit_queue);
        shareRoomButton = findViewById(R.id.tv_share_room);
        // Pull-to-refresh reloads the first page through the same path as the initial load.
        refreshLayout.setOnRefreshListener(this::refreshQueue);
        queueRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        queueRecycler.addItemDecoration(new GridSpaceItemDecoration(0, 0, DensityUtils.dpToPx(getContext(), 5.0F), true));
        // Starts with no data; rows arrive from bindQueueInfo, refreshQueue or loadMoreQueue.
        adapter = new PKMicQueueAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this::loadMoreQueue, queueRecycler);
        adapter.setOnMemberClickListener(new PKMicQueueAdapter.OnMemberClickListener() {
            @Override
            public void onInviteClick(PKQueuingMicMemberInfo memberInfo, int position) {
                // Order of checks: already on mic, then team capacity by the member's group type,
                // then a room-membership check before the actual invite. The loading dialog opened
                // here is closed on each failure path, or later by dismissInviteDialog.
                long targetUid = memberInfo.getUid();
                if (AvRoomDataManager.get().isOnMic(memberInfo.getUid())) {
                    showToast("TA已经在麦上了");
                    return;
                }
                if (!hasTeamSlot(memberInfo.getGroupType())) {
                    showToast("一个队伍不能超过4人哦");
                    return;
                }
                loadingDialog = new LoadingDialog(getContext(), "邀请中...").showDialog();
                invitingUid = String.valueOf(memberInfo.getUid());
                AvRoomDataManager.get().checkMemberInRoomById(targetUid).subscribe(new BeanObserver<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember bean) {
                        inviteMemberToMic(memberInfo, position);
                    }

                    @Override
                    public void onErrorMsg(String s) {
                        showToast(s);
                        loadingDialog.dismiss();
                    }
                });
            }
        });
        queueRecycler.setAdapter(adapter);
        exitQueueButton.setOnClickListener(this::onExitQueueClick);
        joinRedButton.setOnClickListener(this::onJoinRedClick);
        joinBlueButton.setOnClickListener(this::onJoinBlueClick);
        shareRoomButton.setOnClickListener(this::onShareClick);
        // The spinner is turned on before the first load, and refreshQueue turns it off on
        // success, on error and when a load is already running.
        refreshLayout.setRefreshing(true);
        refreshQueue();
    }

    public void setActionListener(QueueActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Binds a queue that was fetched outside the dialog; a null response is ignored and a null
     * member list is shown as empty.
     */
    public void bindQueueInfo(PKRespQueuingMicListInfo pickMicListInfo) {
        if (pickMicListInfo == null) {
            return;
        }
        queueInfo = pickMicListInfo;
        // A non-negative my-position means the current user is queued; this shared flag is later
        // read by removeMember.
        AvRoomDataManager.get().myIsInQueue = queueInfo.getMyPos() >= 0;
        List<PKQueuingMicMemberInfo> members = queueInfo.getQueue();
        if (members == null) {
            members = new ArrayList<>();
        }
        adapter.setNewData(members);
        if (!CollectionUtils.isEmpty(members)) {
            showQueueState();
        } else {
            showEmptyState();
        }
        // The loader's page index is set to 2 after this externally supplied list, so the loader's
        // own paging carries on from there.
        queueLoader.setPageIndex(2);
    }

    /**
     * Hides the list and shows the empty placeholder. Managers get the share button and no join or
     * exit buttons. Other users get the join buttons, and their backgrounds are set only when the
     * user is not on a mic.
     */
    private void showEmptyState() {
        refreshLayout.setVisibility(View.GONE);
        noDataContainer.setVisibility(View.VISIBLE);
        bottomButtonContainer.setVisibility(View.VISIBLE);
        joinQueueLayout.setVisibility(View.VISIBLE);
        if (AvRoomDataManager.get().isManager()) {
            queueCountLayout.setVisibility(View.GONE);
            noDataTip.setText(getContext().getResources().getString(R.string.manager_no_mic_queue_tip));
            joinQueueLayout.setVisibility(View.GONE);
            exitQueueButton.setVisibility(View.GONE);
            shareRoomButton.setVisibility(View.VISIBLE);
        } else {
            exitQueueButton.setVisibility(View.GONE);
            shareRoomButton.setVisibility(View.GONE);
            queueCountLayout.setVisibility(View.VISIBLE);
            tipText.setText(R.string.apply_mic_queue_tip);
            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                joinQueueLayout.setVisibility(View.VISIBLE);
            } else {
                joinRedButton.setBackgroundResource(R.drawable.shape_pk_join_red_team_btn);
                joinBlueButton.setBackgroundResource(R.drawable.shape_pk_join_blue_team_btn);
            }
            noDataTip.setText(getContext().getResources().getString(R.string.no_mic_queue_tip));
        }
    }

    /**
     * Shows the list. Managers have the whole bottom bar hidden. Other users see the join buttons
     * when myPos is negative and the exit button otherwise; with no queueInfo yet, their bottom
     * bar is left unchanged.
     */
    private void showQueueState() {
        refreshLayout.setVisibility(View.VISIBLE);
        noDataContainer.setVisibility(View.GONE);
        updateTipText();
        joinQueueLayout.setVisibility(View.VISIBLE);
        if (AvRoomDataManager.get().isManager()) {
            bottomButtonContainer.setVisibility(View.GONE);
        } else {
            shareRoomButton.setVisibility(View.GONE);
            if (queueInfo != null) {
                bottomButtonContainer.setVisibility(View.VISIBLE);
                if (queueInfo.getMyPos() < 0) {
                    if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                        joinQueueLayout.setVisibility(View.VISIBLE);
                        exitQueueButton.setVisibility(View.GONE);
                    } else {
                        joinQueueLayout.setVisibility(View.VISIBLE);
                        exitQueueButton.setVisibility(View.GONE);
                    }
                } else {
                    joinQueueLayout.setVisibility(View.GONE);
                    exitQueueButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Appends prefix unstyled and colours the whole value with appColor; for prefix "P" and value
     * "3", only "3" is coloured.
     */
    private SpannableStringBuilder buildHighlightText(String prefix, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix);
        SpannableString highlightPart = new SpannableString(value);
        highlightPart.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.appColor)), 0, highlightPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(highlightPart);
        return builder;
    }

    /**
     * Managers see the total queue count. Others see an apply prompt while not queued, or their
     * highlighted position. The tip is left unchanged while queueInfo is null.
     */
    private void updateTipText() {
        if (AvRoomDataManager.get().isManager()) {
            if (queueInfo != null) {
                tipText.setText(buildHighlightText(getContext().getResources().getString(R.string.curr_queue_member_count), String.valueOf(queueInfo.getCount())));
            }
        } else if (queueInfo != null) {
            if (queueInfo.getMyPos() < 0) {
                tipText.setText(R.string.please_to_apply_queue);
            } else {
                tipText.setText(buildHighlightText(getContext().getResources().getString(R.string.my_pos_in_queue), String.valueOf(queueInfo.getMyPos())));
            }
        }
    }

    /**
     * Exit is offered to the listener only while the user holds a queue position; the join
     * handlers below require the opposite.
     */
    private void onExitQueueClick(View view) {
        if (actionListener != null && queueInfo != null && queueInfo.getMyPos() >= 0) {
            actionListener.onExitQueue(this);
        }
    }

    private void onJoinRedClick(View view) {
        if (actionListener != null && queueInfo != null && queueInfo.getMyPos() < 0) {
            actionListener.onJoinTeam(this, 2);
        }
    }

    private void onJoinBlueClick(View view) {
        if (actionListener != null && queueInfo != null && queueInfo.getMyPos() < 0) {
            actionListener.onJoinTeam(this, 1);
        }
    }

    private void onShareClick(View view) {
        if (actionListener != null) {
            actionListener.onShareRoom(this);
        }
    }

    /**
     * A refresh while the loader is busy is dropped, and the spinner is just stopped, so requests
     * do not overlap.
     */
    public void refreshQueue() {
        if (queueLoader.isLoading()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        queueLoader.refresh().subscribe(new SingleObserver<List<PKQueuingMicMemberInfo>>() {
            @Override
            public void onSuccess(List<PKQueuingMicMemberInfo> data) {
                if (CollectionUtils.isEmpty(data)) {
                    showEmptyState();
                } else {
                    // The state is switched before the new rows are set; an empty result only
                    // switches to the empty state and does not replace the adapter's rows.
                    showQueueState();
                    adapter.setNewData(data);
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * The adapter's load-more state is reset first in every outcome. A non-empty page is appended,
     * and an empty page marks the end so no further loads are requested.
     */
    private void loadMoreQueue() {
        queueLoader.loadMore().subscribe(new SingleObserver<List<PKQueuingMicMemberInfo>>() {
            @Override
            public void onSuccess(List<PKQueuingMicMemberInfo> data) {
                adapter.loadMoreComplete();
                if (!CollectionUtils.isEmpty(data)) {
                    adapter.addData(data);
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Throwable e) {
                adapter.loadMoreComplete();
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        });
    }

    /**
     * Removes uid's row and keeps the current user's position in step. Both indexes take the last
     * matching row. Example: myPos 3, current user at index 2, removed member at index 0, so myPos
     * becomes 2; it never drops below 1. The list is then written back into queueInfo, and the
     * count is decremented whether or not uid was found.
     */
    public void removeMember(String uid) {
        long targetUid = NumberUtils.toLong(uid);
        int index = -1;
        int managerIndex = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getUid() == targetUid) {
                index = i;
            }
            if (adapter.getData().get(i).getUid() == AuthModel.get().getCurrentUid()) {
                managerIndex = i;
            }
        }
        if (index >= 0) {
            if (queueInfo != null && AvRoomDataManager.get().myIsInQueue && managerIndex >= 0 && managerIndex > index) {
                int pos = queueInfo.getMyPos() - 1;
                if (pos < 1) {
                    pos = 1;
                }
                queueInfo.setMyPos(pos);
            }
            adapter.getData().remove(index);
            adapter.notifyDataSetChanged();
        }
        if (queueInfo != null) {
            queueInfo.setQueue(adapter.getData());
        }
        decrementQueueCount();
        if (adapter.getData().size() == 0) {
            showEmptyState();
        } else {
            updateTipText();
        }
    }

    /**
     * Keeps the count at or above zero: a count of 0 stays 0 rather than becoming -1.
     */
    private void decrementQueueCount() {
        if (queueInfo != null) {
            int count = queueInfo.getCount() - 1;
            if (count < 0) {
                count = 0;
            }
            queueInfo.setCount(count);
        }
    }

    /**
     * Closes the invite spinner only when uid matches the pending invite and the spinner is still
     * showing, so unrelated uids leave it open.
     */
    public void dismissInviteDialog(String uid) {
        if (invitingUid.equals(uid) && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs after the room-membership check and places the invited member on the first free seat
     * found.
     */
    private void inviteMemberToMic(PKQueuingMicMemberInfo memberInfo, int position) {
        // 查找第一个已锁定且无人的麦位
        int emptyPosition = -1;
        // Scans the mic map in its index order and skips key -1. The first entry whose seat is
        // locked and has no chat-room member is taken.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            int micPosition = AvRoomDataManager.get().mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
            if (micPosition != -1 && info != null && info.mRoomMicInfo != null && info.mRoomMicInfo.isMicLock() && info.mChatRoomMember == null) {
                emptyPosition = micPosition;
                break;
            }
        }
        // Only seat keys below 8 are accepted; otherwise the "no free seat" toast is shown and the
        // spinner closed.
        if (emptyPosition != -1 && emptyPosition < 8) {
            // The row is removed only if position still holds the same uid, since the list may
            // have changed between the click and this callback.
            if (position < adapter.getData().size() && adapter.getData().get(position).getUid() == memberInfo.getUid()) {
                adapter.remove(position);
                adapter.notifyDataSetChanged();
            }
            decrementQueueCount();
            if (adapter.getData().size() == 0) {
                showEmptyState();
            } else {
                updateTipText();
            }
            RoomPKInvitedUpMicMember invitedMember = new RoomPKInvitedUpMicMember();
            invitedMember.setUid(String.valueOf(memberInfo.getUid()));
            invitedMember.setNick(memberInfo.getNick());
            invitedMember.setGroupType(memberInfo.getGroupType());
            invitedMember.setPosition(emptyPosition);
            // A failure shows its message and closes the spinner. A success leaves the spinner
            // open for dismissInviteDialog to close when that uid is reported.
            PkModel.get().inviteInTeam(Collections.singletonList(invitedMember)).subscribe(new BiConsumer<String, Throwable>() {
                @Override
                public void accept(String s, Throwable throwable) throws Exception {
                    if (throwable != null) {
                        ToastUtils.show(throwable.getMessage());
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {
            showToast("麦上没空位啦");
            loadingDialog.dismiss();
        }
    }

    /**
     * Clearing here drops pending queue results once the dialog stops, so their callbacks no
     * longer touch its views.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Lets callers tie their own subscriptions to this dialog's lifetime; they are cleared in
     * onStop.
     */
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    /**
     * Counts the PK members whose team id equals team; there is room only while fewer than 4 are
     * counted. With 4 already on the team, the result is false.
     */
    private boolean hasTeamSlot(int team) {
        int count = 0;
        for (PKMemberInfo pkMemberInfo : PkModel.get().getPkMemberInfoList()) {
            if (pkMemberInfo.getTeamId() == team) {
                count++;
            }
        }
        return count < 4;
    }

    /**
     * Requests pages of 20 and fails with an error when there is no current room info.
     * handleQueueResponse then updates queueInfo and myIsInQueue before the list is emitted.
     */
    @Override
    public Single<List<PKQueuingMicMemberInfo>> loadPage(int page) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            return PkModel.get().loadPKMicQueueList(page, 20).flatMap(queueInfo -> handleQueueResponse(queueInfo));
        }
        return Single.error(new Throwable("没有房间信息"));
    }

    /**
     * Runs for every loaded page, so queueInfo always reflects the most recent page; a null queue
     * is emitted as an empty list.
     */
    private SingleSource handleQueueResponse(PKRespQueuingMicListInfo pickMicListInfo) throws Exception {
        queueInfo = pickMicListInfo;
        AvRoomDataManager.get().myIsInQueue = queueInfo.getMyPos() >= 0;
        List<PKQueuingMicMemberInfo> queue = pickMicListInfo.getQueue();
        if (queue == null) {
            queue = new ArrayList();
        }
        return Single.just(queue);
    }
}
