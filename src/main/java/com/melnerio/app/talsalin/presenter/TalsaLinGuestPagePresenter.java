package com.melnerio.app.talsalin.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.talsalin.viewmodel.TalsaLinEditableInfoVM;
import com.melnerio.app.talsalin.viewmodel.TalsaLinGuestPageVM;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.talsalin.event.TalsaLinStateChangedEvent;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import app.talsalin.view.AudioPartyView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the last loaded world detail. Most actions do nothing, or return defaults, until it is
 * loaded.
 */
public class TalsaLinGuestPagePresenter extends BaseMvpPresenter<AudioPartyView> {

    private TalsaLinDetailInfo worldDetail;

    /**
     * Returns the unread count of the team session whose contact id equals the world's tid. It
     * returns 0 if the detail is not loaded, the tid is empty, the user is not in the world, or no
     * session matches.
     */
    public int getTeamUnreadCount(List<RecentContact> contactList) {
        int count = 0;
        if (worldDetail == null || TextUtils.isEmpty(worldDetail.getTid()) || !worldDetail.isInWorld()) {
            return count;
        }
        RecentContact contact = null;
        if (contactList != null && contactList.size() > 0) {
            for (RecentContact recentContact : contactList) {
                // The id and the Team session type must both match. A non-team contact with the
                // same id is skipped. The first match wins.
                if (worldDetail.getTid().equals(recentContact.getContactId()) && recentContact.getSessionType() == SessionTypeEnum.Team) {
                    contact = recentContact;
                    break;
                }
            }
        }
        if (contact != null) {
            count = contact.getUnreadCount();
        }
        return count;
    }

    /**
     * With fewer than 3 members, a party is started whatever isManager is; for example, memberNum
     * 2 always calls startParty(). Otherwise, members already in the chat see its status, managers
     * get the notice, and everyone else joins.
     */
    public void onGroupChatAction(boolean isManager) {
        if (worldDetail != null) {
             if (worldDetail.getMemberNum() < 3) {
                if (mMvpView != null) {
                    mMvpView.startParty();
                }
            } else {
                if (worldDetail.isInGroupChat()) {
                    // An empty tid leaves nothing to show, so the call does nothing.
                    if (mMvpView != null && !TextUtils.isEmpty(worldDetail.getTid())) {
                        mMvpView.showPartyStatus(worldDetail.getTid());
                    }
                } else {
                    if (isManager) {
                        if (mMvpView != null) {
                            mMvpView.showPartyNotice(worldDetail.getGroupChatName());
                        }
                    } else {
                        joinGroupChat();
                    }
                }
            }
        }
    }

    /**
     * On success, id must parse as an int. Integer.valueOf throws NumberFormatException inside the
     * callback otherwise. The state event is posted before the view is updated.
     */
    public void dissolveWorld2(String id) {
        TalsaLinModel.getInstance().dissolveWorld(id, String.valueOf(AuthModel.get().getCurrentUid())).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(new DontWarnObserver<String>() {
            @Override
            public void accept(String s, String error) {
                super.accept(s, error);
                if (error == null) {
                    EventBus.getDefault().post(TalsaLinStateChangedEvent.newInstance(false, Integer.valueOf(id)));
                    StatisticManager.Instance().onEvent("world-page-dissolution-world", "世界客态页-解散世界");
                    ((AudioPartyView) mMvpView).showPartyError("话题已解散");
                } else {
                    ToastUtils.showToast(error);
                }
            }
        });
    }

    public TalsaLinDetailInfo getWorldDetail() {
        return worldDetail;
    }

    /**
     * Returns -1 until the detail has loaded.
     */
    public long getOwnerUid() {
        return (worldDetail == null) ? -1 : worldDetail.getOwnerUid();
    }

    /**
     * Returns null until loaded. Ids become strings for the edit screen. A typeId of 0 becomes
     * "0", which TalsaLinEditPresenter rejects as no category.
     */
    public TalsaLinEditableInfoVM toEditableInfo() {
        if (worldDetail == null) {
            return null;
        }
        return new TalsaLinEditableInfoVM(
                String.valueOf(worldDetail.getId()),
                String.valueOf(worldDetail.getOwnerUid()),
                worldDetail.getTypeName(),
                String.valueOf(worldDetail.getTypeId()),
                worldDetail.getName(),
                worldDetail.getDescription(),
                worldDetail.getNotice(),
                worldDetail.getIcon(),
                worldDetail.isAgreeFlag());
    }

    public void loadWorldDetail(String worldId) {
        TalsaLinModel.getInstance().getWorldDetailInfo(worldId, String.valueOf(AuthModel.get().getCurrentUid())).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(new DontWarnObserver<TalsaLinDetailInfo>() {
            @Override
            public void acceptThrowable(TalsaLinDetailInfo data, Throwable throwable) {
                super.acceptThrowable(data, throwable);
                if (throwable == null) {
                    // Replaces the cached detail that all other methods read, then rebinds the
                    // view.
                    worldDetail = data;
                    mMvpView.bindViewModel(new TalsaLinGuestPageVM(worldDetail));
                    StatisticManager.Instance().onEvent("world-square-into-world", "世界广场-进入世界-" + worldDetail.getTypeName());
                } else {
                    ToastUtils.showMessage(throwable.getMessage());
                    if (mMvpView != null) {
                        mMvpView.stopParty();
                    }
                    // Only FailReasonException code 7903 also shows the empty state. Other
                    // failures just toast and stop the party.
                    if (throwable instanceof FailReasonException && ((FailReasonException) throwable).getCode() == 7903) {
                        if (mMvpView != null) {
                            mMvpView.showPartyEmpty();
                        }
                    }
                }
            }
        });
    }

    public String getWorldName() {
        return (worldDetail != null) ? worldDetail.getName() : "";
    }

    public long getWorldOwnerUid() {
        return (worldDetail != null) ? worldDetail.getOwnerUid() : -1;
    }

    @SuppressLint("CheckResult")
    public void joinGroupChat() {
        // The caller must have a loaded worldDetail, because it is dereferenced before the
        // request.
        StatisticManager.Instance().onEvent("world_join_group", "加入群聊:世界id:" + worldDetail.getId());
        TalsaLinModel.getInstance().worldGroupChatJoinByWorldId(worldDetail.getId(), AuthModel.get().getCurrentUid()).compose(bindToLifecycle()).subscribe(new BiConsumer<ServiceResult, Throwable>() {
            @Override
            public void accept(ServiceResult minimaxResult, Throwable throwable) throws Exception {
                // no result arrives when the request failed
                if (minimaxResult == null) {
                    return;
                }
                // On success, reloads the detail so the cached membership and the bound view
                // reflect the join.
                if (minimaxResult.isSuccess()) {
                    if (mMvpView != null && !TextUtils.isEmpty(worldDetail.getTid())) {
                        mMvpView.showPartyStatus(worldDetail.getTid());
                    }
                    loadWorldDetail(String.valueOf(worldDetail.getId()));
                } else {
                    // Only codes 7908 and 7907 have handlers. Any other failure code is ignored.
                    if (minimaxResult.getCode() == 7908) {
                        if (mMvpView != null) {
                            mMvpView.showPartyPair(worldDetail.getGroupChatName(), minimaxResult.getMessage());
                        }
                    } else if (minimaxResult.getCode() == 7907) {
                        if (mMvpView != null) {
                            mMvpView.startParty();
                        }
                    }
                }
            }
        });
    }

    public void exitWorld(String id) {
        // id must be numeric. Long.valueOf throws before any request is sent.
        TalsaLinModel.getInstance().worldExit(Long.valueOf(id)).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (mMvpView != null) {
                    mMvpView.hidePartyLoading();
                }
            }

            @Override
            public void onErrorMsg(String message) {
                if (mMvpView != null) {
                    mMvpView.showRequestError(message);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadRoomList(long worldId) {
        // A failure forwards the throwable's message. Success passes the list through unchanged.
        TalsaLinModel.getInstance().worldRoomQuery(worldId).compose(bindToLifecycle()).subscribe(new BiConsumer<List<AudioPartyInfo>, Throwable>() {
            @Override
            public void accept(List<AudioPartyInfo> worldRoomInfos, Throwable throwable) throws Exception {
                if (throwable != null) {
                    if (mMvpView != null) {
                        mMvpView.showRequestError(throwable.getMessage());
                    }
                } else {
                    if (mMvpView != null) {
                        mMvpView.showParties(worldRoomInfos);
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the detail has loaded. With asParty, it sends the current room's uid. The
     * room parameter stays null without asParty or when no room is current.
     */
    public void joinWorld(String worldId, boolean asParty) {
        if (worldDetail != null) {
            String roomParam = null;
            if (asParty) {
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    roomParam = String.valueOf(currentRoomInfo.getUid());
                }
            }
            TalsaLinModel.getInstance().worldJoin(Long.valueOf(worldId), roomParam).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(new BeanObserver<String>() {
                @Override
                public void onSuccess(String s) {
                    // The detail is reloaded before the label is shown, so membership state gets
                    // refreshed after joining.
                    loadWorldDetail(worldId);
                    if (getMvpView() != null) {
                        getMvpView().showPartyLabel(worldId);
                    }
                }

                @Override
                public void onErrorMsg(String message) {
                    if (mMvpView != null) {
                        mMvpView.showRequestError(message);
                    }
                }
            });
        }
    }


}
