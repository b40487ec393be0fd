package app.identity;

/**
 * 结果回调
 */
public abstract class ResultCallback {

    /**
     * 数据
     */
    public abstract void onData(BridgeResponse res);

    /**
     * 响应
     */
    public abstract void onResponse(BridgeResponse res);

    /**
     * 警告
     */
    public abstract void onWarning(String text);

    /**
     * 消息
     */
    public abstract void onMessage(String event, String data);

    /**
     * 完成
     */
    public abstract void onFinish();

}
