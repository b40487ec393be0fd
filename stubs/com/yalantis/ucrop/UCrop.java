// Stand-in for uCrop 2.2 (com.yalantis.ucrop): builds the crop request and starts UCropActivity for a result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class UCrop {
    public static final int REQUEST_CROP = 69;

    static final String EXTRA_INPUT_URI = "InputUri";
    static final String EXTRA_OUTPUT_URI = "OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "MaxSizeY";

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_X, width);
        cropOptionsBundle.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    public Intent getIntent(Context context) {
        cropIntent.setClass(context, UCropActivity.class);
        cropIntent.putExtras(cropOptionsBundle);
        return cropIntent;
    }

    public static class Options {
        static final String EXTRA_COMPRESSION_FORMAT_NAME = "CompressionFormatName";
        static final String EXTRA_COMPRESSION_QUALITY = "CompressionQuality";
        static final String EXTRA_HIDE_BOTTOM_CONTROLS = "HideBottomControls";
        static final String EXTRA_FREE_STYLE_CROP = "FreeStyleCrop";
        static final String EXTRA_TOOL_BAR_COLOR = "ToolbarColor";
        static final String EXTRA_STATUS_BAR_COLOR = "StatusBarColor";
        static final String EXTRA_UCROP_WIDGET_COLOR_TOOLBAR = "UcropToolbarWidgetColor";
        static final String EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE = "UcropToolbarCancelDrawable";
        static final String EXTRA_UCROP_WIDGET_CROP_DRAWABLE = "UcropToolbarCropDrawable";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name());
        }

        public void setCompressionQuality(int compressQuality) {
            optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
        }

        /** Lets the user change the crop frame's aspect ratio. */
        public void setFreeStyleCropEnabled(boolean enable) {
            optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enable);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(EXTRA_UCROP_WIDGET_COLOR_TOOLBAR, color);
        }

        public void setToolbarCancelDrawable(int drawable) {
            optionBundle.putInt(EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE, drawable);
        }

        public void setToolbarCropDrawable(int drawable) {
            optionBundle.putInt(EXTRA_UCROP_WIDGET_CROP_DRAWABLE, drawable);
        }
    }
}
