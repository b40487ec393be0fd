/*
 * Declares the mentoring calls as RxJava Singles, each yielding one result or an error. Building,
 * grabbing, inviting, releasing, reporting and greeting all yield a String. The queries yield the
 * beans that IMentoringRelationshipView's callbacks take, and sendGift alone keeps the whole
 * ServiceResult wrapper.
 */
package com.melnerio.core.mentoring_relationship.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.bean.GiftReceiveInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;
import com.melnerio.core.mentoring_relationship.bean.PickUpApprenticeInfo;

import java.util.List;

/**
 * Masters and apprentices: picking up and grabbing apprentices, the relationship's missions and
 * the rankings.
 */
public interface IMentoringRelationshipModel extends IModel {

    Single<String> buildMentoringRelationship(long masterUid, long apprenticeUid, int type);

    Single<PickUpApprenticeInfo> canPickUpApprentice();

    /**
     * The result's masterVos list is what IMentoringRelationshipView.onGetRankingData receives.
     */
    Single<MentoringRankingDataInfo> getMentoringRankingData(int type, int page);

    /**
     * In each MentoringUserInfo, type 1 marks the user's master and type 2 one of their
     * apprentices.
     */
    Single<List<MentoringUserInfo>> getMyMasterAndApprenticesList(int page);

    Single<String> grabApprentices(long apprenticeUid);

    Single<String> inviteEnable(long masterUid, long targetUid);

    Single<String> releaseMentoringRelationship(long masterUid, long apprenticeUid);

    Single<String> reportMissionThree(long masterUid, long apprenticeUId);

    /**
     * Yields a Long, the form IMentoringRelationshipView.onGetApprentice takes as uid.
     */
    Single<Long> requestToPickUpApprentice();

    Single<List<MentoringResultMarqueeInfo>> resultDisplay(int page);

    Single<String> sayHi(long masterUid, long apprenticeUid);

    /**
     * Unlike the other calls, this emits the full ServiceResult, so the caller gets the wrapper
     * and not just the GiftReceiveInfo.
     */
    Single<ServiceResult<GiftReceiveInfo>> sendGift(int giftId, long targetUid, int giftNum, String msg);

    Single<String> sendInvitation(long masterUid, long targetUid);
}
