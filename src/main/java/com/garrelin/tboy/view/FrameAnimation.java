package com.garrelin.tboy.view;

import android.graphics.Bitmap;

/**
 * The frames of one sprite animation, with each frame's duration and whether it loops.
 */
public class FrameAnimation {

    private Bitmap[] frames;
    private int[] durations;
    private boolean loop;

    public FrameAnimation(Bitmap[] frames, int[] durations, boolean loop) {
        this.frames = frames;
        this.durations = durations;
        this.loop = loop;
    }
}
