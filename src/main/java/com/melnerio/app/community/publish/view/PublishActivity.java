/*
 * Lets the user compose an image post with up to nine pictures, optional text and an optional
 * world label, then submit it through the presenter. selectedItems holds the picked images, and
 * refreshImages rebuilds the grid's displayItems from it, adds an add tile while there is room,
 * and updates the publish button. A world can come from the launching intent's "worldId" extra,
 * from a tapped recommended label, or from the chooser dialog. Each route stores the world in the
 * presenter and calls showChosenWorld to switch the header views. Success is handled in
 * showEmptyView and failure in onLoadFailed.
 */
package com.melnerio.app.community.publish.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Single;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.community.photo.BigPhotoActivity;
import com.melnerio.app.community.photo.PagerOption;
import com.melnerio.app.community.publish.ImageAdapter;
import com.melnerio.app.community.publish.presenter.PublishPresenter;
import com.melnerio.app.ui.login.BindPhoneActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;
import com.melnerio.core.community.bean.PublishItem;
import com.melnerio.core.talsalin.bean.TalsaLinDetailInfo;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.ToastUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.CustomItem;

import decoration.GridSpacingItemDecoration;
import app.dialog3.CommonDialog;
import app.dialog3.WorldChooseDialog;
import app.community.publish.TalsaLinChooseView;
import app.community.publish.PublishDialogListener;
import app.community.publish.PublishTypeDialogListener;
import app.ui.topic.PhotoConverter;
import topic.TopicImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName PublishActivity
 * @Description 发布图文
 */
@CreatePresenter(PublishPresenter.class)
public class PublishActivity extends BaseMvpActivity<TalsaLinChooseView, PublishPresenter> implements TalsaLinChooseView, WorldChooseFragment.OnWorldChooseListener {

    @BindView(R.id.rv_images)
    RecyclerView rvImages;
    /**
     * The adapter is built on this same list instance, so refreshImages clears and refills it in
     * place instead of assigning a new list; only refreshImages changes it.
     */
    private List<PublishItem> displayItems = new ArrayList<>();
    /**
     * Source of truth for the picked images, and never reassigned. The index each PublishItem
     * carries points back into this list, and the picker's max keeps it at nine or fewer.
     */
    private List<CustomItem> selectedItems = new ArrayList<>();
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_mini_world_name)
    TextView tvTalsaLinName;
    @BindView(R.id.tv_input_limit)
    TextView tvInputLimit;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.ll_group_choose)
    LinearLayout llGroupChoose;
    @BindView(R.id.tv_label_re_choose)
    TextView tvLabelReChoose;
    @BindView(R.id.ll_talsalin)
    LinearLayout llTalsaLin;
    private ImageAdapter imageAdapter;
    /**
     * Whether the picker's original-image option was on. It is read from shared preferences under
     * "key_sp_original_image" in onCreate, rewritten after each gallery result, and sent along
     * with the post.
     */
    private boolean originalImage;
    @BindView(R.id.fl_group)
    FlexboxLayout flGroup;
    @BindView(R.id.rl_choose_group)
    RelativeLayout rlChooseGroup;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * The list last rendered as recommended labels; the label click handler searches it for the
     * world whose id matches the tapped label's tag.
     */
    private List<TalsaLinChooseInfo> worldChooseInfos;
    /**
     * True only when the intent carried a positive worldId. The world is then fixed, so the
     * chooser views and recommended labels are hidden.
     */
    private boolean worldIdGiven;

    @Override
    protected void onLeftClickListener() {
        // The title bar's back button goes through the same unsaved-content check as the hardware
        // back key.
        confirmExit();
    }

    @OnClick({R.id.tv_publish, R.id.rl_choose_group, R.id.iv_close, R.id.ll_group_choose})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                submitPublish();
                break;
            case R.id.rl_choose_group:
                // Both choose views open the same chooser with type 0. Which one responds depends
                // on the enabled flags set by showChosenWorld and resetWorldChoice.
                showWorldChooser((byte) 0);
                break;
            case R.id.iv_close:
                resetWorldChoice();
                break;
            case R.id.ll_group_choose:
                showWorldChooser((byte) 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        // A missing extra reads as 0. Any id that is not positive leaves the presenter's world
        // unset, and recommended worlds are loaded instead.
        long worldId = getIntent().getLongExtra("worldId", 0);
        if (worldId > 0) {
            worldIdGiven = true;
            getMvpPresenter().setWorldId(worldId);
            getMvpPresenter().setInWorld(true);
        }
        originalImage = (boolean) SharedPreferenceUtils.get("key_sp_original_image", false);
        initWhiteTitleBar(getString(R.string.pic_text_publish));
        initImageGrid();
        refreshImages();
        addContentWatcher();
        // Does nothing unless the presenter reports a positive world id, so in practice it only
        // fetches when the intent supplied one.
        loadWorldDetail();
        if (!worldIdGiven) {
            getMvpPresenter().loadSquareWorlds();
        } else {
            llGroupChoose.setVisibility(View.GONE);
            tvChoose.setVisibility(View.GONE);
            ivClose.setVisibility(View.GONE);
            flGroup.setVisibility(View.GONE);

        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or preview leaves the current selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // images picked in the gallery
            case 12:
                String mimeType = com.zhihu.matisse.Matisse.obtainMimeType(data);
                List<CustomItem> result = com.zhihu.matisse.Matisse.obtainResult(data);
                // A video result is rejected with a toast before anything is added, so the
                // selection stays as it was.
                if ("video".equals(mimeType)) {
                    toast("不能选中视频");
                    return;
                }
                if (result == null) {
                    return;
                }
                LogUtil.print(result);
                // Appended, not replaced, so images from several picker sessions add up.
                // openImagePicker lowers maxSelectable to keep the total at nine.
                selectedItems.addAll(result);
                refreshImages();
                originalImage = com.zhihu.matisse.Matisse.obtainOriginalState(data);
                LogUtil.print("isOriginalImage:" + originalImage);
                // Saved so that the next picker session, and the next launch, start with the same
                // original-image choice.
                SharedPreferenceUtils.put("key_sp_original_image", originalImage);
                break;
            // images left after the preview screen
            case 20:
                ArrayList<CustomItem> otherPhotos = data.getParcelableArrayListExtra("key_img_url");
                // The list returned under "key_img_url" replaces the whole selection, so removals
                // made on the preview screen take effect here.
                selectedItems.clear();
                selectedItems.addAll(otherPhotos);
                refreshImages();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // The enabled publish button stands for "there is something to lose": it is on only while
        // at least one image is selected and no submit is in progress. Text alone exits without
        // asking.
        if (!tvPublish.isEnabled()) {
            finish();
        } else {
            StatisticManager.Instance().onEvent("world_give_up",
                    "已编辑内容中途返回");
            // Per the listener below, onOk only logs the choice to keep editing, while onCancel
            // closes the screen.
            getDialogManager().showAlert("提示", "还没发布诶~确定要返回吗?", "手滑了", "确认返回", new CommonDialog.ActionListener() {
                @Override
                public void onOk() {
                    StatisticManager.Instance().onEvent("word_return_cancel",
                            "未发布弹窗选择-区分-继续发布");
                }

                @Override
                public void onCancel() {
                    finish();
                    StatisticManager.Instance().onEvent("word_return_cancel",
                            "未发布弹窗选择-区分-确认取消");
                }
            });
        }
    }

    private void initImageGrid() {

        // Three columns, with spacing 10 passed to the decoration.
        GridLayoutManager layout = new GridLayoutManager(context, 3);
        rvImages.setLayoutManager(layout);
        rvImages.addItemDecoration(new GridSpacingItemDecoration(context,
                3, 10));

        imageAdapter = new ImageAdapter(R.layout.item_publish_image, displayItems);
        // A plain tap either opens the picker (add tile) or the preview; a child-view tap asks to
        // delete that image.
        imageAdapter.setOnItemClickListener((adapter, view, position) ->
                onImageItemClick(adapter, view, position)
        );
        imageAdapter.setOnItemChildClickListener((adapter, view, position) ->
                onImageChildClick(adapter, view, position)
        );

        rvImages.setAdapter(imageAdapter);
        refreshImages();
    }

    private void refreshImages() {
        List<PublishItem> localImgs = new ArrayList<>();

        // Only items with file type 0 or 1 become tiles. Each one records its index in
        // selectedItems, type 2, its path and a gif flag (1 for gif, 0 otherwise).
        for (int i = 0; i < selectedItems.size(); i++) {
            CustomItem bean = selectedItems.get(i);
            if (bean.getFileType() == 0 || bean.getFileType() == 1) {
                PublishItem imgBean = new PublishItem(i, 2, bean.getPath(), bean.isGif() ? 1 : 0);
                localImgs.add(imgBean);
            }
        }
        displayItems.clear();
        displayItems.addAll(localImgs);

        // The add tile (index -1, type 1) goes last, and only while there is room. For example, 3
        // images give 4 tiles, while 9 images give 9 tiles and no add tile.
        if (selectedItems.size() < 9) {
            PublishItem addBtn = new PublishItem(-1, 1, null, 0);
            displayItems.add(addBtn);
        }
        imageAdapter.notifyDataSetChanged();
        // Recomputed here because the publish button depends only on how many images are selected.
        updateSubmitState();
    }

    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The add tile is always the last entry, so any other position is an image. That position
        // is passed to the preview as an index into selectedItems.
        if (displayItems.get(position).isAddItem()) {
            // The picker opens only once read access to external storage has been granted.
            checkPermission(this::openImagePicker,
                    R.string.ask_storage,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // The cast holds because selectedItems is created as an ArrayList and never
            // reassigned. The PagerOption allows deleting images on the preview screen.
            BigPhotoActivity.startForResult(PublishActivity.this,
                    (ArrayList<CustomItem>) selectedItems, position, new PagerOption().setDelete(true));
        }
    }

    /**
     * Removes by index from selectedItems and rebuilds the tiles. The notify call after
     * refreshImages repeats the one refreshImages already made.
     */
    public void removeImage(int position) {
        selectedItems.remove(position);
        refreshImages();
        imageAdapter.notifyDataSetChanged();
        toast("已删除");
    }

    private void onImageChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stops the add tile, which sits at index selectedItems.size(), from opening the delete
        // dialog.
        if (position < selectedItems.size()) {
            getDialogManager().showOkCancelDefault("确认删除吗？", new PublishTypeDialogListener(this, position));
        }
    }

    private void addContentWatcher() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, for example "42/500". The submit state is
                // recomputed, but text length does not affect it.
                tvInputLimit.setText(s.length() + "/500");
                updateSubmitState();
            }
        });
    }

    private void updateSubmitState() {
        // One image is enough to publish; with zero the button is disabled and shown in the grey
        // colour.
        boolean enable = selectedItems.size() > 0;
        tvPublish.setEnabled(enable);
        tvPublish.setTextColor(getResources().getColor(enable ? R.color.color_7154EE : R.color.color_999999));
    }

    private void openImagePicker() {
        // Photos taken with the camera go through the app's ".fileprovider" authority into the
        // configured image directory.
        CaptureStrategy captureStrategy = new CaptureStrategy(true, context.getPackageName() + ".fileprovider", BasicConfig.INSTANCE.getImageDir().getAbsolutePath());
        // Remaining slots, for example 4 already selected gives a max of 5, so the total cannot go
        // past nine.
        int max = 9 - selectedItems.size();
        // Images only, with camera capture and numbered selection. The result comes back to
        // onActivityResult with request code 12.
        com.zhihu.matisse.Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .capture(true)
                .spanCount(4)
                .captureStrategy(captureStrategy)
                .countable(true)
                .maxSelectable(max)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new TopicImageEngine())
                .restrictOrientation(2)
                .originalSelected(originalImage)
                .forResult(12);

    }

    private void showWorldChooser(byte type) {
        WorldChooseDialog worldChooseDialog = WorldChooseDialog.newInstance(type);
        // This activity receives the dialog's choice through onWorldChosen.
        worldChooseDialog.setWorldListener(this);
        worldChooseDialog.show(getSupportFragmentManager(), "worlds_choose");
    }

    private void loadWorldDetail() {
        long worldId = getMvpPresenter().getWorldId();
        if (worldId > 0) {
            // Queried with the current user's uid. The chain is cut on DESTROY, so no callback
            // reaches a destroyed screen. The name is applied in doOnSuccess, and errors are only
            // printed.
            TalsaLinModel.getInstance().getWorldDetailInfo(String.valueOf(worldId), String.valueOf(AuthModel.get().getCurrentUid()))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .doOnSuccess(this::onWorldDetailLoaded)
                    .subscribe(info -> { }, Throwable::printStackTrace);
        }
    }

    /**
     * Used as the publish-success callback: it records the statistic, hides the keyboard, replaces
     * the loading dialog with a success dialog, and ends the screen when the dialog is dismissed,
     * on back, or after 3 seconds.
     */
    @Override
    public void showEmptyView() {
        getMvpPresenter().statisticPublishSuccess();
        hideIME(etContent);
        getDialogManager().dismissDialog();
        tvPublish.setEnabled(true);
        getDialogManager().showColorDialog(R.layout.dialog_dy_publish_success);
        getDialogManager().getDialog().setCanceledOnTouchOutside(true);
        // Any dismissal, including a touch outside the dialog, finishes the activity.
        getDialogManager().getDialog().setOnDismissListener(this::onSuccessDialogDismissed);
        getDialogManager().getDialog().setOnKeyListener(this::onSuccessDialogKey);
        // Runs on the main thread and is bound to DESTROY, so if the user has already left, the
        // timer is dropped instead of finishing a dead activity.
        Single.timer(3, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Long>() {
                    @Override
                    public void accept(Long s, String e) {
                        super.accept(s, e);
                        // The screen is finished only when the timer reports no error.
                        if (e == null) {
                            PublishActivity.this.dismissDialogAndFinish();
                        }
                    }
                });
    }

    @Override
    public void showMessage(String msg) {
        // Any presenter message hides the recommended-label area before the toast is shown.
        flGroup.setVisibility(View.GONE);
        toast(msg);
    }

    @Override
    public void showChooseList(List<TalsaLinChooseInfo> list) {
        showWorldLabels(list);
    }

    private void showWorldLabels(List<TalsaLinChooseInfo> worldChooseInfos) {
        // Kept so label clicks can resolve their world. A null or empty list hides the label area,
        // and the old labels are removed either way.
        this.worldChooseInfos = worldChooseInfos;
        flGroup.removeAllViews();
        if (this.worldChooseInfos != null && this.worldChooseInfos.size() > 0) {
            for (TalsaLinChooseInfo worldInfo : this.worldChooseInfos) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_label_mini_world, flGroup, false);
                tv.setText(worldInfo.getWorldName());
                // The tag holds the world id; the click handler compares it against each entry's
                // id to find the tapped world.
                tv.setTag(worldInfo.getWorldId());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        if (PublishActivity.this.worldChooseInfos != null && textView != null) {
                            for (TalsaLinChooseInfo talsaLinInfo : PublishActivity.this.worldChooseInfos) {
                                // The first matching world is stored in the presenter and shown as
                                // chosen, and the search stops there.
                                if (talsaLinInfo.getWorldId() == (Long) textView.getTag()) {
                                    getMvpPresenter().setWorldInfo(talsaLinInfo);
                                    StatisticManager.Instance().onEvent("square_recommend_world",
                                            "发布动态选择推荐的话题-" + talsaLinInfo.getWorldId());
                                    showChosenWorld(talsaLinInfo.getWorldName());
                                    break;
                                }
                            }
                        }

                    }
                });
                flGroup.addView(tv);
            }
        } else {
            flGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadFailed(Throwable throwable) {
        // Failure path: closes the loading dialog, re-enables the button from the current
        // selection, and shows the error message.
        getDialogManager().dismissDialog();
        updateSubmitState();
        toast(throwable.getMessage());
    }

    /**
     * Starts the publish screen only for a cached logged-in user with a bound phone; otherwise
     * checkBindPhone shows feedback and nothing is started.
     */
    public static void launch(CommonDialog dialog) {
        if (checkBindPhone(dialog)) {
            return;
        }
        Context context = dialog.getContext();
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same checks as launch, plus the world id that onCreate reads to fix the world.
     */
    public static void launchWithWorld(CommonDialog dialog, long worldId) {
        if (checkBindPhone(dialog)) {
            return;
        }
        Context context = dialog.getContext();
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("worldId", worldId);
        context.startActivity(intent);
    }

    /**
     * Returns true when launching must be blocked: with no cached user it shows a toast, and with
     * no bound phone it shows an OK dialog driven by PublishDialogListener. It returns false only
     * for a user with a bound phone.
     */
    private static boolean checkBindPhone(CommonDialog dialog) {
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        if (info == null) {
            ToastUtils.show("用户信息为空，请重新登录");
            return true;
        }
        if (!info.isBindPhone()) {
            dialog.showOkDialog("为了营造更安全的网络环境发布动态需先绑定手机号", new PublishDialogListener(dialog));
            return true;
        }
        return false;
    }

    private boolean onSuccessDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is consumed, ignoring key-up and auto-repeats,
        // so one press closes the dialog and the screen once.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissDialogAndFinish();
            return true;
        }
        return false;
    }

    private void onSuccessDialogDismissed(DialogInterface dialog) {
        // Closing the success dialog in any way ends the screen.
        finish();
    }

    public static void gotoBindPhone(CommonDialog dialog) {
        BindPhoneActivity.start(dialog.getContext());
    }

    private void submitPublish() {
        // Disabled first so a second tap cannot start another publish while loading; showEmptyView
        // and onLoadFailed turn it back on.
        tvPublish.setEnabled(false);
        getDialogManager().showLoadingDefault(context);
        // Sends the selected images as paths, the presenter's current world id, the text as typed,
        // and the original-image flag.
        getMvpPresenter().publish2(PhotoConverter.toPaths(selectedItems), getMvpPresenter().getWorldId(), etContent.getText().toString(), originalImage);
    }

    private void dismissDialogAndFinish() {
        getDialogManager().dismissDialog();
        finish();
    }

    private void onWorldDetailLoaded(TalsaLinDetailInfo talsaLinInfo) throws Exception {
        // Shows the world only when its detail has a non-empty name, so a failed or blank lookup
        // leaves the chooser as it was.
        if (talsaLinInfo != null && !TextUtils.isEmpty(talsaLinInfo.getName())) {
            showChosenWorld(talsaLinInfo.getName());
        }
    }

    /**
     * Clears the chosen world with an empty TalsaLinChooseInfo rather than null. Exactly one of
     * rlChooseGroup and llGroupChoose is enabled at a time; showChosenWorld flips them back.
     */
    private void resetWorldChoice() {
        rlChooseGroup.setEnabled(true);
        llGroupChoose.setEnabled(false);
        tvChoose.setVisibility(View.VISIBLE);
        tvLabelReChoose.setVisibility(View.GONE);
        llTalsaLin.setVisibility(View.GONE);
        tvTalsaLinName.setText("");
        getMvpPresenter().setWorldInfo(new TalsaLinChooseInfo());
    }

    private void showChosenWorld(String worldName) {
        // Mirror of resetWorldChoice: the re-choose row becomes the active chooser and the world
        // name row appears.
        rlChooseGroup.setEnabled(false);
        llGroupChoose.setEnabled(true);
        tvChoose.setVisibility(View.GONE);
        tvLabelReChoose.setVisibility(View.VISIBLE);
        // A char plus a String concatenates, so a world named "Cats" shows as "#Cats".
        tvTalsaLinName.setText('#' + worldName);
        llTalsaLin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWorldChosen(TalsaLinChooseInfo worldInfo) {
        // A null choice reaches the presenter first, and resetWorldChoice then replaces it with an
        // empty TalsaLinChooseInfo. A real choice stays stored and is logged with its id.
        getMvpPresenter().setWorldInfo(worldInfo);
        if (worldInfo == null) {
            resetWorldChoice();
        } else {
            showChosenWorld(worldInfo.getWorldName());
            StatisticManager.Instance().onEvent("square_choose_world",
                    "发布动态选择发布的话题-" + worldInfo.getWorldId());
        }

    }
}
