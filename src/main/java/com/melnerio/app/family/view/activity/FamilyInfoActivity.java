/*
 * Shows the current user's family icon, name and verification switch, and lets the user change
 * each of them or open the disband dialog. Family data is read once from FamilyModel in initData.
 * Each edit goes through its own presenter call. A new icon goes camera or gallery, then
 * takeSuccess, then upload, then onUpload, which passes the uploaded URL to the presenter's
 * updateIntroduction. A name goes through FamilyTextInputActivity, then updateName. The switch
 * calls updateVerifyMode. Every presenter subscription is added to mCompositeDisposable, so the
 * base activity owns it.
 */
package com.melnerio.app.family.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.SingleObserver;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.ErbanTakePhotoActivity;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.family.presenter.FamilyInfoPresenter;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.file.FileModel;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.widget.IOSSwitchView;

import app.family.dialog.DisbandFamilyDialog;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

import io.reactivex.disposables.Disposable;

@CreatePresenter(FamilyInfoPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity<BaseView, FamilyInfoPresenter> implements BaseView, View.OnClickListener, ErbanTakePhotoActivity.TakePhotoListener {

    private LinearLayout avatarLayout;
    private RoundedImageView coverImage;
    private LinearLayout nameLayout;
    private TextView nameText;
    private TextView disbandText;
    private IOSSwitchView verifySwitch;

    /**
     * Null when FamilyModel has no family for the user; onClick then ignores taps on the name row,
     * because the text input screen is seeded with the current name.
     */
    private FamilyInfo family;

    /**
     * Passing this as the listener routes the camera result back to takeSuccess, takeFail or
     * takeCancel below; pickFromAlbum does the same for the gallery.
     */
    private void takePhoto2() {
        ErbanTakePhotoActivity.openCamera(this, this);
    }

    private void pickFromAlbum() {
        ErbanTakePhotoActivity.openGallery(this, this);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FamilyInfoActivity.class));
    }


    /**
     * Must run after onCreate has bound the views, since it writes into coverImage, nameText and
     * verifySwitch. When there is no family it only shows a toast and leaves the layout's default
     * content. A verifyType of exactly 1 turns the switch on; any other value, such as 0 or 2,
     * leaves it off.
     */
    private void initData() {
        family = FamilyModel.Instance().getMyFamily();
        if (family == null) {
            toast("没有家族信息!");
            return;
        }
        GlideApp.with(this).load(family.getFamilyIcon()).dontAnimate().into(coverImage);
        nameText.setText(family.getFamilyName());
        if (1 == family.getVerifyType()) {
            verifySwitch.setOn(true, false);
        } else {
            verifySwitch.setOn(false, false);
        }
    }


    @Override
    public void onClick(View v) {

        // The popup offers two choices plus a cancel label; each button's lambda starts the camera
        // or gallery flow, and the picked image comes back through takeSuccess.
        if (v.getId() == avatarLayout.getId()) {
            DialogButton takePhotoButton = new DialogButton("拍照上传", () -> takePhoto2());
            DialogButton albumButton = new DialogButton("本地相册", () -> pickFromAlbum());
            List<DialogButton> list = new ArrayList<>();
            list.add(takePhotoButton);
            list.add(albumButton);
            getDialogManager().showPopupListFlagged(list, "取消", false);
        } else if (v.getId() == nameLayout.getId() && family != null) {
            FamilyTextInputActivity.start(this, family.getFamilyName(),
                    new FamilyTextInputActivity.TextInputListener() {
                        @Override
                        public void onTextConfirmed(String name) {
                            // On success only the on-screen label is updated with the confirmed
                            // name; an error shows the throwable's message as a toast.
                            getMvpPresenter().updateName(name).subscribe(new SingleObserver<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    nameText.setText(name);
                                    toast("修改成功");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toast(e.getMessage());
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    mCompositeDisposable.add(d);
                                }
                            });
                        }
                    });
        } else if (v.getId() == disbandText.getId()) {
            // Disbanding is handled entirely inside DisbandFamilyDialog; nothing is returned to
            // this activity.
            DisbandFamilyDialog dialog = new DisbandFamilyDialog(this);
            dialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);
        initTitleBar(getString(R.string.family_info));

        avatarLayout = (LinearLayout) findViewById(R.id.ll_family_avatar);
        coverImage = (RoundedImageView) findViewById(R.id.riv_family_cover);
        nameLayout = (LinearLayout) findViewById(R.id.ll_family_name);
        nameText = (TextView) findViewById(R.id.tv_family_name);
        disbandText = (TextView) findViewById(R.id.tv_family_disband);
        verifySwitch = (IOSSwitchView) findViewById(R.id.sv_identity_check);
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        disbandText.setOnClickListener(this);

        // The switch is disabled while its request is pending so that a second toggle cannot
        // start. It is re-enabled on both success and error. On error the switch is set back to
        // its previous state: for example, turning it on (isOpen true) and getting a failure sets
        // it back to off.
        verifySwitch.setOnSwitchStateChangeListener(new IOSSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean isOpen) {
                verifySwitch.setEnabled(false);
                getMvpPresenter().updateVerifyMode(isOpen)
                        .subscribe(new SingleObserver<String>() {

                            @Override
                            public void onSuccess(String data) {
                                toast("修改成功");
                                verifySwitch.setEnabled(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                verifySwitch.setEnabled(true);
                                toast(e.getMessage());
                                verifySwitch.setOnState(!isOpen, true, false);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }
                        });
            }
        });

        // Called last so that every view and listener above already exists when data is written
        // into the views.
        initData();
    }

    /**
     * Closes the progress dialog opened in takeSuccess and shows the new image right away, using
     * the default avatar if the image fails to load. It then sends the URL to the presenter,
     * without waiting for the server to confirm.
     */
    public void onUpload(String url) {
        getDialogManager().dismissDialog();
        GlideApp.with(this).load(url).error(R.drawable.default_avatar).into(coverImage);
        getMvpPresenter().updateIntroduction(url).subscribe(new SingleObserver<String>() {
            @Override
            public void onSuccess(String data) {
                toast("修改成功");
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * The upload path's error branch; it clears the same progress dialog that onUpload would
     * otherwise dismiss.
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    /**
     * Nothing to undo here, because the progress dialog is only shown once an image has been
     * taken.
     */
    @Override
    public void takeCancel() {
    }

    /**
     * Shows a progress dialog, then uploads the compressed image file. bindToLifecycle ties the
     * upload to the activity's lifecycle. The callback receives either a URL or a throwable and
     * passes it to onUpload or onUploadFail. The returned Disposable is not kept, hence the lint
     * suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        getDialogManager().showProgressWithMessage(this, "请稍后");
        FileModel.get().uploadFile(result.getImage().getCompressPath()).compose(bindToLifecycle()).subscribe((url, throwable) -> {
            if (throwable != null) {
                onUploadFail();
            } else {
                onUpload(url);
            }
        });
    }

}
