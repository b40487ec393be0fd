package app.core;

import android.net.Uri;
import android.provider.BaseColumns;

import com.cocos.game.content.AppProvider;

/** 对外提供各个表的数据读写操作的uri常量。 */
public class AppsContract implements BaseColumns {

    /** 表达apps表的uri */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppProvider.AUTHORITY + "/apps");

}
