// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a screen's tool bar title and back button.
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
    /** The title text. */
    public String titleString;
}
