/*
 * Holds the family shown on a family home screen and keeps the view in step with bus events about
 * that family. loadHomeInfo fetches the family and stores it in the family field, which the event
 * handlers, applyJoin and joinGroup read. Until that load succeeds, the handlers do nothing and
 * applyJoin fails at once. The event subscriptions live in a CompositeDisposable that
 * onCreatePresenter creates before subscribeEvents runs and onDestroyPresenter disposes. The
 * request methods return Singles bound to the presenter's DESTROY event and leave subscribing to
 * the caller.
 */
package com.melnerio.app.family.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.event.FamilyCurrencyUpdateEvent;
import com.melnerio.core.family.event.FamilyMemberUpdateEvent;
import com.melnerio.core.family.event.FamilyUpdateEvent;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import bus.EventBus2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;

import app.contract.FamilyView;

public class FamilyHomePresenter extends BaseMvpPresenter<FamilyView> {
    /**
     * Owns the bus subscriptions. It is null before onCreatePresenter and after
     * onDestroyPresenter.
     */
    private CompositeDisposable disposables;
    /**
     * Last family from loadHomeInfo or from a FamilyUpdateEvent with a matching ID. It stays null
     * until the first load succeeds.
     */
    private FamilyInfo family;

    /**
     * The handlers ignore these events until loadHomeInfo has produced a family.
     */
    private void subscribeEvents() {
        // 家族货币数量更新
        EventBus2.subscribe(FamilyCurrencyUpdateEvent.class,
                disposables,
                new Consumer<FamilyCurrencyUpdateEvent>() {
                    @Override
                    public void accept(FamilyCurrencyUpdateEvent familyCurrencyUpdateEvent) throws Exception {
                        if (family == null) return;
                        // A currency change is passed to the view through showFamilyError with the
                        // stored family's ID.
                        getMvpView().showFamilyError(family.getFamilyId());
                    }
                });
        // 家族信息更新通知
        EventBus2.subscribe(FamilyUpdateEvent.class,
                disposables,
                new Consumer<FamilyUpdateEvent>() {
                    @Override
                    public void accept(FamilyUpdateEvent familyUpdateEvent) throws Exception {
                        if (family == null) return;
                        // 家族ID相同进行更新
                        if (familyUpdateEvent.getFamilyInfo() != null &&
                                family.getFamilyId().equals(familyUpdateEvent.getFamilyInfo().getFamilyId())) {
                            // When the event's family has the stored ID, it replaces the stored
                            // family before the view is redrawn, so later handlers and requests
                            // use the new data.
                            family = familyUpdateEvent.getFamilyInfo();
                            getMvpView().showFamily(familyUpdateEvent.getFamilyInfo());
                        } else if (familyUpdateEvent.getFamilyInfo() == null &&
                                family.getEnterStatus() == 1) {
                            // An event that carries no family closes the screen only when the
                            // stored family's enter status is 1. A null event with any other
                            // status, or an event for a different family, is ignored.
                            getMvpView().close();
                        }

                    }
                });

        // 家族成员更新通知
        EventBus2.subscribe(FamilyMemberUpdateEvent.class,
                disposables,
                new Consumer<FamilyMemberUpdateEvent>() {
                    @Override
                    public void accept(FamilyMemberUpdateEvent familyMemberUpdateEvent) throws Exception {
                        if (family == null) return;
                        // Member changes also reach the view through showFamilyError with the
                        // stored family's ID.
                        getMvpView().showFamilyError(family.getFamilyId());
                    }
                });
    }

    public FamilyInfo getFamily() {
        return family;
    }

    /**
     * The family is stored inside flatMap, so it is set only when the caller subscribes and the
     * request succeeds. An error leaves the previous value in place.
     */
    public Single<FamilyInfo> loadHomeInfo(String familyId) {
        return FamilyModel.Instance().loadFamilyHomeInfo(familyId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<FamilyInfo, SingleSource<? extends FamilyInfo>>() {
                    @Override
                    public SingleSource<? extends FamilyInfo> apply(FamilyInfo familyInfo) throws Exception {
                        family = familyInfo;
                        return Single.just(familyInfo);
                    }
                });
    }

    public Single<String> applyJoin(String content) {
        // Fails without sending a request when no family has been loaded yet.
        if (family == null) return Single.error(new Exception("没有家族数据!"));

        return FamilyModel.Instance().applyJoinFamily(family.getFamilyId(), content)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    //邀请成员加入家族
    public Single<String> inviteMember(long uid) {
        // The user ID is sent as its decimal string.
        return FamilyModel.Instance().inviteIntoFamily(String.valueOf(uid))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public Single<String> joinGroup(String appid, String groupId) {
        return FamilyModel.Instance().joinFamilyGroup(appid, groupId)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String s) throws Exception {
                        // After the group join succeeds, the view gets the stored family's ID
                        // through showFamilyError, and then the server's string is passed on.
                        getMvpView().showFamilyError(family.getFamilyId());
                        return Single.just(s);
                    }

                });

    }

    /**
     * Unlike applyJoin and joinGroup, this request does not read the stored family.
     */
    public Single<String> exitFamily2(){
        return FamilyModel.Instance().exitFamily()
               .compose(bindUntilEvent(PresenterEvent.DESTROY));

    }


    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);

        // Created before subscribeEvents, because each of the three subscriptions is added to it.
        disposables = new CompositeDisposable();
        subscribeEvents();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            // Disposing stops all the bus handlers. The null check keeps a second destroy call
            // from touching a disposed container.
            disposables.dispose();
            disposables = null;
        }
    }
}
