// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the tool bar options of the UIKit's own screens.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

public class NimToolBarOptions extends ToolBarOptions {
}
