// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the app's Glide module, behind GlideApp (what Glide's annotation processor would read).
package com.netease.nim.uikit.support.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class NimGlideModule extends AppGlideModule {

    /** The module is given in code, so Glide reads no modules from the manifest. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
