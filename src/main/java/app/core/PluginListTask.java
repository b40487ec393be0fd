/*
 * Scans a plugin directory on whatever thread runs it and reports through a Handler, so listener
 * callbacks run on the handler's thread. Each qualifying subdirectory becomes a Bundle holding its
 * path and a provider, plus a version when the name contains an underscore. The result goes to
 * onListSuccess, or to onListFailure if the thread is interrupted during the scan.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePluginManagerV2;

import java.io.File;
import java.util.HashSet;

import org.json.JSONObject;

public class PluginListTask implements Runnable {
    public final Handler handler;
    public final File pluginDir;
    public final CocosGamePluginManagerV2.PluginListListener listener;

    public PluginListTask(@NonNull Handler handler, @NonNull File pluginDir, CocosGamePluginManagerV2.PluginListListener listener) {
        this.handler = handler;
        this.pluginDir = pluginDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The order of the result array follows this set's iteration, not the order of the
        // directory listing.
        HashSet<Bundle> plugins = new HashSet<>();

        // A missing directory, a plain file or a null listing all give an empty success result,
        // not a failure.
        if (pluginDir.exists() && pluginDir.isDirectory()) {
            File[] pluginFiles = pluginDir.listFiles();
            if (pluginFiles != null) {
                for (final File plugin: pluginFiles) {
                    // Checked before each entry. On interrupt only the failure is posted and no
                    // success follows.
                    if (Thread.currentThread().isInterrupted()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onListFailure(new InterruptedException("list package interrupted"));
                            }
                        });

                        return;
                    }

                    String pluginName = plugin.getName();
                    if (!plugin.isDirectory()) {
                        continue;
                    }

                    // The detail file sits beside the directory, e.g. /p/foo_1.0 reads
                    // /p/foo_1.0.detail.json. A parsed file without a non-empty
                    // rt_plugin_package_hash drops the plugin; when parseJsonFile returns null the
                    // directory is kept.
                    JSONObject jsonObj = RuntimeUtils.parseJsonFile(new File(String.format("%s%s", plugin.getAbsolutePath(), ".detail.json")));
                    if (jsonObj != null && TextUtils.isEmpty(jsonObj.optString("rt_plugin_package_hash"))) {
                        continue;
                    }

                    if (TextUtils.isEmpty(pluginName)) {
                        continue;
                    }

                    Bundle bundle = new Bundle();

                    String pluginPath = plugin.getAbsolutePath();
                    bundle.putString("path", pluginPath);

                    // 支持插件无版本化，目录可作为插件名称。无 "_" 分隔符。
                    // 插件名称 <插件供应商包名> + "_" + "<插件版本号>"
                    int providerSplitIndex = pluginName.indexOf("_");

                    if (-1 == providerSplitIndex) {
                        bundle.putString("provider", pluginName);
                        String.format("provider: %s\npath: %s", pluginName, pluginPath);
                    } else {
                        String providerName = pluginName.substring(0, providerSplitIndex);
                        String versionName = pluginName.substring(providerSplitIndex + 1);

                        bundle.putString("provider", providerName);
                        bundle.putString("version", versionName);
                        String.format("provider: %s\nversion: %s\npath: %s", providerName, versionName, pluginPath);
                    }

                    plugins.add(bundle);
                }
            }
        }

        // Final so the posted Runnable can capture it; the array is sized exactly to the set.
        final Bundle[] result = new Bundle[plugins.size()];
        plugins.toArray(result);

        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onListSuccess(result);
            }
        });
    }
}
