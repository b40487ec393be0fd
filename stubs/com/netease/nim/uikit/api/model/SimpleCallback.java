// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the answer of a UIKit lookup.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
