/*
 * On screen-off it starts OnePiexlActivity; on screen-on it broadcasts the "finish" action and
 * then opens the home screen; any other action is ignored.
 */
package com.melnerio.app.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnerio.app.ui.keepalive.OnePiexlActivity;

public class OnePixelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 熄屏
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent i = new Intent(context, com.melnerio.app.ui.keepalive.OnePiexlActivity.class);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        // 亮屏
        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            //发送finish广播
            context.sendBroadcast(new Intent("finish"));
            //跳转到桌面
            Intent i = new Intent(Intent.ACTION_MAIN);
            // The "finish" broadcast is sent first, and only then is the home screen launched.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(i);
        }
    }
}
