/*
 * Declares share operations for H5 pages, plain text, family and family-group invitations, rooms,
 * and a general share described by a ShareCommonInfo. Each takes the ShareSDK Platform to share to
 * and returns an RxJava Single of a String.
 */
package com.melnerio.core.share;

import io.reactivex.Single;

import cn.sharesdk.framework.Platform;

import com.melnerio.core.share.bean.ShareCommonInfo;
import com.melnerio.core.web.bean.WebJsBeanInfo;

public interface IShareModel {


    /**
     * h5分享
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, Platform platform, boolean isWeb);

    /**
     * Same H5 share as above, without the isWeb flag.
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, Platform platform);

    /**
     * 文字分享
     */
    Single<String> shareText(Platform platform, String text);

    /**
     * 家族分享
     */
    Single<String> shareFamily(Platform platform, String familyId, String familyIcon, String familyName);

    /**
     * 家族群 分享
     */
    Single<String> shareFamilyTeam(Platform platform, String familyId, String familyTeamIcon, String familyTeamName);

    /**
     * 房间分享
     */
    Single<String> shareRoom(Platform platform, long roomUid, long roomId, String roomName, String roomAvatar);

    /**
     * isToast decides whether the outcome is also shown as a toast.
     */
    Single<String> shareCommon(Platform platform, ShareCommonInfo shareInfo, boolean isToast);
}
