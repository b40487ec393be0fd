/*
 * Runs a foreground service that shows a notification while the user is in a room, and listens for
 * screen on/off broadcasts for as long as it lives. startDaemon starts it, using
 * startForegroundService on Android O and later, and stopDaemon stops it. onCreate creates the
 * "IN_ROOM" channel and registers the receiver, and onDestroy undoes both. Each onStartCommand
 * reads the current room from AvRoomDataManager and builds the notification. If there is no
 * current room, it posts a placeholder notification and stops itself at once.
 */
package com.melnerio.app.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.melnerio.app.R;
import com.melnerio.app.reciever.NotificationClickReceiver;
import com.melnerio.app.reciever.OnePixelReceiver;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.bean.RoomInfo;

public class DaemonService extends Service {

  private String roomTitle;
  /**
   * Set once startForeground has run, so onDestroy only calls stopForeground after the service has
   * actually gone to the foreground.
   */
  private boolean foregroundStarted = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or a
   * later registration or unregistration of the same instance fails.
   */
  private final OnePixelReceiver onePixelReceiver = new OnePixelReceiver();

  /**
   * 创建通知渠道
   */
  @TargetApi(Build.VERSION_CODES.O)
  private void createChannel(String CHANNEL_ID, String CHANNEL_Name, int importance) {

    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_Name, importance);
    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(notificationChannel);
  }


  /**
   * roomInfo must not be null, because getTitle is called on it before the service starts.
   */
  public static void startDaemon(Context context, RoomInfo roomInfo) {
    Intent intent = new Intent(context, DaemonService.class);
    intent.putExtra("title", roomInfo.getTitle());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }

  public static void stopDaemon(Context context) {
    context.stopService(new Intent(context, DaemonService.class));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Notification channels exist only from Android O, and the notifications below set "IN_ROOM"
    // on those versions, so the channel must be created before onStartCommand posts to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createChannel("IN_ROOM", "在房间里面通知提示", NotificationManager.IMPORTANCE_DEFAULT);
    }
    // While in a room, a one-pixel activity keeps the process up with the screen off.
    IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    screenFilter.addAction(Intent.ACTION_SCREEN_ON);
    registerReceiver(onePixelReceiver, screenFilter);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(onePixelReceiver);
    if (foregroundStarted)
      stopForeground(true);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The room is read fresh on every start command, so a repeated startDaemon updates the
    // notification title to the current room.
    RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    if (currentRoomInfo != null) {
      roomTitle = currentRoomInfo.getTitle();
      Notification.Builder builder = new Notification.Builder(this);
      builder.setSmallIcon(R.mipmap.app_logo);
      builder.setContentTitle(roomTitle);
      builder.setContentText("点击返回房间");
      builder.setTicker("正在房间内");
      // Tapping the notification sends a broadcast to NotificationClickReceiver rather than
      // opening an activity directly.
      Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
      int FLAG_IMMUTABLE_CODE = 0X04000000;
      // Below M, only FLAG_UPDATE_CURRENT is passed.
      int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
          (FLAG_IMMUTABLE_CODE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;

      // The request code changes once every 100,000 ms, so starts within the same 100-second
      // window reuse one PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
          (int) (System.currentTimeMillis() / 100000), clickIntent, flag);
      builder.setContentIntent(pendingIntent);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setChannelId("IN_ROOM");
      }
//            调用DaemonService的startForeground方法，这时候将通知显示
      startForeground(100, builder.build());
      foregroundStarted = true;
    } else {
      // A service started with startForegroundService must call startForeground even when it has
      // nothing to show, so a "no room info" notification is posted before stopSelf ends the
      // service.
      Notification.Builder builder = new Notification.Builder(this);
      builder.setSmallIcon(R.mipmap.app_logo);
      builder.setContentText("无房间信息");
      builder.setTicker("无房间信息");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setChannelId("IN_ROOM");
      }
      //            调用DaemonService的startForeground方法，这时候将通知显示
      startForeground(100, builder.build());
      foregroundStarted = true;
      stopSelf();
    }
    // START_NOT_STICKY keeps the system from recreating the service after it kills it; only a new
    // startDaemon brings it back.
    return START_NOT_STICKY;
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // The service is start-only and does not support binding.
    return null;
  }

}
