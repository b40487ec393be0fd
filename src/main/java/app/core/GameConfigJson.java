/*
 * Implements the game-config interface over a JSON object, which is either empty or parsed from a
 * file, and answers each query with a lookup plus a default. Flat JSON objects become Bundles of
 * string values, through toBundle or the same loop inline for plugins. Missing sections give empty
 * arrays, an empty string or null rather than exceptions.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameConfigV2;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigJson implements CocosGameConfigV2 {
    public JSONObject json;

    public GameConfigJson() {
        this.json = new JSONObject();
    }

    /**
     * A missing file throws FileNotFoundException and an unparsable one (parseJsonFile returns
     * null) throws JSONException; both carry the absolute path as the message.
     */
    public GameConfigJson(@NonNull final File cfgFile) throws FileNotFoundException, JSONException {
        if (!cfgFile.exists()) {
            throw new FileNotFoundException(cfgFile.getAbsolutePath());
        }

        if ((this.json = RuntimeUtils.parseJsonFile(cfgFile)) == null) {
            throw new JSONException(cfgFile.getAbsolutePath());
        }
    }

    /**
     * Every value is stored as its optString text, nested objects included, so {"a":1} yields a =
     * "1". A null object gives a null Bundle, not an empty one.
     */
    public final Bundle toBundle(JSONObject json) {
        if (json == null) {
            return null;
        }

        Bundle bundle = new Bundle();

        for (Iterator<String> ite = json.keys(); ite.hasNext();) {
            String key = ite.next();
            bundle.putString(key, json.optString(key));
        }

        return bundle;
    }

    @Override
    public String deviceOrientation() {
        return this.json.optString("deviceOrientation", "portrait");
    }

    @Override
    public int getNetworkTimeout(@NonNull String keyName) {
        JSONObject json = this.json.optJSONObject("networkTimeout");

        // Each of the four known keys falls back to 60000 ms when the networkTimeout section or
        // that key is absent. For example, {"request":5000} gives 5000 for request and 60000 for
        // uploadFile. Any other key is logged and returns -1.
        int NETWORK_TIMEOUT = 60 * 1000;   //milliseconds
        switch (keyName) {
            case "request":
                 return json == null ? NETWORK_TIMEOUT : json.optInt(keyName, NETWORK_TIMEOUT);
            case "connectSocket":
                return json == null ? NETWORK_TIMEOUT : json.optInt(keyName, NETWORK_TIMEOUT);
            case "uploadFile":
                return json == null ? NETWORK_TIMEOUT : json.optInt(keyName, NETWORK_TIMEOUT);
            case "downloadFile":
                return json == null ? NETWORK_TIMEOUT : json.optInt(keyName, NETWORK_TIMEOUT);
        }

        Log.e("v", "invalid timeout type");
        return -1;
    }

    @Override
    public Bundle permissions() {
        // Returns null, not an empty Bundle, when there is no permission object.
        JSONObject json = this.json.optJSONObject("permission");
        return toBundle(json);
    }

    @Override
    public Bundle[] plugins() {
        JSONObject pluginsJson = this.json.optJSONObject("plugins");
        if (pluginsJson == null) {
            return new Bundle[0];
        }

        List<Bundle> pluginBundles = new ArrayList<>();

        for (Iterator<String> ite = pluginsJson.keys(); ite.hasNext();) {
            String pluginName = ite.next();

            JSONObject pluginJson = pluginsJson.optJSONObject(pluginName);
            // Plugin entries whose value is not a JSON object are skipped; the others get their
            // key added as "name".
            if (pluginJson == null) {
                continue ;
            }

            Bundle pluginBundle = new Bundle();
            pluginBundle.putString("name", pluginName);

            for (Iterator<String> ite2 = pluginJson.keys(); ite2.hasNext();) {
                String pluginKey = ite2.next();
                pluginBundle.putString(pluginKey, pluginJson.optString(pluginKey));
            }

            pluginBundles.add(pluginBundle);
        }

        return pluginBundles.toArray(new Bundle[]{});
    }

    @Override
    public String runtimeVersion() {
        return this.json.optString("runtimeVersion", "");
    }

    @Override
    public boolean showStatusBar() {
        return this.json.optBoolean("showStatusBar", false);
    }

    @Override
    public Bundle[] subpackages() {
        JSONArray jsonArray = this.json.optJSONArray("subpackages");
        if (jsonArray == null) {
            return new Bundle[0];
        }

        List<Bundle> subpackageBundles = new ArrayList<>();

        for (int i = 0, max = jsonArray.length(); i < max; i++) {
            // A non-object element gives null here, which toBundle passes through, so it appears
            // as a null entry in the result array.
            JSONObject subpackageJson = jsonArray.optJSONObject(i);
            subpackageBundles.add(toBundle(subpackageJson));
        }

        return subpackageBundles.toArray(new Bundle[]{});
    }

    @Override
    public String[] workers() {
        // workers is a single directory string: missing or empty gives an empty array, otherwise a
        // one-element array.
        String workersDir = this.json.optString("workers", "");
        if (workersDir.isEmpty()) {
            return new String[0];
        }

        return new String[] {workersDir};
    }
}
