/*
 * Lets the owner or an admin of the current room edit two text fields and save them to the server.
 * The starting text comes from the intent extras set by start, and two watchers update character
 * counters as the user types. Confirming validates the first field, copies every other setting
 * from AvRoomDataManager's current RoomInfo and sends either an owner or an admin update. The
 * activity itself is the BiConsumer that receives the result: it closes the loading dialog and
 * either finishes or shows the error. Pending requests are held in a CompositeDisposable that
 * onDestroy disposes.
 */
package com.melnerio.app.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.databinding.ActivityRoomTitleEditBinding;

import com.netease.nim.uikit.StatusBarUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.model.RoomSettingModel;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.functions.BiConsumer;

import app.dialog3.CommonDialog;

import annotation.TypeId;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 房间标题修改
 */
@TypeId(R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends BaseBindingActivity<ActivityRoomTitleEditBinding> implements BiConsumer<RoomInfo, Throwable> {

    private CompositeDisposable disposables;
    private CommonDialog progressDialog;
    private TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows the current length against 15, e.g. 7 characters gives "7/15"; the
            // text itself is not cut here.
            mBinding.saveText.setText(s.length() + "/15");
        }
    };
    private TextWatcher descWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same counter scheme with a 300 limit, e.g. 120 characters shows "120/300".
            mBinding.hintText.setText(s.length() + "/300");

        }
    };

    @Override
    protected void init() {
        initWhiteTitleBar(getResources().getString(R.string.title_room_title_edit));
        mBinding.setClickListener(this);
        // titleWatcher goes on descInput, which receives the title extra, and descWatcher goes on
        // nameInput, which receives desc. Each counter follows the field its watcher is attached
        // to.
        mBinding.descInput.addTextChangedListener(this.titleWatcher);
        mBinding.nameInput.addTextChangedListener(this.descWatcher);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        // The text is set after the watchers are attached, so the counters show the length of the
        // passed-in text at once. A missing extra is null, which TextView shows as empty.
        mBinding.descInput.setText(title);
        mBinding.nameInput.setText(desc);
        // Both objects are created here and used by submitRoomInfo, accept and onDestroy, so those
        // rely on init having run first.
        disposables = new CompositeDisposable();
        progressDialog = new CommonDialog(this);
        mBinding.countText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Both values are trimmed, so a title made only of spaces counts as empty in
                // submitRoomInfo.
                String title = mBinding.descInput.getText().toString().trim();
                String desc = mBinding.nameInput.getText().toString().trim();
                submitRoomInfo(title, desc);
                break;
            default:
                break;
        }
    }

    /**
     * Rejects an empty title with a toast, turns an empty second value into "", and does nothing
     * if no current room is loaded. Owners are sent through updateRoomInfo and admins through
     * updateByAdmin. A user who is neither gets no request and no feedback.
     */
    private void submitRoomInfo(String title, String desc) {
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("主题不能为空");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomSettingModel model = new RoomSettingModel();
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        if (AvRoomDataManager.get().isRoomOwner()) {
            // The loading dialog opens before the request, and accept closes it on both success
            // and error.
            progressDialog.showLoadingDefault(this);
            // Sends the room's stored title next to the new title and desc, and re-sends the
            // stored password, tag, effect, audio, limit, mode, type and mg id unchanged.
            Disposable disposable = model.updateRoomInfo(roomInfo.title, title, desc, roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.getLimitType(), roomInfo.isPureMode(), roomInfo.getType(), roomInfo.getMgId())
                    .subscribe(this);
            disposables.add(disposable);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            progressDialog.showLoadingDefault(this);
            // The admin call also sends the room's own uid from roomInfo.getUid(), and it carries
            // fewer settings than the owner call.
            Disposable disposable = model.updateByAdmin(roomInfo.getUid(), roomInfo.title, title, desc, roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket, roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.isPureMode())
                    .subscribe(this);
            disposables.add(disposable);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed in case a request is still running. Disposing stops accept from
        // being called after the activity is gone.
        progressDialog.dismissDialog();
        disposables.dispose();
    }

    /**
     * Result callback for both update calls. RxJava passes either a RoomInfo or a Throwable, and
     * the other one is null.
     */
    @Override
    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
        progressDialog.dismissDialog();
        if (throwable != null) {
            ToastUtils.show(throwable.getMessage());
        } else {
            // Success only closes the screen. No result data is set here.
            finish();
        }
    }

    public static void start(Activity activity, String title, String desc) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        // Request code 9999 lets the caller recognise this screen's return in onActivityResult.
        activity.startActivityForResult(intent, 9999);
    }


}
