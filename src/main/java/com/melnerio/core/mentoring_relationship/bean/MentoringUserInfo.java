package com.melnerio.core.mentoring_relationship.bean;

import lombok.Data;

/**
 * The user's master (type 1) or one of their apprentices (type 2).
 */
@Data
public class MentoringUserInfo {
    private long uid;
    private int type;
    private String nick;
    private String avatar;
    private int gender;
    private UserLevelVoBean userLevelVo;

    /**
     * The badge images of the user's experience and charm levels.
     */
    @Data
    public static class UserLevelVoBean {
        private String experUrl;
        private String charmUrl;
    }
}
