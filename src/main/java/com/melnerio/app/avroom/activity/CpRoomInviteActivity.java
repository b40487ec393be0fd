/*
 * Screen for choosing up to 20 friends to invite into the current room. An
 * InviteFriendListFragment fills the content area, and selection changes arrive as AitFriendEvent
 * events on the EventBus, which keep the uid and nick lists paired and refresh the count in the
 * title. The open button sends a room-share message to each chosen uid and then calls invite with
 * the joined uids. It then rewrites the room settings with the "isInvite" type, and either toasts
 * the error or closes on success.
 */
package com.melnerio.app.avroom.activity;

import android.view.View;

import databinding.ActivityCpRoomInviteBinding;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.R;
import com.melnerio.app.avroom.fragment.InviteFriendListFragment;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import app.event.AitFriendEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import annotation.TypeId;

@TypeId(R.layout.activity_cp_room_invite)
public class CpRoomInviteActivity extends BaseBindingActivity<ActivityCpRoomInviteBinding> {

/**
 * Parallel to selectedNames: the same index holds one friend's uid and nick, which is why
 * countingAitFriends adds and removes both together.
 */
private List<String> selectedUids = new ArrayList<>();
private List<String> selectedNames = new ArrayList<>();

/**
 * Resubmits every current room setting unchanged except the value passed in the title position and
 * a type string. Owners go through updateRoomInfo, which takes the type; admins go through
 * updateByAdmin, which takes no type. When no room is current, it returns an error Single.
 */
private Single<RoomInfo> updateRoomForInvite(String title, String type) {
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    if (roomInfo == null) {
        return Single.error(new Throwable("房间信息空"));
    }
    RoomSettingModel roomSettingModel = new RoomSettingModel();
    if (AvRoomDataManager.get().isRoomOwner()) {
        return roomSettingModel.updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                title, roomInfo.getRoomTag(), roomInfo.tagId, AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(), roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(),type, roomInfo.isPureMode(), roomInfo.getType(), roomInfo.getMgId());
    } else {
        return roomSettingModel.updateByAdmin(roomInfo.getUid(), roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                title, roomInfo.getRoomTag(), roomInfo.tagId, AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(), roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.isPureMode());
    }

}

@Override
protected void init() {
    // Registered here and unregistered in onDestroy, so selection events reach the activity only
    // while it lives.
    EventBus.getDefault().register(this);
    initTitleBar("选择好友（0/20）");

    getSupportFragmentManager().beginTransaction().add(R.id.content, new InviteFriendListFragment(), null).commitAllowingStateLoss();
    mBinding.openRoomTv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null)
                return;
            if (selectedUids.size() == 0){
                toast("要选择好友才可以邀请哦！");
                return;
            }
            // Builds a comma-terminated list, e.g. uids 11 and 22 give "11,22,". The share message
            // goes out per uid before the invite request is made.
            String uids = "";
            for (int i = 0; i < selectedUids.size(); i++) {
                String useId = selectedUids.get(i);
                String name = selectedNames.get(i);
                uids += selectedUids.get(i) + ",";
                IMNetEaseManager.get().sendSharingRoomMessage(1, useId);
            }

            // The string the invite returns is ignored. updateRoom runs only after the invite
            // succeeds, and an error from either step arrives as err.
            new RoomSettingModel().invite(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uids)
                    .flatMap(s -> updateRoom(s))
                    .subscribe(new DontWarnObserver<RoomInfo>() {
                        @Override
                        public void accept(RoomInfo roomInfo, String err) {
                            super.accept(roomInfo, err);
                            if (err != null) {
                                toast(err);
                            } else {
                                toast("邀请成功");
                                finish();
                            }

                        }

                    });

        }

        private SingleSource updateRoom(String s) throws Exception {
            return updateRoomForInvite("", "isInvite");
        }
    });


}

@Subscribe(threadMode = ThreadMode.MAIN)
public void countingAitFriends(AitFriendEvent event) {

    // Type "0" adds a friend and "1" removes one. Any other type changes nothing but still
    // refreshes the title.
    switch (event.getType()) {
        case "0":
            // The limit check comes first, so an add at 20 selected is refused even when the uid
            // is already in the list.
            if (selectedUids.size() == 20) {
                toast("最多只能选择20个好友哦");
                return;
            }

            if (!selectedUids.contains(event.getUid())) {
                selectedUids.add(event.getUid());
                selectedNames.add(event.getNick());
            }

            break;
        case "1":
            if (selectedUids.contains(event.getUid())) {
                // Removes by the same index from both lists so that uid and nick stay paired.
                int index = selectedUids.indexOf(event.getUid());
                selectedUids.remove(index);
                selectedNames.remove(index);
            }
            break;

    }
    initTitleBar("选择好友（" + selectedUids.size() + "/20)");


}

@Override
protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
}
}
