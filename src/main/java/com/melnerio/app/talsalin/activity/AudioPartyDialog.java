/*
 * Full-screen dialog that lists the voice-party rooms of one world and lets the user join one,
 * enter their own room or ask the host to create one. Arguments carry the owner uid and world id.
 * onViewCreated builds the list and creates an AudioPartyListPresenter that is given this dialog
 * and loads rooms 20 at a time. refresh, the TalsaLinRefreshable method, copies the presenter's
 * items, more-pages flag and own-room state into the views. The host hears about create requests
 * and item counts through a weakly held AudioPartyListener.
 */
package com.melnerio.app.talsalin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.talsalin.adapter.AudioPartyAdapter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.AudioPartyItem;
import com.melnerio.core.talsalin.model.TalsaLinHelper;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.super_admin.util.SuperAdminUtil;
import com.melnerio.library.utils.ToastUtils;

import app.talsalin.view.TalsaLinRefreshable;

import app.room.AudioPartyListPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AudioPartyDialog extends AppCompatDialogFragment implements TalsaLinRefreshable {

    /**
     * Both values are read from the arguments in onAttach and default to 0 when missing.
     */
    private long ownerUid;
    private long worldId;
    @BindView(R.id.tv_btn_audio_party)
    TextView mBtnAudioParty;
    @BindView(R.id.rv_audio_party)
    RecyclerView mRvAudioParty;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSRLayout;
    @BindView(R.id.iv_audio_party_arrow)
    ImageView ivAudioPartyArrow;

    private AudioPartyAdapter adapter;
    private AudioPartyListPresenter audioPartyPresenter;
    private Unbinder unbinder;
    /**
     * Held weakly so the dialog does not keep the host alive; once the host is collected, its
     * callbacks are skipped.
     */
    private WeakReference<AudioPartyListener> listenerRef;

    public static AudioPartyDialog newInstance(long ownerUid, long worldId) {
        AudioPartyDialog audioPartyDialog = new AudioPartyDialog();

        Bundle bundle = new Bundle();
        bundle.putLong("owner_uid", ownerUid);
        bundle.putLong("worldId", worldId);
        audioPartyDialog.setArguments(bundle);

        return audioPartyDialog;
    }

    /**
     * With an own room the user goes straight into it; otherwise a super admin only gets a toast
     * and anyone else triggers the host's openAudioParty. The dialog closes in every branch.
     */
    @OnClick
    void clickButton() {
        if (audioPartyPresenter.isHasCurrentUserRoom()) {
            AVRoomActivity.startRoom(getContext(), AuthModel.get().getCurrentUid());
            dismissDialog();
        } else {
            if (SuperAdminUtil.isSuperAdmin()) {
                ToastUtils.show("超管无法开房");
            } else {
                if (listenerRef != null) {
                    AudioPartyListener listener = listenerRef.get();
                    if (listener != null)
                        listener.openAudioParty();
                }
            }
            dismissDialog();
        }
    }

    @OnClick
    void dialogRootViewClick() {
        dismissDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            ownerUid = getArguments().getLong("owner_uid", 0L);
            worldId = getArguments().getLong("worldId", 0L);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a full-screen, dimmed dialog with the list background; without an activity or a
        // window the default dialog is used instead.
        if (getActivity() != null) {
            Dialog dialog = new Dialog(getActivity(), R.style.room_rank_dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_audio_party);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setDimAmount(0.3f);
                window.setAttributes(wl);
                window.setBackgroundDrawableResource(R.drawable.bg_audio_party_list_dialog);
                return dialog;
            } else {
                return super.onCreateDialog(savedInstanceState);
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_party, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created in onViewCreated, so this relies on that method having run; it
        // is released before the view bindings are dropped.
        audioPartyPresenter.release();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the first request's arguments; only load-more passes
                // true.
                audioPartyPresenter.loadWorldRooms(worldId, false, 20);
            }
        });

        adapter = new AudioPartyAdapter(getContext(), new ArrayList<>(), ownerUid);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data; a row whose item or wrapped
                // AudioPartyInfo is null does nothing.
                List data = adapter.getData();
                if (data.size() > 0) {
                    AudioPartyItem item = (AudioPartyItem) data.get(position);
                    if (item != null) {
                        AudioPartyInfo item1 = (AudioPartyInfo) item.getData();
                        if (item1 != null) {
                            // Reports the join for this world with the fixed value 4 and logs
                            // three statistic events, then opens the room of the party's room uid
                            // and closes the dialog.
                            TalsaLinHelper.report(worldId, 4);
                            StatisticManager.Instance().onEvent("world-page-join-party", "世界客态页-群聊-加入语音派对");
                            StatisticManager.Instance().onEvent("world_page_enter_party", "加入语音派对:群聊");
                            StatisticManager.Instance().onEvent("world_page_enter_party_b", "加入语音派对:世界id:" + item1.getWorldId());
                            AVRoomActivity.startRoom(getContext(), item1.getRoomUid());
                            dismissDialog();
                        }
                    }
                }
            }
        });
        mRvAudioParty.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvAudioParty.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                audioPartyPresenter.loadWorldRooms(worldId, true, 20);
            }
        }, mRvAudioParty);
        // Created after the listeners are set, but they read the field only when they fire, so
        // they reach this presenter.
        audioPartyPresenter = new AudioPartyListPresenter(AudioPartyDialog.this);
        audioPartyPresenter.loadWorldRooms(worldId, false, 20);
        // Load-more stays off until refresh learns from the presenter whether more pages exist.
        adapter.setEnableLoadMore(false);
    }

    /**
     * With an own room the button shows the enter-room text and the arrow; otherwise it shows the
     * create-party text and the arrow is removed from the layout.
     */
    private void updateButtonState() {
        boolean isHasRoom = audioPartyPresenter.isHasCurrentUserRoom();
        mBtnAudioParty.setText(isHasRoom ? "进入我的房间" : "创建语音派对");
        ivAudioPartyArrow.setVisibility(isHasRoom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refresh() {
        // Replaces the whole list with the presenter's items, so each call shows their complete
        // current set.
        adapter.setNewData(audioPartyPresenter.getItems());
        updateButtonState();
        // Stops the pull-to-refresh spinner when this refresh answers a swipe.
        if (mSRLayout.isRefreshing()) {
            mSRLayout.setRefreshing(false);
        }
        adapter.setEnableLoadMore(audioPartyPresenter.isHasMore());
        // The host receives the presenter's item count after every refresh.
        if (null != listenerRef) {
            AudioPartyListener listener = listenerRef.get();
            if (listener != null)
                listener.onAudioPartyCountUpdated(audioPartyPresenter.getItemCount());
        }
    }

    /**
     * Dismisses only while a context exists and, if it is an activity, only while that activity is
     * not finishing. Any exception from dismiss is swallowed, so closing never throws to the
     * caller.
     */
    public void dismissDialog() {
        try {
            Context context = getContext();
            if (getContext() != null) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        dismiss();
                    }
                } else
                    dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any earlier listener; only a weak reference is kept.
     */
    public void setListener(AudioPartyListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Callbacks to the host: a request to create a voice party, and the number of listed parties
     * after each refresh.
     */
    public interface AudioPartyListener {
        void openAudioParty();

        void onAudioPartyCountUpdated(int count);
    }

}
