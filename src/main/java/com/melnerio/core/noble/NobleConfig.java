/*
 * Serializable configuration for one level, read through Gson, where @SerializedName ties each
 * field to a JSON key and several keys differ from the Java names. Apart from level, which is a
 * String, every field is a list of strings. The accessors return and store the list reference
 * itself, so changes to a returned list show up in the object.
 */
package com.melnerio.core.noble;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe：贵族配置
 */

public class NobleConfig implements Serializable {

    /**
     * Gson leaves a field null when its key is absent from the JSON, so any getter here can return
     * null.
     */
    @SerializedName("level")
    private String level;
    @SerializedName("badge")
    private List<String> badge;
    /**
     * The JSON keys are lower case: headwear, cardbg and zonebg map to the camel-case fields here.
     */
    @SerializedName("headwear")
    private List<String> headWear;
    @SerializedName("cardbg")
    private List<String> cardBg;
    @SerializedName("zonebg")
    private List<String> zoneBg;
    @SerializedName("halo")
    private List<String> halo;
    @SerializedName("recommend")
    private List<String> recommend;
    /**
     * The only key with an underscore: open_effect fills openEffect.
     */
    @SerializedName("open_effect")
    private List<String> openEffect;
    @SerializedName("banner")
    private List<String> banner;
    @SerializedName("bubble")
    private List<String> bubble;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns the same list that was set or parsed, not a copy.
     */
    public List<String> getBadge() {
        return badge;
    }

    public void setBadge(List<String> badge) {
        this.badge = badge;
    }

    public List<String> getHeadWear() {
        return headWear;
    }

    public void setHeadWear(List<String> headWear) {
        this.headWear = headWear;
    }

    public List<String> getCardBg() {
        return cardBg;
    }

    public void setCardBg(List<String> cardBg) {
        this.cardBg = cardBg;
    }

    public List<String> getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(List<String> zoneBg) {
        this.zoneBg = zoneBg;
    }

    public List<String> getHalo() {
        return halo;
    }

    public void setHalo(List<String> halo) {
        this.halo = halo;
    }

    public List<String> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<String> recommend) {
        this.recommend = recommend;
    }

    public List<String> getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(List<String> openEffect) {
        this.openEffect = openEffect;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getBubble() {
        return bubble;
    }

    public void setBubble(List<String> bubble) {
        this.bubble = bubble;
    }
}
