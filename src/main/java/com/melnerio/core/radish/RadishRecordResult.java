/*
 * Typed response whose data is a RadishRecordListInfo, filled by re-parsing raw JSON.
 */
package com.melnerio.core.radish;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.bills.bean.RadishRecordListInfo;

public class RadishRecordResult extends ServiceResult<RadishRecordListInfo> {


}
