package com.melnerio.core.fansteam;

import com.melnerio.core.gift.bean.GiftInfo;

import lombok.Data;

/**
 * A fans team room message: the user who joined (or sent the team gift giftVo).
 */
@Data
public class FansTeamMsgInfo {
    private long uid;
    private String nickname;
    private GiftInfo giftVo;
}
