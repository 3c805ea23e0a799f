/*
 * Animates a ProgressBar from one value to another by setting its progress on every animation
 * frame.
 */
package com.albeto.app.screens;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
    private ProgressBar progressBar;
    private float from;
    private float  to;

    public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear mix of the two bounds: with from 20 and to 80, interpolatedTime 0.5 gives 50.
        float value = from + (to - from) * interpolatedTime;
        // The cast truncates, so 49.9 becomes 49 and the bar moves in whole steps.
        progressBar.setProgress((int) value);
    }
}
