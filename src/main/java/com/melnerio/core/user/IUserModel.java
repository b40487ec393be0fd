/*
 * Declares the user operations. Cached reads of the logged-in user return at once, while server
 * calls return RxJava Singles that emit one value or one error. Most Singles emit the unwrapped
 * data, but getNerUserList and both deleteInRoomRecord overloads emit the ServiceResult envelope
 * itself. The identity check, the profile-completion call and deleteInRoomRecord each come as
 * overload pairs.
 */
package com.melnerio.core.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.RoomHistoryInfo;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.home.bean.VisitorInfo;
import com.melnerio.core.user.bean.GiftAchievementInfo;
import com.melnerio.core.user.bean.GiftWallInfo;
import com.melnerio.core.user.bean.NewUserInfo;
import com.melnerio.core.user.bean.ProtocolInfo;
import com.melnerio.core.user.bean.UserDetailInfo;
import com.melnerio.core.user.bean.UserExpInfo;
import com.melnerio.core.user.bean.UserGameGangUpInfo;
import com.melnerio.core.user.bean.UserGameInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.bean.UserRandomConfig;

import java.util.List;

import io.reactivex.Single;

/**
 * 用户信息: the logged-in user's cached info and the user endpoints.
 */
public interface IUserModel extends IModel {
    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    UserInfo getCacheLoginUserInfo();

    Single<UserInfo> getCurrentUserInfo();

    Single<UserInfo> updateCurrentUserInfo();

    /**
     * Returns nothing, not even a Single, so callers cannot learn when or whether the cache update
     * ends.
     */
    void onlyUpdateLoginUserInfoCache();

    Single<UserInfo> getUserInfo(long uid);

    Single<UserInfo> getUserInfoFromServer(long uid);

    Single<UserDetailInfo> getUserInfoDetail(long uid);

    /**
     * uids are Strings here, though getUserInfo takes a long uid.
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String> uids);

    Single<UserInfo> getSimpleUser(String erbanNo);

    Single<UserInfo> searchUserInfo(String key, int numPerPage, int page);

    boolean isMyseft(long uid);

    boolean isMyseft(String uid);

    String getNick();

    @Nullable
    String getPreFillInviteCode();

    UserInfo.Location getUserExpand();

    Single<UserExpInfo> getUserExper(long uid);

    /**
     * user must not be null.
     */
    Single<UserInfo> requestUpdateUserInfo(@NonNull UserInfo user);

    /**
     * This void overload takes no invite code and gives the caller no result; the Single overload
     * below adds inviteCode and emits a UserInfo.
     */
    void requestCompleteUserInfo(UserInfo user, String source, String shareUid, String roomUid);

    Single<UserInfo> requestCompleteUserInfo(UserInfo user, String source, String shareUid, String roomUid, String inviteCode);

    Single<UserInfo> requestAddPhoto(String photoStr);

    Single<UserInfo> requestDeletePhoto(long pid);

    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int giftType, int orderType);

    Single<List<GiftAchievementInfo>> getAchievementList(long targetUid);

    Single<List<UserGameInfo>> getGameWeek(long uid);

    Single<List<UserGameGangUpInfo>> getUserGamePartnerInfo(String uid);

    Single<String> launchInvite(String uid, String gameId, String gameUid, String inning);

    Single<String> postConsultingOrder(String uid, String gameId, String gameUid);

    Single<List<UserInfo>> getGiveUserList();

    Single<List<RoomHistoryInfo>> getInRoomRecord();

    Single<ServiceResult> deleteInRoomRecord();

    /**
     * roomUid may be null; the overload above takes no room at all.
     */
    Single<ServiceResult> deleteInRoomRecord(@Nullable String roomUid);

    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize);

    Single<List<VisitorInfo>> getVisitorUserList(int pageNum, int pageSize);

    Single<String> visitUserDetail(long uid);

    Single<ProtocolInfo> getProtocolInfo();

    Single<String> getRandomNick();

    Single<String> getRandomAvatar();

    Single<UserRandomConfig> getRandomConfig();

    Single<String> getShareCode();

    Single<String> openOrClosePatriarchMode(String password, int status);

    Single<String> setPayPwd(String newPwd, String code);

    Single<String> resetPayPwd(String oldPwd, String newPwd);

    Single<String> verifyPaymentPassword(String passwd);

    Single<String> useOrDelete(long uid, int status);
}
