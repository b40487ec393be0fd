/*
 * Builds one BadgeInfo for this package and type, filled from the message when one is given, and
 * returns BadgeManager.b's result for that single-item list.
 */
package badge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import r4.BadgeManager;
import v4.BadgeInfo;
import v4.ChatMessage;

/**
 * Badge tool class
 */

public class BadgeHelper {

  public static boolean applyBadge(Context context, String type, ChatMessage message) {
    List<BadgeInfo> badgeInfoList = new ArrayList<>();
    String packageName = context.getPackageName();
    BadgeInfo badgeInfo;

    // A null message gives the two-argument form; otherwise message values fill the other slots.
    badgeInfo = message == null ? new BadgeInfo(packageName, type)
        : new BadgeInfo(message.g(), packageName, message.f(), message.k(),
            type, null, message.j(), message.c());

    badgeInfoList.add(badgeInfo);
    return BadgeManager.b(context, badgeInfoList);
  }
}
