/*
 * Lists installed cores in the background: run scans the subdirectories of coresDir and builds a
 * Bundle for each one holding a detail.json. Each Bundle carries the version from element 1 and
 * the description from element 5 of the detail array, plus the core's directory path. The outcome
 * is handed to the main thread through handler. CoreManagerImpl submits it to an executor and
 * reads started when cancelling.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.CocosGameCoreManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CoreListTask implements Runnable {
    public final String coresDir;
    public final Handler handler;
    public final CocosGameCoreManager.CoreListListener listener;
    /**
     * Set first thing in run, and volatile because CoreManagerImpl reads it from another thread
     * when deciding whether a cancelled listing still needs a failure callback.
     */
    public volatile boolean started = false;

    public CoreListTask(String coresDir, CocosGameCoreManager.CoreListListener listener) {
        this.coresDir = coresDir;
        this.listener = listener;
        // Bound to the main looper, so both the success and failure tasks are posted to the main
        // thread whatever thread runs the scan.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        started = true;
        ArrayList<String> candidates = new ArrayList<>();
        RuntimeUtils.listSubDirectories(coresDir, candidates);
        Bundle[] results = null;
        // Results stay null rather than an empty array when no subdirectory exists or none holds a
        // detail.json.
        if (!candidates.isEmpty()) {
            ArrayList<Bundle> infos = new ArrayList<>();
            for (String candidate : candidates) {
                File detailFile = new File(candidate, "detail.json");
                if (detailFile.exists()) {
                    String path = detailFile.getAbsolutePath();
                    JSONArray detail = null;
                    if (!TextUtils.isEmpty(path)) {
                        detail = RuntimeUtils.readJsonArray(path);
                    }
                    Bundle info = new Bundle();
                    String version = null;
                    if (detail != null) {
                        try {
                            // A detail file that cannot be parsed still yields an entry, with a
                            // null version and a null description.
                            version = detail.getString(1);
                        } catch (JSONException e) {
                            Log.e("a", e.toString());
                        }
                    }
                    info.putString("rt_core_version", version);
                    String versionDesc = null;
                    if (detail != null) {
                        try {
                            versionDesc = detail.getString(5);
                        } catch (JSONException e) {
                            Log.e("a", e.toString());
                        }
                    }
                    info.putString("rt_core_version_desc", versionDesc);
                    if (detailFile.getParentFile() != null) {
                        info.putString("rt_core_path", detailFile.getParentFile().getAbsolutePath());
                    } else {
                        // An unresolvable parent ends the whole scan: a failure is posted and the
                        // entries collected so far are dropped.
                        handler.post(new ListFailureTask(this, new IllegalAccessException("can not access file " + detailFile.getAbsolutePath())));
                        return;
                    }
                    infos.add(info);
                }
            }
            if (!infos.isEmpty()) {
                results = infos.toArray(new Bundle[]{});
            }
        }
        handler.post(new ListSuccessTask(this, results));
    }
}
