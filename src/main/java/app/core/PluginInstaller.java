/*
 * Runnable that installs a plugin package described by args and reports back through handler. run
 * hashes the package and compares the result with the hash stored in the detail JSON. It then
 * either reports success at once, or wipes the old detail file and unzipped tree and extracts
 * again. On extraction success the new hash is written to the detail JSON, success is posted and
 * the package is deleted. Progress goes to the listeners PluginManager keeps for the provider, and
 * errors or cancellation go through failInstall.
 */
package app.core;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGamePluginManagerV2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Installs a plugin by unzipping the package into path and recording the package md5 in the detail
 * JSON. When the recorded hash matches and the unzipped directory exists, extraction is skipped.
 * The callback is cast to PluginManager.InstallCallbackImpl.
 */
public class PluginInstaller implements Runnable {

    public final String packagePath;
    public final String path;
    public final String detailJsonPath;
    public final Handler handler;
    public final InstallCallback callback;
    public final Bundle args;

    public PluginInstaller(@NonNull Handler handler,
                    @NonNull Bundle args,
                    @NonNull InstallCallback callback) {
        this.handler = handler;
        this.args = args;
        // args must carry all three paths, because run builds File objects from them.
        this.packagePath = args.getString("rt_plugin_package_path");
        this.path = args.getString("path");
        this.detailJsonPath = args.getString("plugin_detail_json_path");
        this.callback = callback;
    }

    /**
     * The failure is posted only after the partial extraction under path has been cleared.
     */
    public static void failInstall(PluginInstaller installer, Throwable error) {
        RuntimeUtils.clearDirectory(installer.path, null);
        installer.handler.post(new PluginInstallFailureNotifier(installer, error));
    }

    @Override
    public void run() {
        File detailJsonFile = new File(detailJsonPath);
        File unzipFile = new File(path);
        final String k = "rt_plugin_package_hash";
        // Hashed up front so the same value is both compared here and later written into the
        // detail JSON.
        final String md5 = Md5Util.md5(new File(packagePath));
        // 检查插件hash值，检查非安装包路径上的插件详情里的hash参数和安装包hash值，是否一样
        if (detailJsonFile.exists()) {
            JSONObject pluginObject = RuntimeUtils.parseJsonFile(detailJsonFile);
            if (pluginObject != null) {
                // 存在
                String pluginHash = pluginObject.optString(k);
                // Extraction is skipped only when a non-empty stored hash equals the package md5
                // and path exists; any other case falls through to a reinstall.
                if (!TextUtils.isEmpty(pluginHash) && pluginHash.equals(md5)) {
                    if (unzipFile.exists()) {
                        // hash 值相同且已解压，直接回调成功
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(args);
                            }
                        });
                        return;
                    }
                }

            }
            // 有hash但是值对不上
            if (!detailJsonFile.delete()) {
                Throwable error = new Throwable("io exception");
                // 主动触发清理。
                RuntimeUtils.clearDirectory(path, null);
                handler.post(new PluginInstallFailureNotifier(PluginInstaller.this, error));
                return;
            }
            if (unzipFile.exists()) {
                // The stale tree is removed so that extraction starts from an empty directory.
                RuntimeUtils.deleteFileTree(unzipFile);
            }
        }
        // 不存在，则进行完整安装包解压。
        ZipUtils.extract(packagePath,
                path,
                "",
                null,
                false,
                new ZipUtils.UnzipListener() {
            @Override public void onSuccess() {
                // 获取本地detail文件的数据
                JSONObject localPluginObject = RuntimeUtils.readJsonFile(detailJsonPath);
                // A missing or unreadable detail file yields a fresh object that holds only the
                // hash.
                if (localPluginObject == null) {
                    localPluginObject = new JSONObject();
                }

                try {
                    // 在detail中标记 对应hash值
                    localPluginObject.put(k, md5);
                }  catch (JSONException e) {
                    // If the hash cannot be stored, success is still reported, but nothing is
                    // written and the package is kept.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(args);
                        }
                    });
                    return;
                }
                // 将文件内容写入detail file
                //noinspection CharsetObjectCanBeUsed
                try(FileWriter writer = new FileWriter(detailJsonPath)) {
                    writer.write(localPluginObject.toString());
                    writer.flush();
                    // Success is posted only after the detail file is flushed, so the recorded
                    // hash is on disk before callbacks run; the package is deleted afterwards.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(args);
                        }
                    }); // 安装成功之后
                    writer.close();
                    RuntimeUtils.deletePath(packagePath);
                } catch (IOException e) {
                    failInstall(PluginInstaller.this, e);
                }
            }

            @Override public void onProgress(float progress) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast throws ClassCastException if callback is any other
                        // InstallCallback implementation.
                        PluginManager.InstallCallbackImpl installCallback = (PluginManager.InstallCallbackImpl) callback;
                        String provider = args.getString("provider");
                        String version = args.getString("version");
                        // 插件安装信息以 provider 或 provider_version 为键
                        String key = !TextUtils.isEmpty(version) ? provider + "_" + version : provider;
                        Map<String, Object> installInfo = installCallback.manager.pendingInstalls.get(key);
                        if (installInfo != null) {
                            List list = (List) installInfo.get("listeners");
                            // Example: progress 0.456 becomes 45, because the int cast truncates.
                            int percent = (int) (progress * 100.0F);
                            for (CocosGamePluginManagerV2.PluginInstallListener listener : (List<CocosGamePluginManagerV2.PluginInstallListener>) list) {
                                listener.onInstallProgress(args, percent);
                            }
                        }
                    }
                });
            }

            @Override public void onError(String file, Throwable error) {
                failInstall(PluginInstaller.this, error);
            }

            @Override public boolean isCancelled() {
                // Extraction is cancelled by interrupting the thread that runs this installer.
                return Thread.currentThread().isInterrupted();
            }

            @Override public void onCancel() {
                failInstall(PluginInstaller.this, new InterruptedException("installPackage.onUnzipInterrupt"));
            }
        });
    }

    /**
     * Told when a plugin is installed; PluginManager's is an InstallCallbackImpl.
     */
    public interface InstallCallback {
        void onSuccess(@NonNull Bundle pluginInfo);
    }
}
