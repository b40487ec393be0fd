/*
 * Bridge action that parses the page's JSON into a TrackLog and passes it to BioMonitor's tracker.
 */
package app.identity;

import com.alibaba.security.common.track.model.TrackLog;

/**
 * Records a track log the page sends.
 */
@BridgeApi("track,rpTrack")
public class TrackApi extends BaseApi {
    @Override
    public boolean handle(String parameter, ResultCallback callback) {
        TrackLog log = utils.LogJsonParser.parse(parameter, TrackLog.class, true);
        // When parsing gives no log, the callback fails and nothing is tracked.
        if (log == null) {
            fail(callback);
            return false;
        }
        BioMonitor.SdkInstance.getInstance().track(log);
        callback.onFinish();
        return true;
    }

    @Override
    public String getApiName() {
        return "track";
    }
}
