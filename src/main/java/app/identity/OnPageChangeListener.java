package app.identity;

/**
 * Told when the page moves to another of its views; it records the change.
 */
@BridgeApi("pageChange")
public class OnPageChangeListener extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        BioMonitor.SdkInstance.getInstance().track(com.alibaba.security.common.track.model.TrackLog.createSimpleSdk("page", "change", parameter));
        callback.onFinish();
        return true;
    }

    @Override
    public String getApiName() {
        return "pageChange";
    }
}
