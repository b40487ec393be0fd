package app.identity;

import android.content.Context;

import com.alibaba.security.common.track.model.TrackLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务基类
 */
public abstract class UploadTaskBase implements UploadClient {

    /**
     * 上下文
     */
    protected Context context;

    /**
     * 构造方法
     * @param context 上下文
     */
    public UploadTaskBase(Context context) {
        this.context = context;
    }

    /**
     * 跟踪结束
     * @param fileName 文件名
     * @param fileType 文件类型
     * @param ossUrl oss路径
     * @param code 代码
     * @param msg 信息
     * @param cost 耗时
     */
    public static void trackUploadEnd(String fileName, String fileType, String ossUrl, String code, String msg, long cost) {
        // File info and OSS result are serialized as two separate JSON objects.
        Map<String, Object> fileInfoMap = new HashMap<>();
        fileInfoMap.put("fileName", fileName);
        fileInfoMap.put("fileType", fileType);
        // The length is always reported as -1 because callers pass no length.
        fileInfoMap.put("fileLength", -1L);
        Map<String, Object> ossResultInfoMap = new HashMap<>();
        ossResultInfoMap.put("ossUrl", ossUrl);
        ossResultInfoMap.put("errorCode", code);
        ossResultInfoMap.put("errorMsg", msg);
        TrackLog log = TrackLog.createOssUploadFileEndLog(utils.LogJsonParser.toJson(fileInfoMap), utils.LogJsonParser.toJson(ossResultInfoMap), cost);
        BioMonitor.SdkInstance.getInstance().track(log);
    }
}
