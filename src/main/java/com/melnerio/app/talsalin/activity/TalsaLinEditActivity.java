/*
 * Edits a topic's settings: classify, name, description, notice, cover and join permission. The
 * intent's editable_info seeds both the views and the presenter. Each later edit goes through a
 * set* method that updates the view and pushes the value into the presenter, keeping the presenter
 * in step with the form. The save button calls the presenter's submit, which reports back through
 * setSwitchState, showSettingsError or saveSettings; saveSettings records a statistic, returns
 * RESULT_OK and closes the screen. Cover images come from the camera or the gallery and are
 * uploaded before the returned URL is applied.
 */
package com.melnerio.app.talsalin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.ErbanTakePhotoActivity;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.talsalin.presenter.TalsaLinEditPresenter;
import com.melnerio.app.talsalin.viewmodel.TalsaLinEditableInfoVM;
import com.melnerio.app.talsalin.widget.TalsaLinEditChooseClassifyDialog;
import com.melnerio.app.takephoto.model.TResult;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.core.file.FileModel;
import com.melnerio.core.talsalin.bean.TalsaLinEditClassifyInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.factory.CreatePresenter;

import app.talsalin.view.TalsaLinSettingsView;
import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own presenter view, as the click listener for the classify, cover and save controls,
 * and as the photo listener for camera and gallery results.
 */
@CreatePresenter(TalsaLinEditPresenter.class)
public class TalsaLinEditActivity extends BaseMvpActivity<TalsaLinSettingsView, TalsaLinEditPresenter> implements TalsaLinSettingsView, View.OnClickListener, ErbanTakePhotoActivity.TakePhotoListener {
    @BindView(R.id.tv_world_edit_classify_choose)
    TextView tvWorldEditClassifyChoose;
    @BindView(R.id.tv_world_edit_classify_value)
    TextView tvWorldEditClassifyValue;
    @BindView(R.id.etv_world_edit_name)
    EditText etvWorldEditName;
    @BindView(R.id.tv_world_edit_name_limit)
    TextView tvWorldEditNameLimit;
    @BindView(R.id.etv_world_edit_description)
    EditText etvWorldEditDescription;
    @BindView(R.id.tv_world_edit_description_limit)
    TextView tvWorldEditDescriptionLimit;
    @BindView(R.id.etv_world_edit_notice)
    EditText etvWorldEditNotice;
    @BindView(R.id.tv_world_edit_notice_limit)
    TextView tvWorldEditNoticeLimit;
    @BindView(R.id.layout_world_edit_cover_click)
    ConstraintLayout layoutWorldEditCoverClick;
    @BindView(R.id.iv_world_edit_cover)
    ImageView ivWorldEditCover;
    @BindView(R.id.iv_world_edit_cover_add)
    ImageView ivWorldEditCoverAdd;
    @BindView(R.id.rb_world_edit_permission_unlimited)
    RadioButton rbWorldEditPermissionUnlimited;
    @BindView(R.id.rb_world_edit_permission_limited)
    RadioButton rbWorldEditPermissionLimited;
    @BindView(R.id.rg_world_edit_permission)
    RadioGroup rgWorldEditPermission;
    @BindView(R.id.tv_world_edit_question)
    TextView tvWorldEditQuestion;
    @BindView(R.id.tv_world_edit_save)
    TextView tvWorldEditSave;

    /**
     * Does nothing when the intent lacks editable_info, leaving the form and the presenter unset.
     */
    private void loadEditableInfo() {
        if (getIntent()==null||getIntent().getParcelableExtra("editable_info")==null){
            return;
        }
        TalsaLinEditableInfoVM info=getIntent().getParcelableExtra("editable_info");
        // Passes the topic id and owner uid to the presenter; no field on the form shows them.
        getMvpPresenter().setTopicAndCreator(info.getWorldId(),info.getOwnerUid());
        // A null or empty value becomes an empty string, so the counters and setSelection below
        // never see null.
        setClassify(TextUtils.isEmpty(info.getClassifyName())?"":info.getClassifyName(),info.getClassifyId());
        String name=TextUtils.isEmpty(info.getName())?"":info.getName();
        // Called directly because setListener runs after this method, so setText here does not
        // reach the text watchers.
        setName(name);
        etvWorldEditName.setText(name);
        // Puts the cursor at the end of the text but no further than 7, the name limit shown in
        // the counter. For example, a 10-character name puts it at 7 and a 4-character name at 4.
        etvWorldEditName.setSelection(name.length()<=7?name.length():7);
        String description=TextUtils.isEmpty(info.getDescription())?"":info.getDescription();
        setDescription(description);
        etvWorldEditDescription.setText(description);
        // Same rule with the 36-character description limit.
        etvWorldEditDescription.setSelection(description.length()<=36?description.length():36);
        String notice=TextUtils.isEmpty(info.getNotice())?"":info.getNotice();
        setNotice(notice);
        etvWorldEditNotice.setText(notice);
        // Same rule with the 500-character notice limit.
        etvWorldEditNotice.setSelection(notice.length()<=500?notice.length():500);

        setCover(info.getCover());
        // The radio listener is not registered yet, so setPermission sets the presenter flag
        // itself rather than through onPermissionChanged.
        setPermission(info.isLimited());
    }
    private void onClassifySelected(TalsaLinEditClassifyInfo classifyInfo) {
        setClassify(classifyInfo.getTypeName(), String.valueOf(classifyInfo.getId()));
    }

    /**
     * Reads the group's checked id rather than checkedId, and treats anything other than the
     * limited button as unlimited.
     */
    private void onPermissionChanged(RadioGroup group, int checkedId) {
        setPermission(group.getCheckedRadioButtonId()==R.id.rb_world_edit_permission_limited);
    }

    private void openGallery() {
        ErbanTakePhotoActivity.openGallery(context,this);
    }

    private void setClassify(String typeName, String categoryId) {
        tvWorldEditClassifyValue.setText(typeName);
        getMvpPresenter().setCategoryId(categoryId);
    }

    private void setCover(String cover) {
        // An empty cover shows the add icon instead of the image, and is still pushed to the
        // presenter below.
        if (TextUtils.isEmpty(cover)) {
            ivWorldEditCoverAdd.setVisibility(View.VISIBLE);
            ivWorldEditCover.setVisibility(View.GONE);
        } else {
            ivWorldEditCoverAdd.setVisibility(View.GONE);
            ivWorldEditCover.setVisibility(View.VISIBLE);
            ImageLoader2.loadRounded(context,cover, ivWorldEditCover, R.drawable.ic_mini_world_edit_cover_add, ScreenUtil.dip2px(12));
        }
        getMvpPresenter().setCover(cover);
    }

    private void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            tvWorldEditDescriptionLimit.setText("");
        } else {
            // Shows length against the limit, for example 12 characters gives 12/36; empty text
            // clears the counter.
            tvWorldEditDescriptionLimit.setText(String.format(Locale.CHINA, "%d/%d", description.length(), 36));
        }
        getMvpPresenter().setDescription(description);
    }

    private void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            tvWorldEditNameLimit.setText("");
        } else {
            tvWorldEditNameLimit.setText(String.format(Locale.CHINA, "%d/%d", name.length(), 7));
        }
        getMvpPresenter().setName(name);
    }

    private void setNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            tvWorldEditNoticeLimit.setText("");
        } else {
            tvWorldEditNoticeLimit.setText(String.format(Locale.CHINA, "%d/%d", notice.length(), 500));
        }
        getMvpPresenter().setNotice(notice);
    }

    /**
     * Checking one button in the group unchecks the other. Once setListener has run, this also
     * triggers onPermissionChanged, which calls back here with the same value; re-checking the
     * already checked button raises no further change.
     */
    private void setPermission(boolean limited) {
        if (limited) {
            rbWorldEditPermissionLimited.setChecked(true);
        } else {
            rbWorldEditPermissionUnlimited.setChecked(true);
        }
        getMvpPresenter().setAgreeFlag(limited);
    }

    /**
     * Bottom list with camera and album options plus a cancel entry; the camera option asks for
     * the camera permission first.
     */
    private void showCoverChooser() {
        DialogButton openCamera = new DialogButton("拍照上传", this::checkPermissionAndStartCamera);
        DialogButton openAlbum = new DialogButton("本地相册", this::openGallery);
        List<DialogButton> list = new ArrayList<>();
        list.add(openCamera);
        list.add(openAlbum);
        getDialogManager().showPopupListFlagged(list, "取消", false);
    }

    public static void start(Activity activity, TalsaLinEditableInfoVM editableInfo, int requestCode) {
        Intent intent = new Intent(activity, TalsaLinEditActivity.class);
        intent.putExtra("editable_info", editableInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog stays up until the upload observer answers, and it is dismissed on
        // both success and failure.
        getDialogManager().showProgressWithMessage(context, "请稍后");
        // Uploads the compressed image; compose(bindToLifecycle()) ties the subscription to this
        // activity's lifecycle.
        FileModel.get().uploadFile(result.getImage().getCompressPath()).compose(bindToLifecycle()).subscribe(new DontWarnObserver<String>() {
            @Override
            public void accept(String s, String m) {
                super.accept(s, m);
                getDialogManager().dismissDialog();
                // A null second value is treated as success, and the first value is then used as
                // the cover URL.
                if (m == null) {
                    setCover(s);
                } else {
                    toast("上传失败");
                }
            }
        });
    }

    private void takePhoto() {
        ErbanTakePhotoActivity.openCamera(this,this);
    }

    private void checkPermissionAndStartCamera() {
        // takePhoto runs only after the camera permission is granted; R.string.ask_camera is the
        // prompt passed for the request.
        checkPermission(this::takePhoto, R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void setSwitchState(boolean enable) {
        // Lets the presenter enable or disable the save button.
        tvWorldEditSave.setEnabled(enable);
    }

    @Override
    public void showSettingsError(String msg) {
        toast(msg);
    }

    @Override
    public void saveSettings() {
        // Records the edit event only after the presenter reports a successful save.
        StatisticManager.Instance().onEvent("world-page-edit-data",
                "世界客态页-编辑资料"
        );
        toast("保存修改成功");
        // RESULT_OK tells the caller of start, which used startActivityForResult, that the
        // settings changed.
        setResult(RESULT_OK);
        finish();
    }

    private void setListener() {
        tvWorldEditClassifyChoose.setOnClickListener(this);
        etvWorldEditName.addTextChangedListener(new TextWatcher() {
            // Holds the latest text; a null Editable is sent as an empty string so setName never
            // receives null.
            String text="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable!=null){
                    text=editable.toString();
                }else {
                    text="";
                }
                setName(text);
            }
        });
        etvWorldEditDescription.addTextChangedListener(new TextWatcher() {
            String text="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable!=null){
                    text=editable.toString();
                }else {
                    text="";
                }
                setDescription(text);
            }
        });
        etvWorldEditNotice.addTextChangedListener(new TextWatcher() {
            String text="";
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable!=null){
                    text=editable.toString();
                }else {
                    text="";
                }
                setNotice(text);
            }
        });
        layoutWorldEditCoverClick.setOnClickListener(this);
        // Registered after loadEditableInfo, so the initial setPermission does not pass through
        // onPermissionChanged.
        rgWorldEditPermission.setOnCheckedChangeListener(this::onPermissionChanged);
        tvWorldEditSave.setOnClickListener(this);
        tvWorldEditQuestion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_world_edit_classify_choose) {
            // The dialog reports the picked classify to onClassifySelected, which shows its name
            // and sends its id to the presenter as a string.
            TalsaLinEditChooseClassifyDialog.newInstance(this::onClassifySelected)
                    .show(getSupportFragmentManager(), "choose_classify_dialog");
        } else if (id == R.id.layout_world_edit_cover_click) {
            showCoverChooser();
            //弹出选择拍照上传和本地相册
        } else if (id == R.id.tv_world_edit_save) {
            getMvpPresenter().submit();
            //保存修改
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_edit);
        // Views must be bound before loadEditableInfo writes to them, and the presenter attached
        // before the set* methods push values into it.
        ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        initTitleBar("编辑资料");
        loadEditableInfo();
        setListener();
    }
}
