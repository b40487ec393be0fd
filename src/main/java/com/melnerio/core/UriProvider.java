/*
 * Holds two mutable static base addresses and builds H5 page addresses from them. initUri picks
 * the API address by build environment and stores the web address. Until it runs, every getter
 * uses the defaults. Most getters append a fixed path, sometimes with a numeric query value, to
 * WEB_URL. The two ranking getters first check the cached init info for a server-supplied address.
 */
package com.melnerio.core;

import android.text.TextUtils;

import com.melnerio.core.initial.InitialModel;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.library.common.application.Env;

public class UriProvider {

    /**
     * Defaults that stay in effect until initUri replaces both values. All getters read WEB_URL at
     * call time, so later changes show up in every address built afterwards.
     */
    public static String API_URL = "https://api.app.example/";
    public static String WEB_URL = "https://h5.app.example/";

    /**
     * Debug, Staging and Release each choose their own API address. The same webUrl is stored
     * whatever the environment.
     */
    public static void initUri(String api_debug, String api_test, String api_pro, String webUrl) {
        final Env.EnvType currentEnv = Env.getCurrentEnv();
        if (currentEnv == Env.EnvType.Debug) {
            initUrl(api_debug, webUrl);
        } else if (currentEnv == Env.EnvType.Staging) {
            initUrl(api_test, webUrl);
        } else if (currentEnv == Env.EnvType.Release) {
            initUrl(api_pro, webUrl);
        } else {
            // Any other environment value gets the debug API address, so one of the three is
            // always applied.
            initUrl(api_debug, webUrl);
        }
    }

    /**
     * Stores both values without checks, so a null webUrl would make every later concat call
     * throw.
     */
    private static void initUrl(String apiUrl, String webUrl) {
        WEB_URL = webUrl;
        API_URL = apiUrl;
    }

    public static String getRegistrationAgreementUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/protocol.html");
    }

    /**
     * 注销协议
     */
    public static String getCancellationAgreementUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/logout-agreement.html");
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyAgreement() {
        // Same address as getPrivacyUrl.
        return WEB_URL.concat("/yinmeng/modules/rule/privacy-wap.html");
    }

    public static String getVipHelpUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/introduction-patrician.html");
    }

    public static String getPersonalInfoUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/personal-info.html");
    }

    public static String getSDKPermissionUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/sdk.html");
    }

    public static String getUserProtocolUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/protocol.html");
    }

    public static String getPrivacyUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/privacy-wap.html");
    }

    public static String getMyIncomeUrl() {
        return WEB_URL.concat("/yinmeng/modules/myincome/index.html#/MyIncome");
    }

    public static String getUserLevelUrl() {
        return WEB_URL.concat("/yinmeng/modules/level/index.html");
    }

    public static String getRoomBg() {
        return WEB_URL.concat("/yinmeng/modules/noble/roomBgList.html");
    }

    public static String getNobleIntro() {
        return WEB_URL.concat("/yinmeng/modules/nobles/intro.html");
    }

    public static String getFamilyCurrencyHelpUrl() {
        return WEB_URL.concat("/yinmeng/modules/family/faq.html");
    }

    public static String getFamilyInstructionUrl() {
        return WEB_URL.concat("/yinmeng/modules/family/handbook.html");
    }

    public static String getCreateFamilyUrl() {
        return WEB_URL.concat("/yinmeng/modules/family/create.html");
    }

    public static String getGameShareUrl() {
        return WEB_URL.concat("/yinmeng/modules/game/index.html");
    }

    public static String getChargeAgreementUrl() {
        // Same address as getRechargeAgreementUrl.
        return WEB_URL.concat("/yinmeng/modules/rule/rechargeAgreement.html");
    }

    public static String getRechargeAgreementUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/rechargeAgreement.html");
    }

    public static String getLinkAccountUrl() {
        return WEB_URL.concat("/yinmeng/modules/game/bindAccount.html");
    }

    public static String getLiveServiceAgreementUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/live-protocol.html");
    }

    public static String getLiveAgreement() {
        // The page is picked by the fixed code query value rather than by a path of its own.
        return WEB_URL.concat("/yinmeng/activity/activemodel/index.html?code=ZBGG");
    }

    public static String getCommnunityNorms() {
        // Same address as getCommunitySpecificationUrl.
        return WEB_URL.concat("/yinmeng/modules/rule/community-norms.html");
    }

    public static String getCommunitySpecificationUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/community-norms.html");
    }

    public static String getDatingRule() {
        return WEB_URL.concat("/yinmeng/modules/rule/dating.html");
    }

    public static String getSingleRoomHourRankUrl(long uid) {
        // The uid is appended as decimal digits. For example, 1024 gives
        // ".../hourRank.html?roomUid=1024". getRoomHourRankUrl uses the same query on a different
        // page.
        return WEB_URL.concat("/yinmeng/modules/room_rank/hourRank.html?roomUid=" + uid);
    }

    public static String getRoomHourRankUrl(long uid) {
        return WEB_URL.concat("/yinmeng/modules/room_rank/hourRankLicense.html?roomUid=" + uid);
    }

    public static String getLinkRoomUrl() {
        return WEB_URL.concat("/yinmeng/modules/associateAccount/index.html");
    }

    public static String getPrivilegeInstructions() {
        return WEB_URL.concat("/yinmeng/modules/rule/privilegeCardRule.html");
    }

    public static String getCpDecorationUrl() {
        return WEB_URL.concat("/yinmeng/activity/act-nameplate-cp/index.html");
    }

    public static String getLuckyGiftRule(int giftId) {
        // giftId is appended as is, so a negative id yields "giftID=-5".
        return WEB_URL.concat("/yinmeng/modules/rule/luckyGiftRule.html?giftID=" + giftId);
    }

    public static String getBoxKey() {
        return WEB_URL.concat("/yinmeng/activity/explore/index.html");
    }

    public static String getBoxHelp() {
        // The wishing-well rule and record pages share one document and differ only in the hash
        // fragment.
        return WEB_URL.concat("/yinmeng/modules/rank/index.html#/wishingWellRule");
    }

    public static String getBoxHistory() {
        return WEB_URL.concat("/yinmeng/modules/rank/index.html#/wishingWellRecord");
    }

    public static String getRedPacketRule() {
        return WEB_URL.concat("/yinmeng/modules/rule/red-packet-rule.html");
    }

    public static String getRanking() {
        // A non-empty "rank" address from the cached init info is returned unchanged, without the
        // web base. A null cache, null entry or empty entry falls back to the built-in page.
        final InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null) {
            final String h5Uri = cacheInitInfo.getH5Uri("rank");
            if (h5Uri != null && h5Uri.length() > 0) {
                return h5Uri;
            }
        }
        return WEB_URL.concat("/yinmeng/modules/rank/index.html#/rank");
    }

    public static String getHelp() {
        return WEB_URL.concat("/yinmeng/modules/rule/guide.html");
    }

    public static String getRoomRanking() {
        // The current room uid is read before either address is chosen, so both branches carry the
        // same roomUid value.
        long roomId = AvRoomDataManager.get().getRoomUid();
        final InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null) {
            final String h5Uri = cacheInitInfo.getH5Uri("roomRank");
            if (h5Uri != null && h5Uri.length() > 0) {
                // The server-supplied address gets "?roomUid=" plus the id appended. For example,
                // room 88 gives h5Uri + "?roomUid=88".
                return h5Uri + "?roomUid=" + roomId;
            }
        }
        return WEB_URL.concat("/yinmeng/modules/room_rank/index.html?roomUid=" + roomId);
    }

    public static String getUserCharmLevelUrl() {
        return WEB_URL.concat("/yinmeng/modules/charm/index.html");
    }

    public static String getFansTeamRuleUrl() {
        return WEB_URL.concat("/yinmeng/modules/fans_club/rule.html");
    }

    public static String getFansTeamRankUrl(long uid) {
        // Each of the fans-club pages takes the given uid as its roomUid query value.
        return WEB_URL.concat("/yinmeng/modules/fans_club/fans_rank.html?roomUid=" + uid);
    }

    public static String getFansTeamOpenUrl(long uid) {
        return WEB_URL.concat("/yinmeng/modules/fans_club/nameplate.html?roomUid=" + uid);
    }

    public static String getFansTeamMyFansUrl(long uid) {
        return WEB_URL.concat("/yinmeng/modules/fans_club/myfans.html?roomUid=" + uid);
    }

    public static String getPersonalCharismaRank() {
        // Same address as getUserCharmLevelUrl.
        return WEB_URL.concat("/yinmeng/modules/charm/index.html");
    }

    public static String getPublicChatHallHelpUrl() {
        return WEB_URL.concat("/yinmeng/modules/inform/help.html");
    }

    public static String getUserReportUrl() {
        return WEB_URL.concat("/yinmeng/modules/inform/index.html");
    }

    public static String getReportWallUrl() {
        return WEB_URL.concat("/yinmeng/modules/inform/inform-list.html");
    }

    public static String getDeivcePermissionUrl() {
        return WEB_URL.concat("/yinmeng/modules/rule/permissions.html");
    }

    public static String getRelatedToMeHeadLineUrl() {
        // The atMe=1 query marks this as the mentions view of the same page that
        // getErbanTopMessageUrl returns without a query.
        return WEB_URL.concat("/yinmeng/modules/headNews/index.html?atMe=1");
    }

    public static String getErbanTopMessageUrl() {
        return WEB_URL.concat("/yinmeng/modules/headNews/index.html");
    }

    public static String getMentoringRelationshipGuide() {
        return WEB_URL.concat("/yinmeng/modules/strategy/strategy.html");
    }

    public static String getMentorRankingList() {
        return WEB_URL.concat("/yinmeng/modules/strategy/teacher-list.html");
    }

    public static String getLotteryActivityPage() {
        // This path lacks the "/yinmeng" prefix that the other pages share.
        return WEB_URL.concat("/activity/double12/index.html");
    }

    public static String getTutuRealNamePage() {
        return WEB_URL.concat("/yinmeng/modules/identity/new.html");
    }

    public static String getWeekStarUrl() {
        return WEB_URL.concat("/yinmeng/activity/act-constellation/index.html");
    }

    public static String getShareUrl() {
        return WEB_URL.concat("/yinmeng/modules/inviteCode/index.html");
    }

    public static String getTalsaLinRuleUrl() {
        return WEB_URL.concat("/yinmeng/modules/world-rule/index.html");
    }

    public static String getRadishKey() {
        return WEB_URL.concat("/yinmeng/activity/act-sail/more.html");
    }

    public static String getRadishHelp() {
        return WEB_URL.concat("/yinmeng/activity/act-sail/play_explain.html");
    }

    public static String getRadishHistory() {
        return WEB_URL.concat("/yinmeng/activity/act-sail/win_record.html");
    }

    public static String getLinkUrl(String linkName) {
        // A null or empty name returns the bare base address. Any other name is appended raw, so
        // "/a.html" gives WEB_URL + "/a.html".
        if (TextUtils.isEmpty(linkName)) {
            return WEB_URL;
        } else {
            return WEB_URL.concat(linkName);
        }
    }
}
