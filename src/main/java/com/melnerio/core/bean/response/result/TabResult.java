/*
 * Fixes the ServiceResult payload type to a list of RoomSettingTabInfo entries.
 */
package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.bean.RoomSettingTabInfo;

import java.util.List;

public class TabResult extends ServiceResult<List<RoomSettingTabInfo>> {
}
