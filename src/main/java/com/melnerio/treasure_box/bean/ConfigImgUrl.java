/*
 * Carries two image addresses, one for a background and one for rules, in a serializable bean with
 * plain accessors and no validation.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 *  配置图片的URL信息
 */
public class ConfigImgUrl implements Serializable {

    private String backgroundUrl;
    private String ruleUrl;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }


    public String getRuleUrl() {
        return ruleUrl;
    }


    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }


    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }


}
