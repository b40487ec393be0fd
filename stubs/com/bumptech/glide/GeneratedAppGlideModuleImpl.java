// Stand-in for what Glide's annotation processor (com.github.bumptech.glide:compiler) writes for the app: the link from Glide to the app's module (NIM UIKit's NimGlideModule) and its GlideRequests.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.netease.nim.uikit.support.glide.GlideRequests;
import com.netease.nim.uikit.support.glide.NimGlideModule;

import java.util.Collections;
import java.util.Set;

@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final NimGlideModule appGlideModule = new NimGlideModule();

    /** Glide makes it by reflection, with the application context. */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
