// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): one tracking record of what the
// SDK did (its layer, service, method, parameters, result and time).
package com.alibaba.security.common.track.model;

public class TrackLog {
    public String layer;
    public String service;
    public String method;
    public String params;
    public String msg;
    public String result;
    public long rt;
    public long timestamp = System.currentTimeMillis();

    private static TrackLog create(String layer, String service, String method) {
        TrackLog log = new TrackLog();
        log.layer = layer;
        log.service = service;
        log.method = method;
        return log;
    }

    public static TrackLog createSimpleSdk(String tag, String method, String msg) {
        TrackLog log = create("sdk", tag, method);
        log.msg = msg;
        return log;
    }

    public static TrackLog createSdkExceptionLog(String action, String params, String error) {
        TrackLog log = create("sdk", "exception", action);
        log.params = params;
        log.msg = error;
        return log;
    }

    public static TrackLog createBioMonitorUploadStartLog() {
        return create("sdk", "bioMonitor", "uploadStart");
    }

    public static TrackLog createOssUploadFileEndLog(String files, String results, long cost) {
        TrackLog log = create("sdk", "oss", "uploadFileEnd");
        log.params = files;
        log.result = results;
        log.rt = cost;
        return log;
    }
}
