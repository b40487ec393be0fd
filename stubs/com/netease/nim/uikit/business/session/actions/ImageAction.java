// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): ImageAction.
package com.netease.nim.uikit.business.session.actions;

public class ImageAction  {
}
