/*
 * Declares the room-level operations of the voice chat room: loading room info, entering and
 * leaving, chat history and online members, broadcasts, blacklist and manager marking, mic slots,
 * search and room lists. Most calls return an RxJava Single or Observable that emits the result. A
 * few return void or report through RequestCallback2 instead. Room identifiers are a String in
 * some methods and a long in others, so callers must convert them for each method.
 */
package com.melnerio.core.room.model.inteface;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.gift.bean.GiftInfo;
import com.melnerio.core.home.bean.HomeRoomInfo;
import com.melnerio.core.room.activitytimer.TimerBean;
import com.melnerio.core.room.bean.BroadcastInfo;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.bean.RoomResult;
import com.melnerio.core.room.bean.RoomWelcomeConfig;
import com.melnerio.core.room.bean.SearchHijackInfo;
import com.melnerio.core.room.bean.SearchKeyInfo;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.room.bean.SimplePartyRoomInfo;

import retrofit2.http.Field;

import java.util.List;

import callback.RequestCallback2;

/**
 * Function:语音聊天室房间领域服务
 */
public interface IAvRoomModel extends IModel {

	/**
	 * Function: 请求房间信息
	 */
	Single<RoomInfo> requestRoomInfo(String roomUid);

	/**
	 * Adds an int from argument to requestRoomInfo. The Single still emits a RoomInfo, as the
	 * one-argument form does.
	 */
	Single<RoomInfo> requestRoomInfoV2(String roomUid, int from);

	/**
	 * Takes the same inputs as requestRoomInfoV2 but emits a RoomResult rather than a bare
	 * RoomInfo.
	 */
	Single<RoomResult> requestRoomResult(String roomUid, int from);


	/**
	 * Function: 从服务器请求房间信息
	 */
	void requestRoomInfoFromService(String roomUid, RequestCallback2<RoomInfo> callback);

	/**
	 * Function: 退出房间
	 */
	void exitRoom(RequestCallback2<RoomInfo> callback);

	/**
	 * Takes no room id and reports through a String callback. The overload below names the room by
	 * a long uid.
	 */
	void quitRoomForOurService(RequestCallback2<String> callback);

	void quitRoomForOurService(long roomUid, RequestCallback2<String> callback);


	/**
	 * Keeps the ServiceResult envelope around RoomInfo, so the caller unwraps the server response
	 * itself. A password is passed next to the type.
	 */
	Single<ServiceResult<RoomInfo>> userRoomIn(String id, long uid, int type, String password);

	/**
	 * Emits a raw JsonElement inside ServiceResult and leaves parsing to the caller.
	 */
	Single<ServiceResult<JsonElement>> getLimitRoomInfo();

	/**
	 * 获取下一个房间信息
	 *
	 * @return 房间信息
	 */
	Single<RoomInfo> getNextSingleRoomInfo();


	/**
	 * 进入聊天室
	 *
	 * @param enterRoomUid 进入聊天室的id
	 * @param isRetry      是否重连接
	 * @param retryCount   重试次数
	 * @param charmContent 厅主设置的魅力值
	 */
	Observable<EnterChatRoomResultData> enterRoom(long enterRoomUid,int isRetry,int retryCount,String charmContent,String announce);

	/**
	 * Function: 加载聊天历史记录
	 */
	void loadMessageHistory(long roomUid);


	/**
	 * Function: 获取普通在线列表
	 */
	void getNormalChatMember(String roomUid, long limit);


	/**
	 * Function: 发送广播消息
	 */
	Single<String> sendRoomBroadcast(String content, long roomUid);

	/**
	 * 清屏
	 */
	Single<String> cleanScreen(long time, long roomUid);


	/**
	 * Function: 标记黑名单
	 */
	Single<String> markBlack(long uid);


	/**
	 * Function: 解除黑名单
	 */
	Single<String> removeBlack(long uid);

	/**
	 * Function: 标记管理员
	 */
	Single<String> markManager(long uid, boolean manager);

	/**
	 * Function: 请求用户房间状态
	 */
	Single<RoomResult> getUserRoom(long uid);



	/**
	 * Emits plain Strings through an Observable, while quitUserRoom below keeps the ServiceResult
	 * envelope.
	 */
	Observable<String> quitUserRoomV2();

	Single<BroadcastInfo> getBroadcastConfig(int type);


	Observable<ServiceResult<String>> quitUserRoom();


	Single<TimerBean> getRoomActTimer(long roomUid);

	/**
	 * Function: 退出房间
	 */
	void quitRoom(String roomUid);

	/**
	 * 新手礼物
	 */
	Single<GiftInfo> getNewUserGift();


	/**
	 * The @Field annotation carries the name "token". Renaming the Java parameter leaves that string
	 * unchanged.
	 */
	Single<String> updateMicToken(@Field("token") String token);

	/**
	 * downMicroPhone and upMicroPhone share one signature: a mic slot index plus both a roomUid
	 * and a roomId string.
	 */
	Single<String> downMicroPhone(int location, String roomUid, String roomId);

	Single<String> upMicroPhone(int location, String roomUid, String roomId);

	Single<List<SearchKeyInfo>> getCommonSearchList();

	Single<List<SearchRoomInfo>> commonSearch(String content);

	Single<SearchHijackInfo> hijackSearch(String searchKey);

	/**
	 * Keeps the ServiceResult envelope, unlike commonSearch. The overload below adds an int tag.
	 */
	Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String searchKey);

	Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String searchKey, int tag);

	Single<List<HomeRoomInfo>> getRecommendRoomList(String tag);

	/**
	 * 获取派对房间列表
	 */
	Single<ServiceResult<List<SimplePartyRoomInfo>>> getPartyRoomList(long roomUid);


	/**
	 * 获取功能引导界面配置数据
	 */
	Single<RoomWelcomeConfig> getWelcomeConfig(long type);
}
