/*
 * Progress bar built with the platform's horizontal style attribute as its default style, so a
 * layout that declares it gets a bar rather than a spinner.
 */
package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar, 0 to 100.
 */
public class AppProgressBar extends ProgressBar {
    public AppProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
