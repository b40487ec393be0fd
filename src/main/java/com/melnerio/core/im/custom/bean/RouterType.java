/*
 * Defines the integer codes that name the page or action a jump should open, such as a room, an H5
 * page, the wallet or a member page. The codes are compile-time constants, so Java copies their
 * values into each class that uses them, and a changed value takes effect there only after that
 * class is recompiled. Every value in the class is distinct, but the values are not declared in
 * numeric order: 64 follows 71, and 26 to 30 come after 67.
 */
package com.melnerio.core.im.custom.bean;

/**
 * @Description: 跳转页面相关类型
 */
public class RouterType {
    /**
     * 房间
     */
    public static final int ROOM = 1;
    /**
     * 外部h5
     */
    public static final int H5 = 2;
    /**
     * 钱包
     */
    public static final int WALLET = 3;
    /**
     * 红包
     */
    public static final int RED = 4;
    /**
     * 充值
     */
    public static final int RECHARGE = 5;
    /**
     * 个人
     */
    public static final int PERSON = 6;
    /**
     * 座驾
     */
    public static final int CAR = 7;
    /**
     * 装饰
     */
    public static final int DECORATION = 8;
    /**
     * 勋章
     */
    public static final int NAMEPLATE = 9;
    /**
     * 家族
     */
    public static final int FAMILY = 10;
    /**
     * 团队
     */
    public static final int TEAM = 11;
    /**
     * 背景
     */
    public static final int BG = 12;
    /**
     * 新人引导
     */
    public static final int NEW_USER = 13;
    /**
     * 邀请有礼
     */
    public static final int INVITATION = 14;
    /**
     * 公聊大厅
     */
    public static final int PUBLIC_CHAT_HALL = 15;
    /**
     * 绑定支付宝账户
     */
    public static final int BINDING_ALI_PAY_ACCOUNT = 16;
    /**
     * 绑定手机号
     */
    public static final int BINDING_PHONE = 17;
    /**
     * 设置/修改支付密码
     */
    public static final int SETTING_PAY_PWD = 18;

    /**
     * 我的推荐
     */
    public static final int MY_RECOMMEND = 20;

    /**
     * 22 is the only code between 20 and 26; 19, 21 and 23 to 25 are not assigned in this class.
     */
    public static final int MODULE_HALL_HOME = 22;

    /**
     * 弹出
     */
    public static final int POP_OUT = 40;

    /**
     * 我的语音
     */
    public static final int MY_VOICE = 41;
    /**
     * 语音瓶子详情页
     */
    public static final int VOICE_BOTTLE_PAGE = 42;
    /**
     * 异性匹配匹配详情页
     */
    public static final int OPPOSITE_SEX_MATCHING = 43;
    /**
     * 派对
     */
    public static final int CHAT_PARTY = 44;
    /**
     * 同城匹配
     */
    public static final int CITY_MATCHING = 45;
    /**
     * 游戏元梦pk界面
     */
    public static final int GAME_MATCHING = 46;
    /**
     * 元梦匹配详情页
     */
    public static final int MINI_WORLD = 47;
    /**
     * 元梦匹配投票页
     */
    public static final int MINI_WORLD_TEST = 48;
    /**
     * 元梦匹配结算页
     */
    public static final int MINI_WORLD_DETAIL = 49;
    /**
     * ios 使用 1
     */
    public static final int IOS_USED_ONE = 50;
    /**
     * 广场首页 发布按钮
     */
    public static final int SQUARE_PUBLISH = 51;
    /**
     * 意见反馈
     */
    public static final int FEED_BACK = 52;
    /**
     * 设置密码
     */
    public static final int SET_PASSWORD = 53;
    /**
     * 会员首页
     */
    public static final int VIP_MAIN = 54;
    /**
     * 卡片 决定头像外框
     */
    public static final int USER_CARD_WEAR = 55;
    /**
     * 泡泡选择
     */
    public static final int USER_BUBBLE = 56;
    /**
     * 开通cp入口
     */
    public static final int CP_INVITE = 61;
    /**
     * 完成任务领取礼物
     */
    public static final int CP_TASK = 62;
    /**
     * 快速购买道具
     */
    public static final int CP_WARE = 63;
    /**
     * cp首页
     */
    public static final int CP_HOME = 71;
    /**
     * 直播间
     */
    public static final int MY_ROOM = 64;
    /**
     * 65 and 67 continue the run after 64, while 66 has no constant here, so a new code taken from
     * that gap must be checked against every block of the class.
     */
    public static final int COLLECTION_ROOM = 65;

    /**
     * 67 is followed in the file by 26 to 30, and only then by 68 onward.
     */
    public static final int MODULE_CLAN = 67;

    /**
     * 我的签到页
     */
    public static final int SIGN_IN = 26;
    /**
     * 去完成指定的任务
     */
    public static final int DO_TASK = 27;
    /**
     * 师徒主页
     */
    public static final int MENTORING_RELATIONSHIP_HOME = 28;
    /**
     * 游戏盒子
     */
    public static final int GAME_LIST = 29;
    /**
     * 更多设置
     */
    public static final int PERSION_SETTING = 30;
    /**
     * 家长模式
     */
    public static final int PATRIARCH_MODE = 68;
    /**
     * 行程管理
     */
    public static final int SCHEDULE_MANAGE = 69;

    /**
     * 访客列表
     */
    public static final int VISITOR_LIST = 70;
    /**
     * 粉丝团列表
     */
    public static final int FANS_TEAM_LIST = 72;
    /**
     * 装饰中心
     */
    public static final int DECORATION_STORE = 73;
    /**
     * 我的装饰
     */
    public static final int MY_DECORATION = 74;
    /**
     * 话题主页
     */
    public static final int TOPIC_MAIN = 75;

    /**
     * 76 is the highest code; apart from the gaps noted above, 31 to 39 and 57 to 60 are also
     * unassigned below it. Check the whole list before adding a code, since a repeated number
     * could not tell two targets apart.
     */
    public static final int ORDER_RECORD = 76;
}
