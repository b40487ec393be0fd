package com.melnerio.core.family.model;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.family.bean.FamilyCustomServiceInfo;
import com.melnerio.core.family.bean.FamilyGameInfo;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyPlazaInfo;
import com.melnerio.core.family.bean.FindBannerInfo;
import com.melnerio.core.family.bean.response.RespFamilyRankList;
import com.melnerio.core.family.bean.response.familyPlaza.RespFamily;
import com.melnerio.core.family.bean.response.memberList.RespFamilymember;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.melnerio.core.family.bean.response.moneyManagement.TradeMoneyRecord;

import java.util.List;

/**
 * Family operations. Every method except getMyFamily and getCustomServiceInfo returns a Single of its
 * result, not the value itself. Money amounts are doubles. Time arguments are strings in
 * yyyy-MM-dd HH:mm:ss form. Rank and member filter codes are the numbers listed in each method's
 * doc, and the member filter is passed as a String.
 */
public interface IFamilyModel extends IModel {
    /**
     * 获取家族发现页数据
     *
     * @return
     */
    Single<FamilyPlazaInfo> loadFamilyPlaza();

    /**
     * 获取家族排行榜 榜单类型（1：积分值24小时榜；2：积分值周榜；3：积分值月榜；4：货币主播日榜；5：货币主播周榜；6：货币主播月榜）
     *
     * @param rankType
     * @param startTime 开始时间 yyyy-MM-dd HH:mm:ss 可以不传递
     * @param endTime 结束时间 yyyy-MM-dd HH:mm:ss 可以不传递
     * @return
     */
    Single<RespFamilyRankList> loadFamilyRankingList(int rankType,String startTime,String endTime);

    /**
     * 获取家族列表信息
     *
     * @param pageNumber
     * @return
     */
    Single<RespFamily> loadFamilyInfoList(int pageNumber);

    /**
     * 家族搜索
     *
     * @param keyword
     * @param pageNumber
     * @return
     */
    Single<RespFamily> searchFamilyInfos(String keyword, int pageNumber);

    /**
     * 家族排行榜搜索 【家族名字】搜索以及查看
     *
     * @param keyword
     * @param startTime
     * @param endTime
     * @return
     */
    Single<RespFamilymember> searchFamilyMemberList(String keyword, String type, String startTime, String endTime);
    /**
     * 查看家族【成员】搜索以及分类查看
     *
     * 家族排行榜，家族信息，以及成员搜索返回关键数据
     * 【家族名字】搜索并查看：背景图&Logo，家族名字，家族等级，家族号，家族货币，家族人数，年榜日榜前1名用户的头像
     * 【成员】搜索并查看：成员名，ID，头像，家族内的等级
     * 【成员】分类检索：全部-1 /管理员-2 /女-3 /男-4
     *
     * @param keyword
     * @param type
     * @param startTime
     * @return
     */
    Single<RespFamilymember> loadFamilyMemberList(String keyword, String type, String startTime);
    /**
     * 获得非家族内的 普通用户搜索并查看 keyword or userId
     *
     * @param keyword
     * @param pageNumber
     * @param pageSize
     * @return
     */
    Single<RespFamilymember> getNotInTeamMember(String idOrNumber, String keyword, int pageNumber, int pageSize);
    /**
     * 获得家族详情页面的所有信息
     * @param familyId
     * @return
     */
    Single<FamilyInfo> loadFamilyHomeInfo(String familyId);



    /**
     * 申请加入创建的家族
     *
     * @param familyId
     * @param appliedMessage 申请信息
     * @return
     */
    Single<String> applyJoinFamily(String familyId, String appliedMessage);

    /**
     * 刷新本身家族的信息
     *
     * @return
     */
    Single<FamilyInfo> refreshFamilyCurrencyAmount();

    /**
     * 捐赠家族货币
     *
     * @param count
     * @return
     */
    Single<String> contributeCurrency(double count);

    /**
     * 获取系统赠送货币流水
     * @param keyword
     * @param startTime
     * @param endTime
     * @return
     */
    Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String keyword, String startTime, String endTime, String type);

    /**
     * 转账家族
     *
     * @param userId
     * @param count
     * @return
     */
    Single<String> transferCurrency(String userId, double count);

    /**
     * 家族接轮播图地址
     *
     * @return
     */
    Single<List<FindBannerInfo>> loadFamilyBanner();

    /**
     * May return null, so callers must check it before use. It returns a plain value, not a Single.
     */
    @Nullable
    FamilyInfo getMyFamily();

    /**
     * 从服务器上同步我所在的家族
     */
    Single<String> syncMyFamilyFromServer();

    /**
     * 退出家族
     *
     * @return
     */
    Single<String> exitFamily();
    /**
     * 踢出家族
     */
    Single<String> kickOutFamily(String familyId);


    /**
     * 修改家族的名字 公告和头像
     * @param familyId
     * @param familyName
     * @param familyNotification
     * @param familyIcon
     * @return
     */
    Single<String> modifyFamilyInfo(String familyId,String familyName,String familyNotification,String familyIcon);

    /**
     * 加入群聊
     * @param groupId
     * @param userId
     * @return
     */
    Single<String> joinFamilyGroup(String groupId,String userId);

    /**
     * 获取家族简要信息
     * @param familyId
     * @return
     */
    Single<FamilyInfo> loadFamilySimpleInfo(String familyId);

    /**
     * 获取用户总收入支出共计
     * @return
     */
    Single<FamilyMoneyManagementInfo> loadFamilyBillSummary();

    /**
     * 获取家族客服信息
     * @return
     */
    Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo();

    /**
     * 获取家族客服缓存信息
     * @return
     */
    @Nullable
    FamilyCustomServiceInfo getCustomServiceInfo();

    /**
     * 获取家族小游戏
     * @param familyId
     * @param page
     * @param size
     * @return
     */
    Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId,int page ,int size);

    /**
     *  邀请加入我所在的家族
     * @param userId
     * @return
     */
    Single<String> inviteIntoFamily(String userId);
}
