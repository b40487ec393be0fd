package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.cocos.game.CocosGamePluginManagerV2;

import java.util.List;
import java.util.Map;

/**
 * Reports a plugin install failure to every listener waiting on that install. The installer's
 * callback is cast to PluginManager.InstallCallbackImpl, and a ClassCastException is thrown if it
 * is another type. The provider and version from the installer's bundle form the key into the
 * manager's pendingInstalls. Each listener in that entry's "listeners" list receives the original
 * args and error. The entry itself is left in pendingInstalls.
 */
public class PluginInstallFailureNotifier implements Runnable {
    public final PluginInstaller         owner;
    public final Throwable error;

    public PluginInstallFailureNotifier(PluginInstaller pluginInstaller,
                                 Throwable th) {
        this.owner = pluginInstaller;
        this.error = th;
    }

    @Override
    public void run() {
        PluginInstaller installer = this.owner;
        PluginInstaller.InstallCallback callback = installer.callback;
        Bundle args = installer.args;
        Throwable error = this.error;
        PluginManager.InstallCallbackImpl callbackImpl = (PluginManager.InstallCallbackImpl) callback;
        String provider = args.getString("provider");
        String version = args.getString("version");
        // Pending installs are keyed by provider, plus "_" and version when a version is given
        String key = !TextUtils.isEmpty(version) ? provider + "_" + version : provider;
        Map<String, Object> task = callbackImpl.manager.pendingInstalls.get(key);
        // If no pending install is found for the key, no listener is notified.
        if (task != null) {
            for (CocosGamePluginManagerV2.PluginInstallListener listener : (List<CocosGamePluginManagerV2.PluginInstallListener>) task.get("listeners")) {
                listener.onInstallFailure(args, error);
            }
        }
    }
}
