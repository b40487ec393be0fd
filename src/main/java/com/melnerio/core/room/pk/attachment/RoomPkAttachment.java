/*
 * Carries room PK payloads as a custom chat attachment that holds either a map of invited up-mic
 * members or a RoomPkData, depending on the second-level type. packData turns the matching field
 * into a fastjson JSONObject, and parseData fills that same field back from one. Both sides must
 * use the same second value for the data to survive the round trip.
 */
package com.melnerio.core.room.pk.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.im.custom.bean.CustomAttachment;
import com.melnerio.core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.melnerio.core.room.pk.bean.RoomPkData;

import java.util.Map;

public class RoomPkAttachment extends CustomAttachment {


	private Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMemberMap;

	private RoomPkData roomPkData;

	/**
	 * Fixes the first-level type at 31 and hands the caller's second-level type to
	 * CustomAttachment.
	 */
	public RoomPkAttachment(int second) {
		super(31, second);
	}

	public Map<String, RoomPKInvitedUpMicMember> getRoomPKInvitedUpMicMemberMap() {
		return roomPKInvitedUpMicMemberMap;
	}

	/**
	 * Stores the given map reference itself, not a copy, in the field that
	 * getRoomPKInvitedUpMicMemberMap reads.
	 */
	public void setRoomPKInvitedUpMicMember(Map<String, RoomPKInvitedUpMicMember> roomPKInvitedUpMicMember) {
		this.roomPKInvitedUpMicMemberMap = roomPKInvitedUpMicMember;
	}

	public RoomPkData getRoomPkData() {
		return roomPkData;
	}

	public void setRoomPkData(RoomPkData roomPkData) {
		this.roomPkData = roomPkData;
	}

	@Override
	protected JSONObject packData() {
		JSONObject jsonObject;
		// 二级类型 318 携带邀请上麦成员数据，其余携带 PK 数据
		if (second == 318) {
			// Serializes the map with Gson, then reparses it with fastjson to produce the
			// JSONObject that packData must return.
			jsonObject = JSON.parseObject(new Gson().toJson(roomPKInvitedUpMicMemberMap));
		} else {
			jsonObject = JSON.parseObject(JSON.toJSONString(roomPkData));
		}
		return jsonObject;
	}

	@Override
	protected void parseData(JSONObject data) {
		if (second == 318) {
			// A TypeToken subclass keeps the generic value type, so entries come back as
			// RoomPKInvitedUpMicMember instead of generic maps.
			roomPKInvitedUpMicMemberMap = new Gson().fromJson(data.toJSONString(), new TypeToken<Map<String,
					RoomPKInvitedUpMicMember>>
					() {
			}.getType());
		} else {
			// Any second value other than 318 lands here, filling roomPkData and leaving the map
			// untouched.
			roomPkData = new Gson().fromJson(data.toJSONString(), RoomPkData.class);
		}
	}
}
