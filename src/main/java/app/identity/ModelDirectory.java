package app.identity;

import android.os.Environment;

/**
 * 模型目录
 */
public final class ModelDirectory extends ModelBase {
    /**
     * 模型目录
     */
    public static final String modelDir =
            Environment.getExternalStorageDirectory().getPath() + "/tbrpsdk/model/";

}
