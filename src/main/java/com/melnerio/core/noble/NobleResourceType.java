/*
 * Map keys shared by NobleInfo.toMap and its map constructor, plus integer codes for resource
 * kinds, with INVALID as -1.
 */
package com.melnerio.core.noble;

/**
 * Noble资源类型
 */

public interface NobleResourceType {
    String KEY_LEVEL = "level";         // 等级
    String KEY_BADGE = "badge";         // 勋章
    String KEY_BUBBLE = "bubble";       // 气泡
    String KEY_HEAD_WEAR = "headwear";  // 头饰
    String KEY_OPEN_EFFECT = "open_effect";
    String KEY_BANNER = "banner";
    String KEY_HALO = "halo";
    String KEY_CARD_BG = "cardbg";
    String KEY_ZONE_BG = "zonebg";
    String KEY_ENTER_HIDE = "enterHide";
    String KEY_RECOMMEND = "recommend";

    int INVALID = -1;
    int IDS = 1;
    int URLS = 2;
    int COLORS = 3;
    int SVGAS = 4;
    int NINE_PATCH = 5;
}
