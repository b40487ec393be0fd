/*
 * Pages through the current family's members, 20 per request, and offers kick-out and transfer
 * requests for a chosen member. loadCurrentPage and refresh look up the family in FamilyModel and
 * both go through loadMembers, which refuses overlapping loads with the loading flag and moves
 * pageNo on after each success. A FamilyMemberUpdateEvent on the bus makes the view show its empty
 * screen. That subscription lives in the CompositeDisposable that onCreatePresenter creates and
 * onDestroyPresenter disposes. The returned Singles are bound to DESTROY and subscribed by the
 * caller.
 */
package com.melnerio.app.family.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.core.family.event.FamilyMemberUpdateEvent;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.base.PresenterEvent;

import bus.EventBus2;

import app.userlist.view.FamilyScreenView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;

public class FamilyMemberListPresenter extends BaseMvpPresenter<FamilyScreenView> {

    private CompositeDisposable disposables;

    /**
     * Next page to request. refresh sets it to 1 and each successful load moves it on.
     */
    private int pageNo = 1;

    private boolean loading = false;

    private void subscribeEvents() {
        EventBus2.subscribe(FamilyMemberUpdateEvent.class,
                disposables,
                new Consumer<FamilyMemberUpdateEvent>() {
                    @Override
                    public void accept(FamilyMemberUpdateEvent familyMemberUpdateEvent) throws Exception {
                        // Every member update event triggers the empty screen, whatever family it
                        // concerns, since the handler does not look at the event's contents.
                        getMvpView().showEmptyScreen();
                    }
                });
    }

    private Single<RespFamilymember> loadMembers(String familyId, int pageIndex) {
        // The flag is checked when the Single is built, so a second build fails even if the first
        // has not been subscribed yet.
        if (loading) return Single.error(new Throwable("正在加载,请稍后..."));

        pageNo = pageIndex;
        loading = true;

        return FamilyModel.Instance().loadFamilyMemberList(familyId, String.valueOf(pageNo), String.valueOf(20))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamilymember, SingleSource<RespFamilymember>>() {
                    @Override
                    public SingleSource<RespFamilymember> apply(RespFamilymember memberInfos) throws Exception {
                        loading = false;
                        // For example, loading page 1 leaves pageNo at 2, so the next
                        // loadCurrentPage asks for page 2.
                        pageNo++;
                        return Single.just(memberInfos);
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // pageNo is not moved on error, so the next loadCurrentPage asks for the
                        // same page again.
                        loading = false;
                    }
                });
    }

    //获取当前家族
    public FamilyInfo getFamily() {
        // Read from FamilyModel on each call; this presenter stores no family of its own.
        return FamilyModel.Instance().getMyFamily();

    }

    // 加载当前页
    public Single<RespFamilymember> loadCurrentPage() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Throwable("没有家族信息"));

        // Asks for the page held in pageNo, which is the page after the last successful load.
        return loadMembers(family.getFamilyId(), pageNo);
    }

    // 重新加载刷新
    public Single<RespFamilymember> refresh() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null) return Single.error(new Throwable("没有家族信息"));

        // pageNo is reset before loadMembers only when no load is running. If a load is already
        // running, pageNo is kept and no request is made.
        if (!loading) pageNo = 1;
        return loadMembers(family.getFamilyId(), pageNo);
    }

    // 踢出家族
    public Single<String> kickOut(FamilyMemberInfo member) {
        // A null member gives an error without sending a request.
        if (member == null) return Single.error(new Throwable("没有成员信息"));

        return FamilyModel.Instance().kickOutFamily(String.valueOf(member.getUid()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    // 转账
    public Single<String> transferMoney(FamilyMemberInfo member, double amount) {
        // The member's UID is sent as a decimal string, together with the amount as a double.
        return FamilyModel.Instance().transferCurrency(String.valueOf(member.getUid()), amount)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedState) {
        super.onCreatePresenter(savedState);

        // Created before subscribeEvents, because the subscription is added to it.
        disposables = new CompositeDisposable();
        subscribeEvents();
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            disposables.dispose();
            disposables.dispose();
        }
    }
}
