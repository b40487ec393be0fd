// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the text that shows an account's online state (set by an app that shows online states).
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
