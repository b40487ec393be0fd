/*
 * Most loads have a success callback and a failure callback that takes the error text. onLoadTitle
 * and onGetResultsMarquee have no failure callback of their own, and onGetDataFail takes only an
 * error string.
 */
package com.melnerio.core.mentoring_relationship.view;

import com.melnerio.core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;
import com.melnerio.core.mentoring_relationship.bean.PickUpApprenticeInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The mentoring screen as its presenter drives it.
 */
public interface IMentoringRelationshipView extends BaseView {

    void onLoadTitle(PickUpApprenticeInfo data);

    void onGetResultsMarquee(List<MentoringResultMarqueeInfo> data, int requestType);

    /**
     * Receives the masterVos list of MentoringRankingDataInfo, not the wrapper.
     */
    void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean> data);

    void onGetRankingDataFail(String error);

    void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> data, int requestType);

    void onGetMyMasterAndApprenticeDataFail(String error, int requestType);

    void onGetApprentice(long uid);

    /**
     * Gets a tips string besides the error text.
     */
    void onGetApprenticeFail(String errorString, String tips);

    void onGetDataFail(String errorString);
}
