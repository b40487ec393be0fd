/*
 * Resolves the host of a URL to its IP addresses on a background thread. It maps each address to
 * whether it answered a reachability probe within 100 ms. doInBackground uses only the first
 * argument. onPostExecute then hands the map, or null when the URL or host is empty or any step
 * throws, to the callback on the main thread.
 */
package app.identity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.security.common.track.model.TrackLog;

import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * ip解析任务
 */
public class IpAddressResolveTask extends AsyncTask {

    public interface IpAddressCallback {
        void onIpResolved(Map<String, Boolean> ipMap);
    }

    private static final String TAG = IpAddressResolveTask.class.getSimpleName();

    private final IpAddressCallback callback;

    /**
     * @param callback 解析的回调函数
     */
    public IpAddressResolveTask(IpAddressCallback callback) {
        this.callback = callback;
    }

    /**
     * 解析ip
     */
    private static Map<String, Boolean> resolveIps(String webUrl) {
        try {
            if (!TextUtils.isEmpty(webUrl)) {
                // URI.create throws on a malformed URL; the catch below handles it and the method
                // returns null.
                String host = URI.create(webUrl).getHost();
                if (!TextUtils.isEmpty(host)) {
                    InetAddress[] addressArr = InetAddress.getAllByName(host);
                    Map<String, Boolean> ipMap = new HashMap<>();
                    for (InetAddress address : addressArr) {
                        // Addresses are probed one after another with a 100 ms timeout each, so
                        // three unreachable addresses take about 300 ms.
                        ipMap.put(address.getHostAddress(), address.isReachable(100));
                    }
                    return ipMap;
                }
            }
        } catch (Throwable e) {
            // DNS failures and probe errors are recorded with their message instead of being
            // thrown.
            BioMonitor.SdkInstance.getInstance().track(TrackLog.createSimpleSdk(TAG, "getIpAddress", e.getMessage()));
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        String[] urls = (String[]) objects;
        if (urls != null && urls.length > 0) {
            // Only the first URL is resolved; any further arguments are ignored.
            return resolveIps(urls[0]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Map<String, Boolean> map = (Map<String, Boolean>) result;
        super.onPostExecute(map);
        // The callback is called even when the map is null, so it must handle null.
        callback.onIpResolved(map);
    }
}
