/*
 * Holds the noble perks of one user as Gson fills them from server JSON, where @SerializedName
 * alternates let several key spellings map to one field. toMap and the map constructor convert a
 * subset to and from a flat Map<String, Object> keyed by NobleResourceType constants. The hide
 * flags are stored as ints, and any positive value means on.
 */
package com.melnerio.core.noble;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 贵族信息
 */

public class NobleInfo implements Serializable {
    private String badge;       // 贵族勋章
    /**
     * Gson accepts chatBubble or bubble when reading and writes chatBubble.
     */
    @SerializedName(value = "chatBubble", alternate = "bubble")
    private String bubble;      // 贵族气泡
    @SerializedName(value = "cardbg")
    private String cardBg;      // 贵族资料卡背景
    @SerializedName(value = "enterHide")
    private int enterHide;      // 隐身入场
    private long expire;        // 到期时间
    @SerializedName(value = "goodNum")
    private int goodNum;        // 每天收到点赞的数量
    @SerializedName(value = "micHalo")
    private String halo;        // 麦上光环
    @SerializedName(value = "micDecorate", alternate = "headwear")
    private String headWear;    // 麦上头饰
    /**
     * level is read from nobleId, level or id; if the JSON holds more than one, Gson keeps the
     * last one it reads.
     */
    @PrimaryKey
    @SerializedName(value = "nobleId", alternate = {"level", "id"})
    private int level;          // 贵族等级
    @SerializedName(value = "nobleName", alternate = "name")
    private String name;            // 贵族名称
    @SerializedName(value = "open_effect")
    private String openEffect;      // 开通特效
    @SerializedName(value = "rankHide")
    private int rankHide;           // 贵族排行隐身
    @SerializedName(value = "recomCount")
    private int recomCount;         // 每天推荐在首页的次数
    @SerializedName(value = "roomBackground")
    private String roomBg;          // 房间背景
    @SerializedName(value = "zonebg")
    private String zoneBg;
    private String banner;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getCardBg() {
        return cardBg;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    public int getEnterHide() {
        return enterHide;
    }

    @SerializedName("")
    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public String getHalo() {
        return halo;
    }

    public void setHalo(String halo) {
        this.halo = halo;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    /**
     * Not stored; computed from level by NobleUtil on each call.
     */
    public int getItemCounts() {
        return NobleUtil.getNobleRightItemCounts(level);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(String openEffect) {
        this.openEffect = openEffect;
    }

    public int getRankHide() {
        return rankHide;
    }

    public void setRankHide(int rankHide) {
        this.rankHide = rankHide;
    }

    public int getRecomCount() {
        return recomCount;
    }

    public void setRecomCount(int recomCount) {
        this.recomCount = recomCount;
    }

    public String getRoomBg() {
        return roomBg;
    }

    public void setRoomBg(String roomBg) {
        this.roomBg = roomBg;
    }

    public String getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(String zoneBg) {
        this.zoneBg = zoneBg;
    }

    // 贵族是否隐身入场
    public boolean isNobleEnterHide() {
        // Any positive value counts as hidden; setEnterHide(boolean) stores 1 or 0.
        return enterHide > 0;
    }

    // 贵族是否隐藏排行
    public boolean isNobleRankHide() {
        return rankHide > 0;
    }

    public NobleInfo() {
    }

    /**
     * Fills the given map, or a new one when null, and returns it. level goes in as a String and
     * enterHide as an Integer, and an empty openEffect or banner is replaced by the level's
     * default from NobleUtil. cardBg, zoneBg, rankHide and expire are left out.
     */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>(8);
        }
        map.put(NobleResourceType.KEY_LEVEL, String.valueOf(this.level));
        map.put(NobleResourceType.KEY_BADGE, this.badge);
        map.put(NobleResourceType.KEY_BUBBLE, this.bubble);
        map.put(NobleResourceType.KEY_HEAD_WEAR, this.headWear);
        map.put(NobleResourceType.KEY_OPEN_EFFECT, TextUtils.isEmpty(this.openEffect) ? NobleUtil.getOpenEffectByLevel(level) : this.openEffect);
        map.put(NobleResourceType.KEY_BANNER, TextUtils.isEmpty(this.banner) ? NobleUtil.getBannerByLevel(level) : this.banner);
        map.put(NobleResourceType.KEY_HALO, this.halo);
        map.put(NobleResourceType.KEY_ENTER_HIDE, this.enterHide);
        return map;
    }

    /**
     * level may be an Integer or a String, e.g. "5" gives 5; any other type leaves it 0, and a
     * non-numeric string throws NumberFormatException. The string fields are cast, so a non-String
     * value throws ClassCastException, and the enterHide value that toMap writes is not read back.
     */
    public NobleInfo(Map<String, Object> map) {
        Object levelObj = map.get(NobleResourceType.KEY_LEVEL);
        if (levelObj instanceof Integer) {
            this.level = (int) levelObj;

        } else if (levelObj instanceof String) {
            this.level = Integer.valueOf((String) levelObj);

        }
        this.badge = (String) map.get(NobleResourceType.KEY_BADGE);
        this.bubble = (String) map.get(NobleResourceType.KEY_BUBBLE);
        this.headWear = (String) map.get(NobleResourceType.KEY_HEAD_WEAR);
        this.openEffect = (String) map.get(NobleResourceType.KEY_OPEN_EFFECT);
        this.banner = (String) map.get(NobleResourceType.KEY_BANNER);
        this.halo = (String) map.get(NobleResourceType.KEY_HALO);
    }

    /**
     * Boolean overload storing true as 1 and false as 0, which matches the > 0 test in
     * isNobleEnterHide.
     */
    public void setEnterHide(boolean enterHide) {
        this.enterHide = enterHide ? 1 : 0;
    }

    /**
     * Same 1 or 0 mapping, read back by isNobleRankHide.
     */
    public void setRankHide(boolean rankHide) {
        this.rankHide = rankHide ? 1 : 0;
    }
}
