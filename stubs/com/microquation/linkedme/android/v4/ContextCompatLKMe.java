// Stand-in for the LinkedME deep-link SDK (com.microquation, not served here): its permission check helper.
package com.microquation.linkedme.android.v4;

import android.content.Context;
import android.os.Process;

public class ContextCompatLKMe {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
