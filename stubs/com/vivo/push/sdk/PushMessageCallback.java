// Stand-in for the vivo push SDK (no Maven artifact): the app's receiver of push client results.
package com.vivo.push.sdk;

import android.content.Context;

import java.util.List;

public interface PushMessageCallback {
    void onSetTags(Context context, int code, List<String> setTags, List<String> removedTags, String requestId);

    void onSetAlias(Context context, int code, List<String> setAliases, List<String> removedAliases, String requestId);
}
