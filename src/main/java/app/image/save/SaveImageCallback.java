package app.image.save;

import java.io.File;
import java.io.IOException;

/**
 * ImageSaver calls all three on the UI thread. onFailure gives no cause, while onError carries the
 * IOException.
 */
public interface SaveImageCallback {
    /**
     * 成功的回调
     * @param imageFile 存储的文件
     */
    void onSuccess(File imageFile);

    /**
     * 图片失败的回调
     */
    void onFailure();

    /**
     * 出现错误的回调
     *
     * @param e 错误的内容
     */
    void onError(IOException e);

}
