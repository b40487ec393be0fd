/*
 * Builds a row of digit images, one ImageView per character of the number's decimal string.
 */
package com.melnerio.app.ui.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnerio.library.utils.NumberUtils;

public class NumView extends LinearLayout {

    private int[] digitImages;

    protected NumView() {
        super(null);
    }

    public void setNum(int num) {

        char[] chars = String.valueOf(num).toCharArray();

        // Views are appended without removing old ones, so repeated calls show the digits of every
        // number set.
        for (char c : chars) {
            ImageView iv = new ImageView(getContext());
            iv.setImageResource(digitImages[NumberUtils.toInteger("" + c)]);
            addView(iv);
        }

    }
}
