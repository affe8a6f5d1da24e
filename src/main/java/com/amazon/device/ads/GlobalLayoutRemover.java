package com.amazon.device.ads;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Removes a OnGlobalLayoutListener.
 */
class GlobalLayoutRemover {
    private final BuildInfo versionHelper;

    public GlobalLayoutRemover() {
        this(new BuildInfo());
    }

    GlobalLayoutRemover(final BuildInfo versionHelper) {
        this.versionHelper = versionHelper;
    }

    /**
     * Removes an OnGlobalLayoutListener.
     *
     * @param viewTreeObserver The ViewTreeObserver that holds the listener.
     * @param layoutListener The OnGlobalLayoutListener to remove.
     * @return <code>true</code> if the listener has been removed, <code>false</code> otherwise.
     */
    @SuppressLint("NewApi")
    public boolean remove(final ViewTreeObserver viewTreeObserver,
            final ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        if (viewTreeObserver.isAlive()) {
            if (ApiLevelUtils.isAtLeastApiLevel(versionHelper, Build.VERSION_CODES.JELLY_BEAN)) {
                viewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(layoutListener);
            }
            return true; // Return if globalOnLayoutListener was removed.
        }
        return false;
    }
}
