/*
 * Serializable splash ad from the init payload: InitialModel saves it and downloads the image at
 * pict. getLocalSplashVo returns it only while that image file exists and the saved init data is
 * under a day old.
 */
package com.melnerio.core.initial;

import java.io.Serializable;

/**
 * 闪屏对象
 */
public class SplashComponent implements Serializable {

    private String link;

    private String pict;

    private int type;

    public String getLink() {
        return link;
    }

    public String getPict() {
        return pict;
    }

    public int getType() {
        return type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SplashComponent{" +
                "pict='" + pict + '\'' +
                ", link='" + link + '\'' +
                ", type=" + type +
                '}';
    }
}
