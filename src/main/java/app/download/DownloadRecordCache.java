/*
 * Keeps a static map of recorded file ids, keyed by the id's decimal string, that mirrors the
 * cached "DOWNLOAD_FILE_ID" entry. containsFileId reads only the in-memory map. removeFileId first
 * reloads the map from the cache client asynchronously, then deletes the id and writes the map
 * back.
 */
package app.download;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.melnerio.library.utils.cache.CacheCallback;
import com.melnerio.library.utils.cache.CacheClientFactory;
import com.melnerio.core.utils.LogUtils;

public class DownloadRecordCache {

    /**
     * Null until setRecordMap is called, so containsFileId reports false before then.
     */
    private static LinkedTreeMap<String, String> recordMap;

    public static boolean containsFileId(long fileId) {
        boolean isContainsFileId = false;
        if (recordMap != null) {
            // Keys are strings, so the long id is converted; id 42 is looked up as "42".
            isContainsFileId =  recordMap.containsKey(String.valueOf(fileId));
        }
        return isContainsFileId;
    }

    public static void removeFileId(Context context, long fileId) {

        // Without a context nothing is loaded or removed.
        if (context == null) return;

        CacheClientFactory.getClient().getAsync("DOWNLOAD_FILE_ID", new CacheCallback() {
            @Override
            public void onResult(Object result) throws Exception {


                try {
                    // A null or non-map result, or a failure while storing it, replaces the map
                    // with an empty one, so the check below runs against an empty map.
                    if (result != null && result instanceof LinkedTreeMap) {
                        setRecordMap((LinkedTreeMap) result);
                    } else {
                        setRecordMap(new LinkedTreeMap());
                    }
                } catch (Exception e) {
                    LogUtils.log("CacheClient", e.toString());
                    setRecordMap(new LinkedTreeMap());
                }

                // The cache is rewritten only when the id was actually present.
                if (getRecordMap() != null && getRecordMap().containsKey(String.valueOf(fileId))) {
                    getRecordMap().remove(String.valueOf(fileId));
                    CacheClientFactory.getClient().put("DOWNLOAD_FILE_ID", getRecordMap());
                }

            }
        });
    }

    static LinkedTreeMap getRecordMap() {
        return recordMap;
    }

    static void setRecordMap(LinkedTreeMap recordMap) {
        DownloadRecordCache.recordMap = recordMap;
    }
}
