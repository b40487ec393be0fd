/*
 * Implements the Cocos game runtime entry point. The constructor resolves five storage directories
 * (app, user, cache, core, plugin), each from an option key or a default under the context's files
 * or cache directory, and the rest of the class builds on those directories. loadCore can verify a
 * core against a hash, turns the core's classes.jar into a dex in the cache directory (a plain
 * copy, or AES plus XOR decryption), loads it through a child-first class loader and constructs
 * the core handle by reflection. createGameHandle then uses that handle's class loader to build
 * the game handle and wraps it with the package and user managers. Managers are created on demand
 * by getManager and share one single-thread executor, which also runs cache clean-up tasks.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameCoreHandle;
import com.cocos.game.CocosGameCoreManager;
import com.cocos.game.CocosGameHandleV2;
import com.cocos.game.CocosGamePackageManager;
import com.cocos.game.CocosGamePluginManagerV2;
import com.cocos.game.CocosGameRuntimeV2;
import com.cocos.game.CocosGameUserManager;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class GameRuntime implements CocosGameRuntimeV2 {
    public final File appDir;
    public final File coreDir;
    public final File userDir;
    public final File cacheDir;
    /**
     * Downloader rooted at cacheDir, handed to the plugin, core and package managers.
     */
    public final FileDownloader cache;
    public final File pluginDir;
    /**
     * A single thread, so manager work and clean-up tasks submitted here run one at a time in
     * submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Each manager is created on first request by getManager and reused afterwards; null until
     * then.
     */
    public CocosGameCoreManager coreManager;
    public CocosGameUserManager userManager;
    public CocosGamePluginManagerV2 pluginManager;
    public CocosGamePackageManager packageManager;

    /**
     * Tracks the clean-up in progress, so a new request or cancelCleanUp can stop it and report to
     * its listener.
     */
    public Future<?> cleanUpFuture;
    public ExpiredFileCleaner cleanUpTask;
    public CleanUpExpiredTemporaryFilesListener cleanUpListener;

    public GameRuntime(@NonNull Context context, Bundle options) throws FileNotFoundException, IllegalAccessException {
        // A null bundle behaves as an empty one, so every directory falls back to its default.
        if (null == options) {
            options = new Bundle();
        }

        // init app dir
        String appPath = options.getString("rt_runtime_storage_path_app");
        if (appPath != null) {
            appDir = new File(appPath);
        } else {
            appDir = new File(context.getFilesDir(), "app");
        }
        RuntimeUtils.ensureWritableDir(appDir);

        // init user dir
        String userPath = options.getString("rt_runtime_storage_path_user");
        if (userPath != null) {
            userDir = new File(userPath);
        } else {
            userDir = new File(context.getFilesDir(), "user");
        }
        RuntimeUtils.ensureWritableDir(userDir);

        // init cache dir
        String cachePath = options.getString("rt_runtime_storage_path_cache");
        if (cachePath != null) {
            cacheDir = new File(cachePath);
        } else {
            // The default cache is the context cache directory itself, not a subfolder, so
            // clean-up lists its whole contents.
            cacheDir = context.getCacheDir();
        }
        RuntimeUtils.ensureWritableDir(cacheDir);
        // Built only after cacheDir passes ensureWritableDir, and it writes into the same
        // directory that clean-up later scans.
        cache = new FileDownloader(cacheDir.getAbsolutePath());

        // init core dir
        String corePath = options.getString("rt_runtime_storage_path_core");
        if (corePath != null) {
            this.coreDir = new File(corePath);
        } else {
            this.coreDir = new File(context.getFilesDir(), "core");
        }
        RuntimeUtils.ensureWritableDir(coreDir);

        // init plugin dir
        String pluginPath = options.getString("rt_runtime_storage_path_plugin");
        if (pluginPath != null) {
            pluginDir = new File(pluginPath);
        } else {
            pluginDir = new File(context.getFilesDir(), "plugin");
        }
        RuntimeUtils.ensureWritableDir(pluginDir);
    }

    @Override
    public void loadCore(Bundle configuration, @NonNull CoreLoadListener listener) {
        Bundle opt = configuration;
        if (null == configuration) {
            opt = new Bundle();
        } else {
            // Copied so the handle constructor gets its own bundle and the caller's configuration
            // stays untouched.
            opt = new Bundle(configuration);
        }

        String coreRootPath = opt.getString("rt_core_root_path");
        String coreHash = opt.getString("rt_core_hash");

        // Verification runs only when both a non-empty root path and a hash are given; without a
        // root path, the core classes come from the listener's own class loader.
        if (!TextUtils.isEmpty(coreRootPath) && (coreHash != null)) {
            String coreDetailJsonPath = coreRootPath + File.separator + "detail.json";
            CoreDetail coreDetail = new CoreDetail(coreDetailJsonPath);
            try {
                coreDetail.verifyCore(coreHash, coreDetailJsonPath);
            } catch (Exception e) {
                listener.onFailure(e);
                return;
            }
        }

        CocosGameCoreHandle coreHandle = null;
        try {
            String coreSecretKey = opt.getString("rt_core_secret_key");
            // The listener's class loader is the parent, so classes missing from the core dex
            // resolve from the host app.
            ClassLoader coreClassLoader = loadCoreClassLoader(listener.getClass().getClassLoader(), coreRootPath, coreSecretKey);

            String nativePath = opt.getString("rt_core_shared_library_path");
            // A native library path, when given, must exist; a missing one fails the load before
            // any handle is built.
            if ((nativePath != null) && !new File(nativePath).exists()) {
                throw new FileNotFoundException("invalid path: KEY_CORE_SHARED_LIBRARY_PATH");
            }
            Class<?> coreHandleClass = coreClassLoader.loadClass("com.cocos.game.CocosGameCoreHandleImpl");
            Constructor<?> constructor = coreHandleClass.getDeclaredConstructor(Bundle.class);
            coreHandle = (CocosGameCoreHandle) constructor.newInstance(opt);
        } catch (Throwable ex) {
            listener.onFailure(ex);
        }

        if (coreHandle != null) {
            listener.onSuccess(coreHandle);
        }
    }

    @Override
    public void createGameHandle(@NonNull Activity activity, @NonNull Bundle options, @NonNull CocosGameCoreHandle coreHandle, @NonNull GameHandleCreateListener listener) {
        // Game handle classes come from the loader that produced the core handle, so they match
        // that core.
        ClassLoader classLoader = coreHandle.getClass().getClassLoader();
        if (null == classLoader) {
            listener.onFailure(new RuntimeException("There is no Cocos Runtime Core loaded!"));
            return;
        }
        try {
            // Fetched through getManager so the wrapper shares the same instances; the casts
            // expect those concrete types.
            RuntimePackageManager packageManager = (RuntimePackageManager) getManager("rt_manager_game_package", null);
            UserManager userManager = (UserManager) getManager("rt_manager_user", null);

            Class<?> gameHandleClass = classLoader.loadClass("com.cocos.game.CocosGameHandleImpl");
            Constructor<?> constructor = gameHandleClass.getDeclaredConstructor(Activity.class, Bundle.class);

            // The copy leaves the caller's options unchanged while core paths, the plugin dir and
            // cache settings are added.
            Bundle configuration = new Bundle(options);
            configuration.putString("rt_core_root_path", coreHandle.getCoreRootPath());
            configuration.putString("rt_core_assets_path", coreHandle.getCoreAssetsPath());

            configuration.putString("rt_runtime_storage_path_plugin", pluginDir.getAbsolutePath());

            // The cache limit defaults to 200 when unset and is written back, so the handle always
            // sees an explicit entry.
            int cacheStorageSize = options.getInt("rt_game_http_cache_limit_storage", 200);
            configuration.putInt("rt_game_http_cache_limit_storage", cacheStorageSize);

            // An explicit cache path in the options wins; otherwise the runtime cache directory is
            // used.
            String cachePath = configuration.getString("rt_game_http_cache_path", this.cacheDir.getAbsolutePath());
            configuration.putString("rt_game_http_cache_path", cachePath);
            CocosGameHandleV2 handle = (CocosGameHandleV2) constructor.newInstance(activity, configuration);
            listener.onSuccess(new GameHandleWrapper(handle, configuration, packageManager, userManager));
        } catch (Throwable ex) {
            Log.w("rt_game_runtime", "createGameHandle failed");
            listener.onFailure(ex);
        }
    }

    @Override
    public String getRuntimeVersion() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%d.%d.%d", 2, 1, 0);
    }

    @Override
    public String getRuntimeDesc() {
        return "release";
    }

    @Override
    public Object getManager(@NonNull String name, Bundle configuration) {
        switch (name) {
            case "rt_manager_plugin": {
                if (null == pluginManager) {
                    pluginManager = new PluginManager(executor, cache, pluginDir);
                }
                return pluginManager;
            }
            case "rt_manager_core": {
                if (null == coreManager) {
                    coreManager = new CoreManagerImpl(cache, executor, coreDir, cacheDir);
                }
                return coreManager;
            }
            case "rt_manager_user": {
                if (null == userManager) {
                    userManager = new UserManager(executor, cacheDir, userDir);
                }
                return userManager;
            }
            case "rt_manager_game_package": {
                if (null == packageManager) {
                    packageManager = new RuntimePackageManager(cache, executor, appDir);
                }
                return packageManager;
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public void cleanUpExpiredTemporaryFiles(int expire, CleanUpExpiredTemporaryFilesListener listener) {
        if ((null != cleanUpFuture) && !cleanUpFuture.isCancelled() && !cleanUpFuture.isDone()) {
            if (null != cleanUpTask) {
                // The flag lets the task stop on its own; cancel(true) also interrupts the worker
                // thread.
                cleanUpTask.stopped = true;
            }
            // The old listener hears of the cancel only when cancel succeeds, that is, when the
            // task had not already finished.
            if (cleanUpFuture.cancel(true)) {
                if (null != cleanUpListener) {
                    cleanUpListener.onFailure(new Throwable("clean up cancelled"));
                }
            }
            cleanUpFuture = null;
            cleanUpListener = null;
            cleanUpTask = null;
        }

        try {
            // listFiles gives null when the path is not a readable directory or on an I/O error;
            // that is reported as a failure and no work is scheduled.
            File files[] = cacheDir.listFiles();
            if (files == null) {
                if (listener != null) {
                    listener.onFailure(new IOException("IO error"));
                }
                return;
            }
        } catch (SecurityException ex) {
            if (listener != null) {
                listener.onFailure(ex);
            }
            return;
        }

        // The listener is kept so a later cancel can notify it.
        cleanUpListener = listener;
        cleanUpTask = new ExpiredFileCleaner(cacheDir, expire, listener);
        cleanUpFuture = executor.submit(cleanUpTask);
    }

    @Override
    public void cancelCleanUp() {
        if ((null != cleanUpFuture) && !cleanUpFuture.isCancelled() && !cleanUpFuture.isDone()) {
            if (null != cleanUpTask) {
                cleanUpTask.stopped = true;
            }
            if (cleanUpFuture.cancel(true)) {
                if (null != cleanUpListener) {
                    cleanUpListener.onFailure(new Throwable("clean up cancelled"));
                }
            }
            cleanUpFuture = null;
            cleanUpListener = null;
            cleanUpTask = null;
        }
    }

    /**
     * With an empty root path the parent loader is returned unchanged. Otherwise classes.jar under
     * the root is written to cacheDir/classes.dex, decrypted when a secret key is given, and a
     * CoreClassLoader is built over it with cacheDir/opt as its optimized directory.
     */
    public final ClassLoader loadCoreClassLoader(ClassLoader parentCL, String coreRootPath, String coreSecretKey) throws IOException {
        ClassLoader classLoader = parentCL;
        // is root path provided
        if (!TextUtils.isEmpty(coreRootPath)) {
            File coreFile = new File(coreRootPath, "classes.jar");
            if (!coreFile.exists()) {
                throw new IOException("invalid core root path: " + coreRootPath);
            }

            // prepare dex file
            File coreDex = new File(cacheDir, "classes.dex");
            // The old dex is removed first, because createNewFile below returns false for an
            // existing file and would skip decryption.
            if (coreDex.exists() && !coreDex.delete()) {
                throw new IOException("no write permission in path: " + cacheDir.getAbsolutePath());
            }

            // Without a key, the jar is copied unchanged to the dex path.
            if (TextUtils.isEmpty(coreSecretKey)) {
                RuntimeUtils.copyDirectory(coreFile.getAbsolutePath(), coreDex.getAbsolutePath());
            } else {
                String jarPath = coreFile.getAbsolutePath();
                String dexPath = coreDex.getAbsolutePath();
                // chars 0-16 and 16-32 of the secret key feed the cipher, the rest is a hex XOR code
                if (coreSecretKey.length() < 32) {
                    String derivedKey = KeyUtils.deriveKey(coreSecretKey);
                    if (!TextUtils.isEmpty(derivedKey)) {
                        RuntimeUtils.aesKey = derivedKey.substring(0, 16);
                        if (!TextUtils.isEmpty(RuntimeUtils.aesKey)) {
                            RuntimeUtils.aesIv = derivedKey.substring(16, 32);
                        }
                    }
                } else {
                    RuntimeUtils.aesKey = coreSecretKey.substring(0, 16);
                    RuntimeUtils.aesIv = coreSecretKey.substring(16, 32);
                    String xorHex = coreSecretKey.substring(32, coreSecretKey.length());
                    // Reset before parsing, so an unparsable tail leaves code at 0, which fails
                    // the positive check below. For example, a 34-character key ending in 1f gives
                    // code 31.
                    RuntimeUtils.code = 0;
                    try {
                        RuntimeUtils.code = Integer.parseInt(xorHex, 16);
                    } catch (Exception e) {
                        Log.e("s0", e.toString());
                    }
                }
                // Decryption needs a key, an IV and a positive XOR code; otherwise nothing is
                // written and the exists check below throws.
                if (!TextUtils.isEmpty(RuntimeUtils.aesKey) && !TextUtils.isEmpty(RuntimeUtils.aesIv)
                        && RuntimeUtils.code > 0) {
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try {
                        File jarFile = new File(jarPath);
                        File dexFile = new File(dexPath);
                        // Writes only when the source is a regular file and the dex can be freshly
                        // created; otherwise the step is skipped and the exists check catches it.
                        if (jarFile.exists() && jarFile.isFile()
                                && (dexFile.getParentFile().exists() || dexFile.getParentFile().mkdirs())
                                && dexFile.createNewFile()) {
                            in = new FileInputStream(jarFile);
                            out = new FileOutputStream(dexFile);
                            Cipher cipher = RuntimeUtils.createCipher(Cipher.DECRYPT_MODE);
                            CipherOutputStream cipherOut = new CipherOutputStream(out, cipher);
                            byte[] decoded = new byte[1024];
                            byte[] buffer = new byte[1024];
                            int read;
                            // Each chunk is XORed byte by byte with the low 8 bits of code before
                            // the AES stream decrypts it; for example, byte 0x20 with code 0x1f
                            // becomes 0x3f.
                            while ((read = in.read(buffer)) >= 0) {
                                for (int i = 0; i < read; i++) {
                                    decoded[i] = (byte) (buffer[i] ^ RuntimeUtils.code);
                                }
                                cipherOut.write(decoded, 0, read);
                            }
                            // Closing the cipher stream flushes the final block and also closes
                            // the underlying file stream.
                            cipherOut.close();
                        }
                    } catch (IOException e) {
                        Log.e("s0", e.toString());
                        // Rethrown so that loadCore reports the failure; the streams still close
                        // in finally.
                        throw e;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.e("s0", e.toString());
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                Log.e("s0", e.toString());
                            }
                        }
                    }
                }
            }

            if (!coreDex.exists()) {
                throw new IOException("invalid core jar file");
            }

            // Optimized output directory for the DexClassLoader, created under the cache dir.
            File optDir = new File(cacheDir, "opt");
            if (!optDir.exists() && !optDir.mkdir()) {
                throw new IOException("no write permission in path: " + cacheDir.getAbsolutePath());
            }

            classLoader = new CoreClassLoader(coreDex.getAbsolutePath(), optDir.getAbsolutePath(), parentCL);

            if (!coreDex.delete()) {
                final String coreDexPath = coreDex.getAbsolutePath();
            }
            if (!optDir.delete()) {
                final String optDirPath = optDir.getAbsolutePath();
            }
        }
        return classLoader;
    }

    /**
     * Child-first loader: it looks in its own dex before delegating, so core classes take
     * precedence over same-named classes visible to the parent.
     */
    public static class CoreClassLoader extends DexClassLoader {
        public CoreClassLoader(String dexPath, String optimizedDirectory, ClassLoader parent) {
            super(dexPath, optimizedDirectory, null, parent);
        }

        @Override
        public synchronized Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
            Class<?> clazz = findLoadedClass(className);

            if (clazz == null) {
                try {
                    clazz = findClass(className);
                } catch (ClassNotFoundException e) {
                    // Only classes absent from the dex fall back to normal parent-first
                    // delegation.
                    return super.loadClass(className, resolve);
                }
            }
            if (resolve) {
                resolveClass(clazz);
            }
            return clazz;
        }
    }
}
