package image

import android.widget.ImageView
import app.image.ImageLoader
import app.image.ImageLoader2
import app.image.ImageSizer

/** Loads url into this view, its corners rounded by radius dp (0 for square). */
fun ImageView.load(url: String?, radius: Float = 0f) = ImageLoader.load(this, url, radius, 0)

/** Loads url into this view with no fade-in. */
fun ImageView.loadWithoutAnimation(url: String?) = ImageSizer.loadWithoutAnimation(this, url)

/** Loads url into this view, showing defaultRes until it arrives (and when it is empty). */
fun ImageView.loadImage(url: String?, defaultRes: Int) =
    ImageLoader2.loadWithPlaceholder(context, url, this, defaultRes)
