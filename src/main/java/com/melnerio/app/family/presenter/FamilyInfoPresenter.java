/*
 * Edits fields of the user's own family. Each method sends one change through modifyFamilyInfo and
 * passes null for the fields it leaves alone. Every method reads the family from FamilyModel when
 * it is called and returns an error Single, without a request, when there is none. The returned
 * Singles are bound to DESTROY and are not subscribed here.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;
import mvp.BaseView;

public class FamilyInfoPresenter extends BaseMvpPresenter<BaseView> {
    public Single<String> updateName(String name) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Exception("没有加入家族.."));
        return FamilyModel.Instance().modifyFamilyInfo(family.getFamilyId(), name, null, null)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> updateIntroduction(String introduction) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Exception("没有加入家族.."));
        return FamilyModel.Instance().modifyFamilyInfo(family.getFamilyId(), null, introduction, null)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> updateVerifyMode(boolean verify) {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Exception("没有加入家族.."));
        // The verify mode goes in the fourth argument as "1" for true and "0" for false.
        return FamilyModel.Instance().modifyFamilyInfo(family.getFamilyId(), null, null, verify ? "1" : "0")
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
