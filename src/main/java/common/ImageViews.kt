package common

import android.widget.ImageView
import app.image.ImageLoader

/** Loads url into this view. */
fun ImageView.loadImage(url: String?) = ImageLoader.loadImage(this, url)

/** Loads url into this view with corners rounded by radius dp, showing placeholder until then. */
fun ImageView.loadRoundedImage(url: String?, radius: Float, placeholder: Int) =
    ImageLoader.loadRounded(this, url, radius, placeholder)
