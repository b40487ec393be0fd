/*
 * Declares the headwear, chat bubble and profile card operations that HeadwearModel implements.
 * Methods returning ServiceResult hand back the server reply unchecked. Methods returning
 * Single<String> emit a fixed success text or fail with an error built from the reply.
 */
package com.melnerio.core.decoration.headwear;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.decoration.headwear.bean.ChatBubbleInfo;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.decoration.headwear.bean.UserCardWearInfo;

import java.util.List;

public interface IHeadwearModel extends IModel {
    /**
     * The implementation always queries for the current user.
     */
    Single<ServiceResult<List<HeadWearInfo>>> getMyHeadWearBill(String page, String pageSize, String type);

    Single<ServiceResult<HeadWearInfo>> getHeadWearDetail(String headwearId);

    /**
     * The targetUid is sent as the uid query value.
     */
    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearList(long targetUid, String page, String pageSize);

    Single<ServiceResult<List<HeadWearInfo>>> getStoreHeadWearListV2(long targetUid,String page, String pageSize);

    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearList(long targetUid);

    Single<ServiceResult<List<HeadWearInfo>>> getHeadWearListV2(long targetUid);

    /**
     * In the implementation, code 31005 yields BalanceNotEnoughExeption and code 6202 yields
     * HeadwearPulledOffShelvesException.
     */
    Single<String> buyHeadWear(long headwearid, String type);

    Single<String> buyHeadWearV2(long headwearId, int currencyType);

    /**
     * 赠送座驾
     */
    Single<String> sendHeadWear(String headwearId, String targetUid);

    /**
     * 赠送座驾(V2)
     *
     * @param headwearId   赠送的座驾id
     * @param targetUid    被赠送者的uid
     * @param currencyType 赠送的货币类型
     */
    Single<String> sendHeadWearV2(int currencyType, String headwearId, String targetUid);

    /**
     * 使用/取消使用座驾
     */
    Single<String> userMyHeadWear(String headwearId);

    Single<ServiceResult<List<ChatBubbleInfo>>> getChatBubbleInfoList(int page, int pageSize);

    Single<ServiceResult<List<UserCardWearInfo>>> getUserCardWearList(int page, int pageSize);

    /**
     * Emits a success text, or an error carrying the server message.
     */
    Single<String> useUserCardWear(String cardId);

    Single<String> userChatBubble(String bubbleId);
}
