// Stand-in for SVGAPlayer-Android 2.6 (com.opensource.svgaplayer): images, texts and hidden layers that replace a movie's own, by layer key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Boolean> hidden = new HashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, String> imageUrls = new HashMap<>();
    private final Map<String, CharSequence> texts = new HashMap<>();
    private final Map<String, TextPaint> textPaints = new HashMap<>();
    private final Map<String, StaticLayout> staticLayouts = new HashMap<>();

    public void setHidden(boolean value, String forKey) {
        hidden.put(forKey, value);
    }

    public boolean isHidden(String forKey) {
        return Boolean.TRUE.equals(hidden.get(forKey));
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    /**
     * This stub only records the URL, so getDynamicImage stays null for the key. The SVGAPlayer
     * library instead downloads the image in the background and then stores it as the key's
     * bitmap.
     */
    public void setDynamicImage(String url, String forKey) {
        imageUrls.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        staticLayouts.put(forKey, layoutText);
        texts.put(forKey, layoutText.getText());
    }

    public Bitmap getDynamicImage(String forKey) {
        return images.get(forKey);
    }

    public String getDynamicImageUrl(String forKey) {
        return imageUrls.get(forKey);
    }

    public CharSequence getDynamicText(String forKey) {
        return texts.get(forKey);
    }

    public void clearDynamicObjects() {
        hidden.clear();
        images.clear();
        imageUrls.clear();
        texts.clear();
        textPaints.clear();
        staticLayouts.clear();
    }
}
