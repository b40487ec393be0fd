package app.identity;

/**
 * 进度条监听器
 *
 * @param <T> 参数
 */
public interface ProgressListener<T> {
    /**
     * 进度条监听
     * @param received 接收
     * @param total 总量
     */
    void onProgress(long received, long total);
}
