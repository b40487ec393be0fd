/*
 * Holds the pictures one take-photo operation produced, copied by of into its own list, so later
 * changes to the caller's list don't show here.
 */
package com.melnerio.app.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures one take-photo operation produced; getImage is the first.
 */
public class TResult {

    private final List<TImage> images;

    private TResult(List<TImage> images) {
        this.images = images;
    }

    public static TResult of(List<TImage> images) {
        return new TResult(new ArrayList<>(images));
    }

    public TImage getImage() {
        // null when the operation produced no picture.
        return images.isEmpty() ? null : images.get(0);
    }

    public List<TImage> getImages() {
        return images;
    }
}
