package com.melnerio.core.bean.response.result;

import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.redPacket.bean.ActionDialogInfo;

import java.util.List;

/**
 * Fixes the ServiceResult payload to List<ActionDialogInfo>.
 */
public class ActionDialogResult extends ServiceResult<List<ActionDialogInfo>> {
}
