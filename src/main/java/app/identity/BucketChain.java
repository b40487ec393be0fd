/*
 * Links upload tasks into a chain whose nodes pass the outcome of one task's run down to the nodes
 * that follow it. start runs this node's task. A success either starts the separate fallback node,
 * when one is set and the context allows continuing, or is passed on; errors and finish results
 * are always passed on. Each following node reached through next first calls its own task's hook
 * for that kind of outcome (onPrepare, onStep or onBucket) and then passes it further. Only the
 * last node's listener is told, and only when hasResult is true.
 */
package app.identity;

import com.alibaba.security.realidentity.business.base.chain.BusinessType;
import com.alibaba.security.realidentity.business.bucket.BucketParams;

/**
 * 桶链
 */
public final class BucketChain {

    /**
     * 任务
     */
    private final BaseUploadTask handler;
    /**
     * 监听器
     */
    private BucketCallback listener;

    /**
     * 优先级
     */
    int priority;

    /**
     * 下一个节点
     */
    BucketChain next;
    /**
     * 失败节点
     */
    BucketChain fallback;

    /**
     * 构造方法
     */
    public BucketChain(BaseUploadTask task) {
        handler = task;
    }

    /**
     * 构造方法
     */
    public BucketChain(BaseUploadTask task, BucketCallback callback) {
        handler = task;
        listener = callback;
    }

    /**
     * 开始
     * @param businessContext 上下文
     */
    public final void start(BusinessContext businessContext) {
        handler.run(businessContext, new BucketListener() {
            @Override
            public final void onSuccess(BucketParams httpBucketParams, boolean hasResult) {
                // With a fallback set, a success from this node never reaches next or the
                // listener, and if canContinue is false nothing further is delivered at all.
                if (fallback != null) {
                    if (businessContext.canContinue()) {
                        fallback.start(businessContext);
                    }
                } else {
                    deliverSuccess(businessContext, httpBucketParams, hasResult);
                }
            }

            @Override
            public final void onError(BusinessType businessType, BucketParams httpBucketParams, String message, boolean hasResult) {
                deliverError(businessType, businessContext, httpBucketParams, message, hasResult);
            }

            @Override
            public final void onFinish(BusinessType businessType, BucketParams dcsRpcParams, boolean hasResult) {
                deliverResult(businessType, businessContext, dcsRpcParams, hasResult);
            }
        });
    }

    /**
     * 调用成功处理方法
     * @param businessContext 上下文
     * @param bucketParams    桶参数信息
     * @param hasResult       是否有结果
     */
    final void deliverSuccess(BusinessContext businessContext, BucketParams bucketParams, boolean hasResult) {
        // Forwarding stops here, so this node's own listener is skipped whenever a next node
        // exists. Example: for a chain A->B->C, after A succeeds, B and C each run onPrepare and
        // only C's listener gets onComplete.
        if (next != null) {
            next.dispatchSuccess(businessContext, bucketParams, hasResult);
            return;
        }
        if (listener != null && hasResult) {
            listener.onComplete();
        }
    }

    /**
     * 调用失败处理方法
     * @param businessType  业务类型
     * @param businessContext 上下文
     * @param bucketParams    桶参数信息
     * @param message       错误消息
     * @param hasResult       是否有结果
     */
    final void deliverError(BusinessType businessType,
                            BusinessContext businessContext,
                            BucketParams bucketParams,
                            String message,
                            boolean hasResult) {
        if (next != null) {
            next.dispatchError(businessType, businessContext, bucketParams, message, hasResult);
            return;
        }
        if (listener != null && hasResult) {
            listener.onError(message);
        }
    }

    final void deliverResult(BusinessType businessType,
                             BusinessContext businessContext,
                             BucketParams bucketParams,
                             boolean hasResult) {
        if (next != null) {
            next.dispatchEnd(businessType, businessContext, bucketParams, hasResult);
            return;
        }
        if (listener != null && hasResult) {
            listener.onResult(businessType, businessContext);
        }
    }

    /**
     * Called only on the nodes after the one whose task ran, so the running task's own hook is not
     * invoked. The hook runs before forwarding so that downstream handlers see each step in chain
     * order.
     */
    private void dispatchSuccess(BusinessContext businessContext, BucketParams bucketParams, boolean hasResult) {
        if (handler != null) {
            handler.onPrepare(businessContext);
        }
        deliverSuccess(businessContext, bucketParams, hasResult);
    }

    /**
     * Error counterpart of dispatchSuccess: it calls onStep before forwarding the message
     * unchanged.
     */
    private void dispatchError(BusinessType businessType, BusinessContext businessContext, BucketParams bucketParams, String message, boolean hasResult) {
        if (handler != null) {
            handler.onStep(businessContext, bucketParams);
        }
        deliverError(businessType, businessContext, bucketParams, message, hasResult);
    }

    /**
     * Same pattern for finish results, using onBucket.
     */
    private void dispatchEnd(BusinessType businessType, BusinessContext businessContext, BucketParams bucketParams, boolean hasResult) {
        if (handler != null) {
            handler.onBucket(businessContext, bucketParams);
        }
        deliverResult(businessType, businessContext, bucketParams, hasResult);
    }

}
