/*
 * Each album callback passes its uri and target view to the shared GlideUtils: photos go through
 * its cross-fade loader, and GIFs through its GIF loader.
 */
package com.melnerio.library.common.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import albumlistener.AlbumListener;

/**
 * The album's image engine: loads its thumbnails through Glide.
 */
public class GlideEngine implements AlbumListener {

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        GlideUtils.getInstance().loadUriCrossFade(uri, imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        GlideUtils.getInstance().loadUriGif(gifUri, imageView);
    }
}
