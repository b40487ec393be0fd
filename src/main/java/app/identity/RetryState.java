package app.identity;

/**
 * 重试状态
 */
public final class RetryState {

    // 重试次数
    public int retries = 2;

    /**
     * 构造方法
     * @param n 次数
     */
    public RetryState(int n) {
        // The field default of 2 is always replaced by n.
        retries = n;
    }
}
