package com.melnerio.app.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The stack of script cards. getCanvas gives the canvas a scripted swipe draws its frames with.
 */
public class VoiceCardRecyclerView extends RecyclerView {

    private final Canvas canvas = new Canvas();

    public VoiceCardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Canvas getCanvas() {
        return canvas;
    }
}
