package com.melnerio.core.retry;

/**
 * ImRetryManager treats count 1 as the first send failure and MAX_RETRY_COUNT + 1 as the last.
 */
public interface ReconnectListener {
    /**
     * 当前异常
     *
     * @param count 当前重连次数
     * @param error 异常信息
     */
    public void onFailed(int count, String error);
}
