// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): how a kind of conversation looks: its extra input buttons, stickers and background.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
    public boolean withSticker;
    /** A picture (file path or URI) behind the messages, else the colour; 0 keeps the default. */
    public String backgroundUri;
    public int backgroundColor;
}
