/*
 * Serializable bean holding the two flags from the lost-user check, built from the server response
 * and carried by CheckLostUserEvent. Both flags are false until set.
 */
package com.melnerio.core.recall.bean;

import java.io.Serializable;

/**
 * <p> 判断流失用户信息
 */
public class CheckLostUserInfo implements Serializable {

    private boolean isClaimedAward;//是否点击领取，false, 未领取
    private boolean isLostUser;//是否是流失用户，false表示该用户不是流失用户

    //是否点击了领取，false, 为领取
    public boolean isClaimedAward() {
        return isClaimedAward;
    }

    public void setClaimedAward(boolean claimedAward) {
        isClaimedAward = claimedAward;
    }

    //是否是流失用户，false表示该用户不是流失用户
    public boolean isLostUser() {
        return isLostUser;
    }

    public void setLostUser(boolean lostUser) {
        isLostUser = lostUser;
    }

}
