// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a screen's tool bar title and back button.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    /** The title's string resource, 0 for none. */
    public int titleId = 0;
    /** The title text, used when titleId is 0. */
    public String titleString;
    public boolean isNeedNavigate = true;
}
