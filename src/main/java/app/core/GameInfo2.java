package app.core;

/**
 * Boxed fields stay null until set. UserManager.toBundle unboxes them, so all of them must be set
 * before a record is passed to it.
 */
public class GameInfo2 {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 小游戏ID
     */
    public String gameId;

    /**
     * 是否游玩过
     */
    public Integer played;

    /**
     * 最后一次使用时间
     */
    public Long lastPlayTime;

    /**
     * 已经删除
     */
    public Integer removed;

    /**
     * The user's location permission.
     */
    public Integer authLocation;

    /**
     * Recording permission.
     */
    public Integer authRecord;

    /**
     * User information permission.
     */
    @Deprecated
    public Integer authUserInfo;

    /**
     * Write photo album permission.
     */
    public Integer authWritePhotosAlbum;

    /**
     * Camera permission.
     */
    public Integer authCamera;

    /**
     * 游戏额外信息存储
     */
    public String extraInfo;

    /**
     * reserve
     */
    public String reserve;
}
