// Stand-in for the Tencent TRTC SDK (com.tencent.trtc, not served here): call statistics.
package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Public fields with no logic. Both lists start empty rather than null, so a reader can loop over
 * them without a null check.
 */
public class TRTCStatistics {
    public int appCpu;
    public int systemCpu;
    public int rtt;
    public int downLoss;
    public int upLoss;
    public long sendBytes;
    public long receiveBytes;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();
    public ArrayList<TRTCRemoteStatistics> remoteArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int streamType;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int streamType;
    }
}
