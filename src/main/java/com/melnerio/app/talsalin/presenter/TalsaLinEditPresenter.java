/*
 * Collects the fields of a world edit form. Each setter stores its value and recomputes whether
 * submit is enabled, then pushes that to the view through setSwitchState. submit checks the same
 * fields again, reporting the first missing one. When they pass, it sends them with editWorld.
 * Success calls saveSettings and an error is shown as a toast.
 */
package com.melnerio.app.talsalin.presenter;

import android.text.TextUtils;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.talsalin.model.TalsaLinModel;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.ToastUtils;

import app.talsalin.view.TalsaLinSettingsView;

public class TalsaLinEditPresenter extends BaseMvpPresenter<TalsaLinSettingsView> {

    private String topicId;
    private String creatorId;
    private String categoryId;
    private String name;
    private String description;
    private String notice;
    private String cover;
    /**
     * Sent with submit but not part of the enable check or validation, so leaving it false still
     * allows submitting.
     */
    private boolean agreeFlag;

    /**
     * Both ids are set together, with one refresh.
     */
    public void setTopicAndCreator(String topicId, String creatorId) {
        this.topicId = topicId;
        this.creatorId = creatorId;
        refreshSubmitEnabled();
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        refreshSubmitEnabled();
    }

    public void setName(String name) {
        this.name = name;
        refreshSubmitEnabled();
    }

    public void setDescription(String description) {
        this.description = description;
        refreshSubmitEnabled();
    }

    public void setNotice(String notice) {
        this.notice = notice;
        refreshSubmitEnabled();
    }

    public void setCover(String cover) {
        this.cover = cover;
        refreshSubmitEnabled();
    }

    public void setAgreeFlag(boolean checked) {
        agreeFlag = checked;
        refreshSubmitEnabled();
    }

    private void refreshSubmitEnabled() {
        // A categoryId of "0" counts as no category. The isEmpty test runs first, so equals is
        // reached only for a non-empty value and null does not throw. For example, with every
        // field filled but categoryId "0", enable is false.
        boolean enable = !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(creatorId) && !TextUtils.isEmpty(categoryId) && !categoryId.equals("0") && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(description) && !TextUtils.isEmpty(notice) && !TextUtils.isEmpty(cover);
        // Runs after every setter, so the switch reflects the latest values.
        mMvpView.setSwitchState(enable);
    }

    public void submit() {
        // If any field fails, nothing is sent and only the message from isInputValid appears.
        if (isInputValid()) {
            TalsaLinModel.getInstance().editWorld(topicId, creatorId, categoryId, name, description, notice, cover, agreeFlag).compose(bindUntilEvent(PresenterEvent.DESTROY)).subscribe(new DontWarnObserver<String>() {
                @Override
                public void accept(String s, String error) {
                    // Runs the base handling before the result is checked.
                    super.accept(s, error);
                    // A null error means the edit succeeded.
                    if (error == null) {
                        mMvpView.saveSettings();
                    } else {
                        ToastUtils.showToast(error);
                    }
                }
            });
        }
    }

    private boolean isInputValid() {
        // Checks go in a fixed order (topic, creator, category, name, description, notice, cover)
        // and stop at the first failure, so one message shows. These are the same conditions as
        // refreshSubmitEnabled and must stay matched.
        if (TextUtils.isEmpty(topicId)) {
            mMvpView.showSettingsError("话题ID不能为空");
            return false;
        }
        if (TextUtils.isEmpty(creatorId)) {
            mMvpView.showSettingsError("创始人ID不能为空");
            return false;
        }
        if (TextUtils.isEmpty(categoryId) || categoryId.equals("0")) {
            mMvpView.showSettingsError("话题分类不能为空");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            mMvpView.showSettingsError("话题名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(description)) {
            mMvpView.showSettingsError("话题描述不能为空");
            return false;
        }
        if (TextUtils.isEmpty(notice)) {
            mMvpView.showSettingsError("话题公告不能为空");
            return false;
        }
        if (TextUtils.isEmpty(cover)) {
            mMvpView.showSettingsError("话题封面不能为空");
            return false;
        }
        return true;
    }

}
