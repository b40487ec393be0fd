/*
 * Presenter that searches members of the current user's family by keyword and runs member actions
 * (kick out, currency transfer) through the FamilyModel singleton. search resets the page counter
 * and stores the keyword, then hands off to searchMembers, which needs a cached family and unwraps
 * the response into its member list. Every returned Single is bound to the presenter's DESTROY
 * event, so pending requests end with the presenter.
 */
package com.melnerio.app.family.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import io.reactivex.functions.Function;

import java.util.List;
import mvp.BaseView;

public class FamilyMemberSearchPresenter extends BaseMvpPresenter<BaseView> {

    private int page = 1;
    private String keyword;

    /**
     * With no cached family this returns an error Single, so the caller gets the failure in
     * onError and no request is sent. Otherwise it queries by family id with only the keyword
     * filled in.
     */
    private Single<List<FamilyMemberInfo>> searchMembers(String keyword) {
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily == null) {
            return Single.error(new Throwable("没有家族信息"));
        }
        return FamilyModel.Instance()
                .searchFamilyMemberList(myFamily.getFamilyId(), null, null, keyword)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<List<FamilyMemberInfo>>>() {
                    @Override
                    public SingleSource<List<FamilyMemberInfo>> apply(RespFamilymember familymember) throws Exception {
                        // Counts completed responses; search sets it back to 1 before each new
                        // query.
                        page++;
                        return Single.just(familymember.getMembers());
                    }
                });
    }

    public FamilyInfo getFamily() {
        return FamilyModel.Instance().getMyFamily();
    }

    /**
     * A null member gives an error Single without any request; the uid is sent as a string.
     */
    public Single<String> kickOut(FamilyMemberInfo member) {
        if (member == null) {
            return Single.error(new Throwable("没有成员信息"));
        }
        return FamilyModel.Instance()
                .kickOutFamily(String.valueOf(member.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<List<FamilyMemberInfo>> search(String keyword) {
        page = 1;
        this.keyword = keyword;
        return searchMembers(keyword);
    }

    public Single<String> transfer(FamilyMemberInfo member, double amount) {
        return FamilyModel.Instance()
                .transferCurrency(String.valueOf(member.getUid()), amount)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }
}
