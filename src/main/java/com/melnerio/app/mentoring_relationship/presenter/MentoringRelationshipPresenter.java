/*
 * Drives the mentoring screen: loadHomeData starts four independent requests for pick-up status, a
 * result marquee, the first page of the user's masters and apprentices, and the ranking. Their
 * results reach the view in whatever order they finish. Each request is bound to the presenter's
 * DESTROY event, so no callback fires after teardown. The apprentice list pages through
 * apprenticePage, which refreshApprentices resets and each non-empty result advances. A successful
 * pick-up stores the new apprentice's uid in the model, and a later failure with code 90014 reads
 * that stored uid back.
 */
package com.melnerio.app.mentoring_relationship.presenter;

import android.annotation.SuppressLint;

import io.reactivex.Single;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.exception.FailReasonException;
import com.melnerio.core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.melnerio.core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.melnerio.core.mentoring_relationship.model.MentoringRelationshipModel;
import com.melnerio.core.mentoring_relationship.view.IMentoringRelationshipView;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MentoringRelationshipPresenter extends BaseMvpPresenter<IMentoringRelationshipView> {

    private volatile AtomicInteger homePage = new AtomicInteger(1);

    /**
     * Next page to request for the master and apprentice list, starting at 1.
     */
    private volatile AtomicInteger apprenticePage = new AtomicInteger(1);


    @SuppressLint("CheckResult")
    public void loadHomeData() {
        homePage.set(1);
        MentoringRelationshipModel.get().canPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((status, throwable) -> handleTitleResult(status, throwable));

        MentoringRelationshipModel.get().resultDisplay(1)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((data, throwable) -> handleMarqueeResult(data, throwable));
        refreshApprentices();
        MentoringRelationshipModel.get().getMentoringRankingData(1, 1).compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((mentoringRankingDataInfo, throwable) -> handleRankingResult(mentoringRankingDataInfo, throwable));
    }


    private void handleTitleResult(PickUpApprenticeInfo item, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onLoadTitle(item);
        } else {
            getMvpView().onGetDataFail(throwable.getMessage());
        }
    }

    //获取横向结果滚动
    private void handleMarqueeResult(List data, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onGetResultsMarquee(data, 1);
        } else {
            getMvpView().onGetDataFail(throwable.getMessage());
        }
    }

    //获取排行榜
    private void handleRankingResult(MentoringRankingDataInfo data, Throwable throwable) throws Exception {
        if (throwable == null) {
            // A successful but null ranking response produces no callback at all.
            if (data != null) {
                getMvpView().onGetRankingData(data.getMasterVos());
            }
        } else {
            getMvpView().onGetRankingDataFail(throwable.getMessage());
        }
    }

    /**
     * 获取我的徒弟
     */
    @SuppressLint("CheckResult")
    public void loadApprentices() {
        MentoringRelationshipModel.get().getMyMasterAndApprenticesList(apprenticePage.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((data, throwable) -> handleApprenticesResult(data, throwable));
    }

    /**
     * The view receives the page number that was just loaded, before it is advanced, so it can
     * tell a first page (1) from an appended one. Only a non-empty result moves the page: 10 rows
     * on page 1 set it to 2, while an empty page 2 leaves it at 2, so the next load asks for page
     * 2 again.
     */
    private void handleApprenticesResult(List data, Throwable throwable) throws Exception {
        if (throwable == null) {
            getMvpView().onGetMyMasterAndApprenticeData(data, apprenticePage.get());
            if (!CollectionUtils.isEmpty(data)) {
                apprenticePage.incrementAndGet();
            }
        } else {
            getMvpView().onGetMyMasterAndApprenticeDataFail(throwable.getMessage(), apprenticePage.get());
        }
    }

    @SuppressLint("CheckResult")
    public void refreshApprentices() {
        apprenticePage.set(1);
        loadApprentices();
    }

    //请求拉取徒弟
    @SuppressLint("CheckResult")
    public void pickUpApprentice() {
        MentoringRelationshipModel.get().requestToPickUpApprentice()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((data, throwable) -> handlePickUpResult(data, throwable));
    }

    private void handlePickUpResult(Long data, Throwable throwable) throws Exception {
        if (throwable == null) {
            MentoringRelationshipModel.get().setRecentApprenticeUid(String.valueOf(data));
            getMvpView().onGetApprentice(data);
        } else {
            if (throwable instanceof FailReasonException) {
                FailReasonException failReasonException = (FailReasonException) throwable;
                // From a FailReasonException, only this code reaches the view, paired with the uid
                // saved by the last successful pick-up; other codes give no callback.
                if (failReasonException.getCode() == 90014) {
                    String uid = MentoringRelationshipModel.get().getRecentApprenticeUid();
                    getMvpView().onGetApprenticeFail(uid, throwable.getMessage());
                }
            } else {
                getMvpView().onGetDataFail(throwable.getMessage());
            }
        }
    }

    //发送解除师徒关系请求
    public Single<String> releaseMentoring(long currentUid1, long currentUid2) {
        // Returns the request without subscribing, so nothing is sent until the caller subscribes;
        // the DESTROY binding still applies.
        return MentoringRelationshipModel.get().releaseMentoringRelationship(currentUid1, currentUid2)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

}
